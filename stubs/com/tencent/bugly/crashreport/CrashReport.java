// Stand-in for Tencent Bugly's crash reporting (a reporting service reached over the network): reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.i("CrashReport", "crash reporting stand-in, app " + appId);
	}
}
