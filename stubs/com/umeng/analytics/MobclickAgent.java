// Stand-in for Umeng analytics (the served jar can't run under Robolectric): page visits are not counted.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
