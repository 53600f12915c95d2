/*
 * Wraps the shared Universal Image Loader for gift images. The first getInstance call configures
 * the global loader and builds one set of display options, and both the prefetch and display
 * methods reuse them. loadImageUrlList fills the memory and disc caches by queuing loads on the
 * main thread. displayImage binds a URL to an ImageView with the same placeholder and caching
 * rules. Because the loader is configured only in the constructor, getInstance must run before the
 * other methods rely on ImageLoader.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.jallerel.talkback.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class GiftImageLoaderUtil {
	/**
	 * Created lazily by getInstance, so only the first caller's context is used to configure the
	 * loader.
	 */
	private static GiftImageLoaderUtil instance;
	private Handler handler;
	private DisplayImageOptions options;

	private GiftImageLoaderUtil(Context context) {
		// Bound to the main looper, so posts from any thread run on the UI thread.
		handler = new Handler(context.getMainLooper());
		initImageLoader(context);
	}

	public static GiftImageLoaderUtil getInstance(Context context) {
		if (instance == null) {
			instance = new GiftImageLoaderUtil(context);
		}
		return instance;
	}

	private void initImageLoader(Context context) {
		// Five loader threads at one below normal priority, only one decoded size per image kept
		// in memory, and a memory cache size of 2,000,000.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2000000)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();

		// The same placeholder icon is shown while loading, for an empty URI and on failure;
		// results are kept in both the memory and disc cache.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.channel_chat_pic_icon)
				.showImageForEmptyUri(R.drawable.channel_chat_pic_icon)
				.showImageOnFail(R.drawable.channel_chat_pic_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * 在主线程中预加载列表中的图片
	 */
	public void loadImageUrlList(final ArrayList<? extends ImageUrlGet> list) {
		try {
			handler.post(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					// Iterates a clone, so the caller can keep changing its list after this is
					// posted.
					ArrayList<? extends ImageUrlGet> tempList = (ArrayList<? extends ImageUrlGet>) list.clone();
					for (ImageUrlGet data : tempList) {
						// The listener ignores every callback; the load only serves to fill the
						// caches.
						ImageLoader.getInstance().loadImage(data.getImageUrl(), options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {

							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String s, View view, Bitmap bitmap) {

							}

							@Override
							public void onLoadingCancelled(String s, View view) {

							}
						});
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void displayImage(String path, ImageView iv) {
		displayImage(path, iv, null);
	}

	public void displayImage(String path, ImageView iv, ImageLoadingListener imageLoadingListener) {
		ImageLoader.getInstance().displayImage(path, iv, options, imageLoadingListener);
	}
}
