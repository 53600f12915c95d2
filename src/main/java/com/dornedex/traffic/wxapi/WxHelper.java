/*
 * Starts a WeChat login by registering the app id and sending a SendAuth request for the
 * snsapi_userinfo scope; the SDK delivers the answer to WXEntryActivity. The SDK object lives in a
 * static field shared by both methods, so wxExit unregisters whatever the last wxLogin created.
 */
package com.dornedex.traffic.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxHelper {
	private static IWXAPI api;

	public static void wxLogin(Context context) {
		try {
			api = WXAPIFactory.createWXAPI(context,
					"YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void wxExit(Context context) {
		try {
			if (api != null) {
				api.unregisterApp();
				api = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
