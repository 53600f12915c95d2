// Stand-in for the Weex SDK log helper.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
	public static void e(String msg, Throwable e) {
		Log.e("weex", msg, e);
	}
}
