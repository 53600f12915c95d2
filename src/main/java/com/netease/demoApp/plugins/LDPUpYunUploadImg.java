/*
 * Uploads local images named by the web page's "upyun_upload_img" call. The '|'-separated path
 * list is split, and each image is uploaded through ImageUpdateUpYunUtils while a loading dialog
 * stays up. Returned URLs are stored by their input position. When the last upload reports back,
 * they are joined with '|' and sent to the page with state "1" through the static requestJsMethed.
 */
package com.netease.demoApp.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;

import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.upyun.impl.ConcreteWapImgHttpUrl;
import com.dj.zigonglanternfestival.utils.ImageUpdateUpYunUtils;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.UpdataUpYunListener;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPUpYunUploadImg extends LDJSPlugin{
	/**
	 * Static and overwritten by each execute, so the upload result goes to the most recent caller.
	 */
	private static LDJSCallbackContext callbackContext;//wap端传过来的
	public static final String TAG = LDPUpYunUploadImg.class.getSimpleName();
	/**
	 * Counts finished uploads for the current batch. It is reset to 0 before the uploads start.
	 */
	private int count;

	@Override
	public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
		boolean ret=false;
		Log.i(TAG, "--->>>realMethod:"+realMethod);
		this.callbackContext=callbackContext;
		if(realMethod.equals("upyun_upload_img")){
			ret=true;
			String upload_local_img_paths=(String) args.jsonParamForkey("upload_local_img_paths");
			imgUpdateUpYun(upload_local_img_paths);
		}
		return ret;
	}

	/**
	 * 开始上传本地图片
	 */
	private void imgUpdateUpYun(String upload_local_img_paths) {
		final StringBuilder upYunPaths=new StringBuilder();
		final ArrayList<String> imgs = getImgs(upload_local_img_paths);
		// For a null or empty path string the list is empty, so no dialog is shown and no reply is
		// sent.
		if(imgs!=null&&imgs.size()>0){
			L.i(TAG, "--->>>imgUpdateUpYun imgs size:"+imgs.size());
			count=0;
			final Dialog dialog = PublicLoadingDialog.createLoadingDialog(webView.getContext(), "请稍后...");
			dialog.show();
			// Results are indexed by position, so the output order matches the input order
			// whatever order the uploads finish in.
			final String[] upYunUrls = new String[imgs.size()];
			for(int i = 0; i < imgs.size(); i++) {
				final int index = i;
				ImageUpdateUpYunUtils.uploadImage((Activity) webView.getContext(), imgs.get(i), new ConcreteWapImgHttpUrl(), new UpdataUpYunListener() {
					@Override
					public void onImageUpdateUpYun(String url) {
						count++;
						upYunUrls[index] = url;
						// Only the callback that brings count up to the list size builds the
						// reply. Example: "a.jpg|b.jpg" gives two uploads, returning u1 and u2,
						// which are joined into "u1|u2|".
						if (count == imgs.size()) {
							for (String upYunUrl : upYunUrls) {
								upYunPaths.append(upYunUrl).append("|");
							}
							// Drops the trailing '|', so "u1|u2|" becomes "u1|u2".
							String newStr = upYunPaths.substring(0, upYunPaths.length() - 1);
							requestJsMethed("1", newStr);
							dialog.dismiss();
						}
					}

				}, null);
			}
		}
	}

	/**
	 * 从字符串转为ArrayList
	 */
	public static ArrayList<String> getImgs(String upload_local_img_paths){
		ArrayList<String> arrayList=new ArrayList<>();
		if(!TextUtils.isEmpty(upload_local_img_paths)){
			 String[] imgs = upload_local_img_paths.split("\\|");
			// When splitting yields one element or fewer, the original string is added whole. For
			// example, "a.jpg|b.jpg" gives two entries, while "a.jpg" gives one.
			if (imgs!=null&&imgs.length>1) {
				for(String s:imgs){
					arrayList.add(s);
				}
			}else {
            arrayList.add(upload_local_img_paths);
			}
		}
		return arrayList;
	}
	/**
	 *面向JS回调
	 * @param state 1：表示操作成功 2.表示操作失败
	 */
	public  static void requestJsMethed(String state,String upyun_upload_http_imgs) {
		try {
			JSONObject r1 = new JSONObject();
			r1.put("id_type", "Android");
			r1.put("state",state);
			r1.put("upyun_upload_http_imgs",upyun_upload_http_imgs);
			if(callbackContext!=null)callbackContext.success(r1);
			Log.i(TAG, "--->>>onEventMainThread r1:"+r1.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
