/*
 * Handles share requests from a Weex page in one of three ways, chosen by action from the JSON
 * fields. With dialog_content set, it shares an image: a downloaded con_img_url bitmap when that
 * is given, or else a screenshot of views in the current activity. With dialog_content empty, it
 * opens a link-share dialog. Both image paths build the same ShareContentEntity and hand it to
 * ScreenShotShareHelper. Results go back through the static requestJsMethed, with state "2" when
 * the image load fails.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.dialog.factory.ShareNoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.helper.ScreenShotShareHelper;
import com.dj.zigonglanternfestival.info.ShareContentEntity;
import com.dj.zigonglanternfestival.info.ShareNoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLDPShareHelper {

    public static final String TAG = WeexLDPShareHelper.class.getSimpleName();

    /**
     * These fields persist between calls, and each is overwritten only when its key is present.
     * Values from an earlier request can therefore carry into a later one on the same instance.
     */
    String share_title;

    String share_content;

    String share_wap_link;

    String share_img_url;

    String dialog_content;

    String share_top_notity;

    String con_img_url;

    private Context context;

    /**
     * Static; each constructor replaces it for every instance.
     */
    private static JSCallback callback;

    public WeexLDPShareHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /*
    *
    *
	      "share_title":"分享标题",
        "share_content":"分享内容",
        "share_img_url":"分享icon",
        "share_wap_link":"分享url连接",
        "con_img_url":"截屏icon",
        "dialog_content":"审核提示语",//不为空的时候是截屏带截屏图片分享
        "share_top_notity":"处在分享页需要提示的话"
    *
    * */

    public void action(JSONObject args) {
        try {
            if (!args.isNull("share_title")) {
                share_title = args.getString("share_title");
            }
            if (!args.isNull("share_content")) {
                share_content = args.getString("share_content");
            }
            if (!args.isNull("share_img_url")) {
                share_img_url = args.getString("share_img_url");
            }
            if (!args.isNull("share_wap_link")) {
                share_wap_link = args.getString("share_wap_link");
            }

            if (!args.isNull("dialog_content")) {
                dialog_content = args.getString("dialog_content");
            }
            if (!args.isNull("share_top_notity")) {
                share_top_notity = args.getString("share_top_notity");
            }

            if (!args.isNull("con_img_url")) {
                con_img_url = args.getString("con_img_url");
            }

            Log.i(TAG, "--->>>args:" + args.toString());

            // For example, dialog_content "ok" with con_img_url empty takes screenShotShare, while
            // an empty dialog_content takes commonWapShare whatever the image fields hold. Both
            // image paths cast context to Activity, and a ClassCastException there is only logged
            // by the catch below.
            if (!TextUtils.isEmpty(dialog_content)) {

                if (!TextUtils.isEmpty(con_img_url)) {
                    cacheBitmapAndShareBitmap(share_title, share_content, dialog_content, share_top_notity, con_img_url, (Activity) context);
                } else {
                    screenShotShare(share_title, share_content, dialog_content, share_top_notity, (Activity) context);
                }

            } else {
                commonWapShare(share_title, share_content, share_img_url, share_wap_link, context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheBitmapAndShareBitmap(final String share_title, final String share_content, final String dialog_content, final String share_top_notity, String con_img_url, final Activity context) {

        // The loading dialog covers the image download and is dismissed on every outcome of the
        // load callback.
        final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "");
        dialog.show();

        GlideImageLoaderUtils.cacheBitmap(context, con_img_url, new GlideImageLoaderUtils.OnCacheBigmatSuccess() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                try {
                    dialog.dismiss();

                    ShareContentEntity shareOperation = getShareContentEntity(share_title, share_content, dialog_content, share_top_notity);
                    // Needs the current activity to contain the view with
                    // id_custom_local_share_view_inc.
                    ScreenShotShareHelper.saveBitmapAndShare(context, bitmap, context.findViewById(R.id.id_custom_local_share_view_inc), shareOperation);

                } catch (Exception e) {
                    // Errors after the bitmap arrives are reported as state "2", the same as a
                    // failed download.
                    e.printStackTrace();
                    dialog.dismiss();
                    requestJsMethed("2");
                }
            }

            @Override
            public void onLoadFailed() {
                dialog.dismiss();
                requestJsMethed("2");
            }
        });
    }

    /*
    * 普通 wap 分享
    * */
    private void commonWapShare(String share_title, String share_content, String share_img_url, String share_wap_link, Context context) {
        // Uses share_title as both the dialog's content text and the share title. The share state
        // the dialog reports is passed to the page as a string, so 1 becomes "1".
        ShareNoCancleButtonDialogEntify nEntify = new ShareNoCancleButtonDialogEntify();
        nEntify.setTitleStr(context.getResources().getString(R.string.share_to));
        nEntify.setContext(context);
        nEntify.setContentStr(share_title);
        nEntify.setShareTitle(share_title);
        nEntify.setShareContent(share_content);
        nEntify.setShareImageUrl(share_img_url);
        nEntify.setShareWapLink(share_wap_link);
        nEntify.setoShareOperation(new OnekeyShare.OnProceedShareOperation() {
            @Override
            public void onShare(int state) {
                requestJsMethed(state + "");
            }
        });
        ShareNoCancleButtonDialogFactory factory = new ShareNoCancleButtonDialogFactory(nEntify);
        factory.createDialog().show();
    }

    private void screenShotShare(String share_title, String share_content, String dialog_content, String share_top_notity, Activity context) {
        ShareContentEntity shareOperation = getShareContentEntity(share_title, share_content, dialog_content, share_top_notity);
        // Reads two views by id from the activity, id_ydy_view and id_custom_local_share_view_inc,
        // and leaves capture, saving and sharing to ScreenShotShareHelper.
        ScreenShotShareHelper.getAndSaveCacheBitmap(context, context.findViewById(R.id.id_ydy_view), context.findViewById(R.id.id_custom_local_share_view_inc), shareOperation);
    }

    @NonNull
    private ShareContentEntity getShareContentEntity(String share_title, String share_content, String dialog_content, String share_top_notity) {
        // share_top_notity is stored as the entity's share-page content.
        ShareContentEntity shareOperation = new ShareContentEntity();
        shareOperation.setShareTitle(share_title);
        shareOperation.setShareContent(share_content);
        shareOperation.setDialogContent(dialog_content);
        shareOperation.setShare_page_content(share_top_notity);
        return shareOperation;
    }

    /**
     * Sends {id_type, state} through the shared static callback; it does nothing when no helper
     * has been constructed.
     */
    public static void requestJsMethed(String state) {
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);

            if (callback != null) {
                callback.invoke(r.toString());
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + r.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
