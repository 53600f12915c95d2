/*
 * Answers the web page's "start_location" call with longitude (jd), latitude (wd) and address. If
 * all three are already saved in SharedPreferences, the reply goes out at once with state "1".
 * Otherwise a loading dialog is shown and a one-off callback is registered on AMapLocationUtils,
 * which fills the fields, replies and dismisses the dialog. The LocationSource methods only store
 * or clear the listener, and the CallLocation override does nothing, because locating goes through
 * the anonymous callback instead.
 */
package com.netease.demoApp.plugins;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.dj.zigonglanternfestival.dialog.PublicLoadingDialog;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.ActivityUtils;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class LDPLocation extends LDJSPlugin implements AMapLocationUtils.CallLocation,LocationSource{
	public static final String TAG = "Device";
	private String jd;//经度
	private String wd;//纬度
	private String address;
	private static final String keyStr="JALLEREL5LMUQC436IM";
	private Handler handler = new Handler();
	private Dialog progressDialog;
	private OnLocationChangedListener mListener;
	/**
	 * Per instance and overwritten on each execute, so a location result answers the most recent
	 * caller of this plugin.
	 */
	private LDJSCallbackContext callbackContext;
	/**
	 * Used only on the saved-values path. parseLocationData works with its own local state.
	 */
	String state ="";
	@Override
	public boolean execute(String realMethod, LDJSParams args,
			LDJSCallbackContext callbackContext) throws JSONException {
		boolean ret=false;
		this.callbackContext=callbackContext;
		Log.i(TAG, "--->>>realMethod:"+realMethod);
		if(realMethod.equals("start_location")){
			ret=true;
			getLocationData();
		}
		return ret;
	}
	/**
	 * 只在没有本地经纬度信息时才进行定位
	 */
	private void getLocationData() {
		jd = SharedPreferencesUtil.getString("longitude");//经度
		 wd = SharedPreferencesUtil.getString("latitude");//纬度
		 address = SharedPreferencesUtil.getString("ADRESS");
		// An empty value for any one of the three saved fields is enough to trigger a fresh
		// location request.
		if (TextUtils.isEmpty(jd) || TextUtils.isEmpty(wd) || TextUtils.isEmpty(address)){
			showDialog(webView.getContext());
			// The dialog is created before this callback is registered, and dismissDialog relies
			// on that because it reads progressDialog.
			AMapLocationUtils.getInstance(webView.getContext()).setCallLocation(new AMapLocationUtils.CallLocation() {
				@Override
				public void onLocation(AMapLocation aMapLocation) {
					parseLocationData(aMapLocation);
					dismissDialog(webView.getContext());
				}
			});
		}else {
			state="1";
			requestJsMethedByLocation(state);
		}
	}

	/**
	 * 解析定位结果并回调JS
	 */
	private void parseLocationData(AMapLocation aMapLocation) {
		// Stays "" when aMapLocation is null. In that case the reply carries the jd/wd/address
		// values loaded from preferences.
		String state = "";
		if (aMapLocation != null) {
			// Error code 0 gives state "1" and any other code gives "2". The coordinates and
			// address are copied in both cases.
			if (aMapLocation.getErrorCode() == 0) {
				state = "1";
			} else {
				state = "2";
			}
			// String concatenation turns each double into text, e.g. 30.5 becomes "30.5".
			wd = aMapLocation.getLatitude()+"";//获取纬度
			jd = aMapLocation.getLongitude()+"";//获取经度
			address = aMapLocation.getAddress();
		}
		requestJsMethedByLocation(state);
	}
	private void dismissDialog(Context activity) {
		if (!ActivityUtils.activityIsFinish(activity) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	private void showDialog(Context activity) {
		try {
			progressDialog = PublicLoadingDialog.createLoadingDialog(activity, "正在定位..",false,null);
			if (!ActivityUtils.activityIsFinish(activity)&&!progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}


	/**
	 *面向JS回调 返回经纬度和地址
	 * @param state 1：表示操作成功 2.表示操作失败
	 */
	public  void requestJsMethedByLocation(String state) {
		try {
			JSONObject r1 = new JSONObject();
			r1.put("id_type", "Android");
			r1.put("state", state);
			r1.put("wd",wd );
			r1.put("jd",jd );
			r1.put("address",address );
			// Without a stored callback context the JSON is built but never sent.
			if(this.callbackContext!=null)this.callbackContext.success(r1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocation(AMapLocation location) {

	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
	}

	@Override
	public void deactivate() {
		if(mListener!=null){
			mListener=null;
		}
	}
}
