package com.netease.demoApp.plugins;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dj.zigonglanternfestival.info.BaseWebViewEntity;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dj.zigonglanternfestival.weex.module.helper.WeexLDPServiceHelper;
import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页联系客服：加客服为好友后打开单聊（与小程序的WeexLDPServiceHelper相同），
 * 加好友的结果由JsAddFriend经requestJsMethed回给网页
 */
public class LDPService extends LDJSPlugin {
	public static final String TAG = LDPService.class.getSimpleName();

	private static LDJSCallbackContext callbackContext;

	@Override
	public boolean execute(String realMethod, LDJSParams args, LDJSCallbackContext callbackContext)
			throws JSONException {
		Log.i(TAG, "--->>>realMethod:" + realMethod);
		if (realMethod.equals("service_chat")) {
			LDPService.callbackContext = callbackContext;
			String service_uid = (String) args.jsonParamForkey("service_uid");
			if (!TextUtils.isEmpty(service_uid)) {
				BaseWebViewEntity baseWebViewEntity = new BaseWebViewEntity();
				baseWebViewEntity.setType("1");
				baseWebViewEntity.setService_uid(service_uid);
				EventBus.getDefault().post(baseWebViewEntity);
			} else {
				ToastUtil.makeText(webView.getContext(), "数据错误！", Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		return false;
	}

	/**
	 * 加好友的结果回给发起请求的网页或小程序
	 * @param state 1：成功 2：失败
	 */
	public static void requestJsMethed(String state) {
		try {
			if (callbackContext != null) {
				JSONObject r = new JSONObject();
				r.put("id_type", "Android");
				r.put("state", state);
				callbackContext.success(r);
				callbackContext = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WeexLDPServiceHelper.requestJsMethed(state);
	}
}
