package com.dj.zigonglanternfestival.utils;

/**
 * 引导页（ydy）是否已经显示过，按页面的key保存
 */
public class YdyUtils {

	private static final String YDY_KEY = "ydy_is_guided_";

	public static boolean activityIsGuided(String key) {
		return SharedPreferencesUtil.getBoolean(YDY_KEY + key, false);
	}

	public static void setIsGuided(String key) {
		SharedPreferencesUtil.saveBoolean(YDY_KEY + key, true);
	}
}
