package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dornedex.traffic.TrafficApp;

/**
 * 应用版本（"Panda" 或 "TrafficCommon"），取自 AndroidManifest 中 application 的 meta-data
 */
public class AppFactory {

	/**
	 * @param key meta-data的名字，如 "APPName"
	 * @return 取不到时为空串
	 */
	public static String getAppName(String key) {
		try {
			Context context = TrafficApp.getInstance();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString(key) != null) {
				return info.metaData.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
