package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Activity状态工具类
 */
public class ActivityUtils {

	/**
	 * @return context为已经finish或销毁的Activity时返回true；其他context（如Application）返回false
	 */
	public static boolean activityIsFinish(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			return activity.isFinishing() || activity.isDestroyed();
		}
		return false;
	}
}
