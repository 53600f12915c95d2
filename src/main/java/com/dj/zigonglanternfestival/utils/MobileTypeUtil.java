package com.dj.zigonglanternfestival.utils;

import android.os.Build;

/**
 * 手机厂商和系统版本
 */
public class MobileTypeUtil {

	/**
	 * @return 手机厂商，如 Xiaomi、HUAWEI
	 */
	public static String getMobileType() {
		return Build.MANUFACTURER;
	}

	/**
	 * @return 系统版本，如 9
	 */
	public static String getMobileVersions() {
		return Build.VERSION.RELEASE;
	}
}
