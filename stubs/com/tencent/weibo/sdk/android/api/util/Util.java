// Stand-in for the Tencent Weibo SDK helpers: the app's stored token values and its SDK settings (placeholders, no real key).
package com.tencent.weibo.sdk.android.api.util;

import java.util.Properties;

import android.content.Context;

public class Util {
	private static final String PREFS = "tencent_weibo_sdk";

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** APP_KEY 是数字，APP_KEY_SEC 是占位 */
	public static Properties getConfig() {
		Properties p = new Properties();
		p.setProperty("APP_KEY", "0");
		p.setProperty("APP_KEY_SEC", "YOUR_TENCENT_WEIBO_APP_SECRET");
		return p;
	}
}
