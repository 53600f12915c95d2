/*
 * Uploads local images for a Weex page. action takes a "|"-separated path list and starts one
 * UpYun upload per path. When every upload has reported a URL, it sends the joined URLs back with
 * state "1". A loading dialog stays open until then. Each instance keeps its own pageCallback for
 * this reply, while the static callback serves the public static requestJsMethed.
 */
package com.dj.zigonglanternfestival.weex.module.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteWapImgHttpUrl;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.netease.JSBridge.LDJSPlugin;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WexxLDPUpYunUploadImgHelper extends LDJSPlugin {

    public static final String TAG = WexxLDPUpYunUploadImgHelper.class.getSimpleName();
    private Context context;

    private static JSCallback callback;
    /**
     * Per-instance copy of the constructor's callback, so a finished upload answers the page that
     * started it even after another instance has replaced the static callback.
     */
    private final JSCallback pageCallback;

    public WexxLDPUpYunUploadImgHelper(Context context, JSCallback callback) {
        this.context = context;
        this.callback = callback;
        this.pageCallback = callback;
    }


    public void action(JSONObject args) {
        try {
            String upload_local_img_paths = args.getString("upload_local_img_paths");
            imgUpdateUpYun(upload_local_img_paths);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int count;

    private void imgUpdateUpYun(String upload_local_img_paths) {
        final StringBuilder upYunPaths = new StringBuilder();
        final ArrayList<String> imgs = getImgs(upload_local_img_paths);

        // An empty path string gives an empty list, so no dialog is shown and no reply is sent.
        if (imgs != null && imgs.size() > 0) {
            L.i(TAG, "--->>>imgUpdateUpYun imgs size:" + imgs.size());

            // Reset for each request. Each listener call adds one, and the reply is sent when
            // count equals the number of images.
            count = 0;
            final Dialog dialog = PublicLoadingDialog.createLoadingDialog(context, "请稍后...");
            dialog.show();
            final String[] upYunUrls = new String[imgs.size()];

            for (int i = 0; i < imgs.size(); i++) {
                final int index = i;
                String outputUrl = imgs.get(i);
                ImageUpdateUpYunUtils.uploadImage((Activity) context, outputUrl, new ConcreteWapImgHttpUrl(), new UpdataUpYunListener() {
                    @Override
                    public void onImageUpdateUpYun(String url) {
                        count++;
                        // Storing by index keeps the URLs in input order even when uploads finish
                        // out of order.
                        upYunUrls[index] = url;
                        if (count == imgs.size()) {
                            for (String upYunUrl : upYunUrls) {
                                upYunPaths.append(upYunUrl);
                                upYunPaths.append("|");
                            }
                            // Drops the trailing separator: URLs a and b build "a|b|", which
                            // becomes "a|b".
                            String newStr = upYunPaths.substring(0, upYunPaths.length() - 1);
                            requestJsMethed(pageCallback, "1", newStr);
                            dialog.dismiss();
                        }
                    }
                }, null);
            }
        }
    }

    private ArrayList<String> getImgs(String upload_local_img_paths) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(upload_local_img_paths)) {
            // split takes a regex, so the pipe is escaped. A path string with no separator gives
            // one element, and then the whole string is added as the single entry.
            String[] imgs = upload_local_img_paths.split("\\|");
            if (imgs != null && imgs.length > 1) {
                for (String img : imgs) {
                    arrayList.add(img);
                }
            } else {
                arrayList.add(upload_local_img_paths);
            }
        }
        return arrayList;
    }

    /**
     * Replies through the static callback, which was set by the most recently constructed
     * instance.
     */
    public static void requestJsMethed(String state, String upyun_upload_http_imgs) {
        requestJsMethed(callback, state, upyun_upload_http_imgs);
    }

    private static void requestJsMethed(JSCallback callback, String state, String upyun_upload_http_imgs) {
        try {
            JSONObject r = new JSONObject();
            r.put("id_type", "Android");
            r.put("state", state);
            r.put("upyun_upload_http_imgs", upyun_upload_http_imgs);
            if (callback != null) {
                callback.invoke(r.toString());
            }
            Log.i(TAG, "--->>>onEventMainThread r1:" + r.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
