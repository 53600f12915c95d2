/*
 * Opens the photo preview screen for local image paths sent from the web page, then answers the
 * page with state 1. execute reads the paths and the starting page. browseImage turns the list
 * returned by LDPUpYunUploadImg.getImgs into PhotoModel objects, and jumpPhotoPreviewActivity
 * starts PhotoPreviewActivity with them. The callback context is kept in a static field so the
 * static requestJsMethed can reply.
 */
package com.netease.demoApp.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dj.zigonglanternfestival.utils.L;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android端执行的插件的功能
 * <p>
 * 浏览本地图片
 */
public class LDPBrowseImage extends LDJSPlugin {

    public static final String TAG = LDPBrowseImage.class.getSimpleName();

    /**
     * Static, so each execute overwrites it and requestJsMethed answers the context from the most
     * recent call.
     */
    private static LDJSCallbackContext callbackContext;

    @Override
    public boolean execute(String realMethod, LDJSParams params, LDJSCallbackContext callbackContext) throws JSONException {
        Log.i(TAG, "--->>>realMethod:" + realMethod);
        LDPBrowseImage.callbackContext = callbackContext;

        boolean ret = false;
        if (realMethod.equals("wap_browse_img")) {
            ret = true;

            String browse_local_img_paths = (String) params.jsonParamForkey("browse_local_img_paths");
            String select_page = (String) params.jsonParamForkey("select_page");
            L.i(TAG, "--->>>browse_local_img_paths:" + browse_local_img_paths + ",select_page:" + select_page);
            browseImage(browse_local_img_paths, select_page);
            // The reply with state 1 goes out right after the preview is started, whether or not
            // any image was found; the page is not told when the preview closes.
            requestJsMethed("1");
        }

        return ret;
    }

    private void browseImage(String browse_local_img_paths, String select_page) {
        ArrayList<String> imgs = LDPUpYunUploadImg.getImgs(browse_local_img_paths);

        // A null or empty list starts nothing, so no preview screen appears, yet execute still
        // replies.
        if (imgs != null && imgs.size() > 0) {
            L.i(TAG, "--->>>browseImage imgs size:" + imgs.size());
            ArrayList<PhotoModel> models = new ArrayList<PhotoModel>();
            for (String outputUrl : imgs) {
                L.i(TAG, "--->>>outputUrl:" + outputUrl);
                PhotoModel photoModel = new PhotoModel();
                photoModel.setOriginalPath(outputUrl);
                models.add(photoModel);
            }
            jumpPhotoPreviewActivity(select_page, models);
        }

    }

    private void jumpPhotoPreviewActivity(String select_page, ArrayList<PhotoModel> models) {
        Bundle bundle = new Bundle();
        // PHOTORESULT is the same key LDPChooseLocalImg reads from the photo selector's result,
        // and it carries the list of PhotoModel objects.
        bundle.putSerializable("PHOTORESULT", models);
        Intent intent = new Intent(webView.getContext(), PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        /**当前显示界面*/
        intent.putExtra("CURRENTPAGE", select_page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        webView.getContext().startActivity(intent);
    }

    public static void requestJsMethed(String state) {
        try {
            JSONObject r1 = new JSONObject();
            r1.put("id_type", "Android");
            r1.put("state", state);

            // With no stored context the reply object is built but dropped.
            if (callbackContext != null) {
                callbackContext.success(r1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
