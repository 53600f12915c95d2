/*
 * Preloads every ad image of a PdGGEntity into Universal Image Loader's cache and reports once all
 * of them have finished loading. Each image gets its own listener. The listeners share a
 * one-element counter, and the completion that brings it up to the entry count calls
 * OnChannalGGCacheSuccess.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.jallerel.talkback.data.PdGGEntity;
import com.dj.zigonglanternfestival.utils.ImageLoaderOptions;
import com.dj.zigonglanternfestival.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class ChannalGGCacheUtils {
    protected static final String TAG = ChannalGGCacheUtils.class.getSimpleName();

    /**
     * 缓存广告图片
     * @param context
     * @param pEntity
     */
    public static void cachePdGG(final Context context, final PdGGEntity pEntity, final OnChannalGGCacheListener onChannalGGCacheListener) {
        // A one-element array lets the anonymous listeners increment a shared count, since locals
        // they capture must be effectively final.
        final int[] callLoadCount = {0};
        final ArrayList<PdGGEntity.GGEntity> ggs = pEntity.getData();
        for (final PdGGEntity.GGEntity gg : ggs) {
            ImageLoader.getInstance().loadImage(gg.getGgtbdz(), ImageLoaderOptions.getGGOptions(context), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    L.d(TAG, "--->>>onLoadingStarted");
                }
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    L.d(TAG, "--->>>onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    callLoadCount[0]++;
                    // Only successful loads are counted. With 3 ads where one fails or is
                    // cancelled, the count stops at 2 and the listener is never called. With an
                    // empty list no load starts, so it is never called either.
                    if(callLoadCount[0] == ggs.size()){
                        onChannalGGCacheListener.OnChannalGGCacheSuccess();
                    }
                    L.d(TAG, "--->>>onLoadingComplete i:" + callLoadCount[0]);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    L.d(TAG, "--->>>onLoadingCancelled");
                }
            });
        }



    }

    /**
     * Callback for cachePdGG. It fires at most once per call, because the counter only rises and
     * passes the entry count once.
     */
    public interface OnChannalGGCacheListener{
        /**
         * 广告图片缓存成功
         */
        void OnChannalGGCacheSuccess();

    }
}
