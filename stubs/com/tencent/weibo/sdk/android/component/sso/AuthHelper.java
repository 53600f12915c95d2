// Stand-in for the Tencent Weibo SDK single sign-on: no Weibo client is present, so sign-in reports it not installed.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
	private static OnAuthListener listener;

	public static void register(Context context, long appid, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	public static boolean auth(Context context, String extra) {
		if (listener != null) {
			listener.onWeiBoNotInstalled();
		}
		return false;
	}
}
