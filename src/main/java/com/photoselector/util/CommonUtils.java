package com.photoselector.util;

import android.app.Activity;

public class CommonUtils {

	/** 屏幕宽度（像素） */
	public static int getWidthPixels(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
