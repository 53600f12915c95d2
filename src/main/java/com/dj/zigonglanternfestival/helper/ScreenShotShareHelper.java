/*
 * Turns a screenshot into a shareable image. The bitmap is placed into a share layout's ImageView
 * next to optional share text, that layout is drawn into a new bitmap, and the result is stored at
 * the fixed path MapScreenShotShareUtils.mapScreenShotShareImageUrl. A share dialog that points at
 * the same path is then shown on the UI thread. getAndSaveCacheBitmap captures the bitmap from a
 * view's drawing cache, while saveBitmapAndShare takes a bitmap the caller already has. Failures
 * while building or storing the image show a "screenshot failed" toast.
 */
package com.dj.zigonglanternfestival.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MapScreenShotShareUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;

/**
 * 截屏类的封装
 */

public class ScreenShotShareHelper {
    private static final String TAG = ScreenShotShareHelper.class.getSimpleName();

    /**
     * shareView must contain id_map_share_iv and id_share_content_tv. Any exception, including a
     * missing view, is caught and shown as a toast, and the listener runs only after the image has
     * been stored.
     */
    public static void saveFullBitmapAndShare(Bitmap screenShot, ShareContentEntity shareContentEntity,
                                                                    Activity context, View id_custom_local_share_view_inc ,OnScreenShotSuccessListener onScreenShotSuccessListener) {
        try {
            ImageView id_map_share_iv = (ImageView) id_custom_local_share_view_inc.findViewById(R.id.id_map_share_iv);
            id_map_share_iv.setImageBitmap(screenShot);
            TextView  id_share_content_tv = (TextView) id_custom_local_share_view_inc.findViewById(R.id.id_share_content_tv);
            String map_screenshot_shareStr = shareContentEntity.getShare_page_content();
            L.i(TAG, "--->>>shareContentEntity:" + shareContentEntity.toString());
            // Empty share text leaves the text view's current text as it is.
            if (!TextUtils.isEmpty(map_screenshot_shareStr)) {
                id_share_content_tv.setText(map_screenshot_shareStr);
            }
            // The bitmap is drawn at the layout's current size, so the view must already be laid
            // out; a zero width or height makes createBitmap throw, which the catch below turns
            // into the toast.
            Bitmap newBmp = createViewBitmap(id_custom_local_share_view_inc);
            // The path is the same for every call, so each screenshot overwrites the previous one.
            ImageFactory.storeImage(newBmp, MapScreenShotShareUtils.mapScreenShotShareImageUrl);
            if (onScreenShotSuccessListener != null) {
                onScreenShotSuccessListener.OnScreenShotSuccess(shareContentEntity, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeText(context, "截屏失败！", Toast.LENGTH_SHORT).show();
        }
    }

    public static Bitmap createViewBitmap(View v) {
        // ARGB_4444 uses 2 bytes per pixel, so a 1080x1920 view takes 1080 * 1920 * 2 = 4,147,200
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * A null entity leaves the default prompt text and empty title and content. The image is
     * always the stored fixed path, and no web link is set.
     */
    public static void shareLocalBitmapDialog(final ShareContentEntity map_screenshot_share,
                                              final Context context) {
        String contentStr = "分享给好友，可得10积分！";
        String shareTitle="",shareContent="";
        if(map_screenshot_share != null) {
            contentStr = map_screenshot_share.getDialogContent();
            shareTitle = map_screenshot_share.getShareTitle();
            shareContent = map_screenshot_share.getShareContent();
        }
        ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
        nEntify.setTitleStr("分享至");
        nEntify.setContext(context);
        nEntify.setContentStr(contentStr);
        nEntify.setShareTitle(shareTitle);
        nEntify.setShareContent(shareContent);
        nEntify.setShareImageUrl(MapScreenShotShareUtils.mapScreenShotShareImageUrl);
        nEntify.setShareWapLink(null);
        // Both button handlers are empty, so clicks do nothing beyond the dialog's own behaviour.
        nEntify.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
            @Override
            public void confirmClick() {

            }

            @Override
            public void cancelClick() {

            }
        });
        ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(nEntify);
        AbsCommonDialog dialog = factory.createDialog();
        // The factory builds a new dialog on each call, so this check runs on a fresh instance.
        boolean isShow = dialog.isShowing();
        if (!isShow) {
            dialog.show();
        }
    }

    public interface OnScreenShotSuccessListener {
        void OnScreenShotSuccess(ShareContentEntity shareContentEntity, Activity context);
    }

    /**
     * Copies the drawing cache so the returned bitmap stays valid after the cache is disabled;
     * returns null if no cache could be built.
     */
    public static Bitmap getCacheBitmapFromView(Activity activity, View view) {
        Bitmap bitmap = null;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }


    /**
     * A null capture does nothing at all. On success the dialog is posted to the UI thread because
     * the listener may be called from elsewhere.
     */
    public static void getAndSaveCacheBitmap(final Activity activity ,View decorView ,View shareView ,final ShareContentEntity shareContentEntity) {
        try {
            Bitmap bitmap = getCacheBitmapFromView(activity, decorView);
            if (bitmap != null) {
                saveFullBitmapAndShare(bitmap, shareContentEntity, activity, shareView, new OnScreenShotSuccessListener() {
                    @Override
                    public void OnScreenShotSuccess(final ShareContentEntity map_screenshot_share, final Activity context) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the outer shareContentEntity, the same object the
                                // listener receives as map_screenshot_share.
                                shareLocalBitmapDialog(shareContentEntity, context);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeText(activity, "截屏失败！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same flow as getAndSaveCacheBitmap, but with a bitmap supplied by the caller; a null bitmap
     * does nothing.
     */
    public static void saveBitmapAndShare(final Activity activity,Bitmap bitmap, View shareView, final ShareContentEntity shareContentEntity) {
        if (bitmap != null) {
            try {
                saveFullBitmapAndShare(bitmap, shareContentEntity, activity, shareView, new OnScreenShotSuccessListener() {
                    @Override
                    public void OnScreenShotSuccess(final ShareContentEntity map_screenshot_share, final Activity context) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareLocalBitmapDialog(shareContentEntity, context);
                            }
                        });
                    }
                } );
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.makeText(activity, "截屏失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
