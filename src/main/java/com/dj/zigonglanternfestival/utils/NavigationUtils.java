package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dj.zigonglanternfestival.navi.SimpleNaviActivity;

/**
 * 导航的工具类
 * 
 */
public class NavigationUtils {

	/**
	 * 开始导航
	 * 
	 * @param context
	 * @param jd
	 *            经度
	 * @param wd
	 *            纬度
	 */
	public static void startNavigation(Context context, String jd,
			String wd) {
		try {

			L.d("", "--->>>startNavigation");
			Intent itt = new Intent(context, 
					SimpleNaviActivity.class);
			    
			// Brings an already running navigation activity to the front instead of stacking a new
			// one.
			itt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = new Bundle();
			b.putBoolean("isemulator", false);

			// Both values are parsed before startActivity, so a malformed coordinate launches
			// nothing. A null string throws NullPointerException, which is not caught.
			b.putFloat("JD", Float.parseFloat(jd));
			b.putFloat("WD", Float.parseFloat(wd));

			itt.putExtras(b);

			context.startActivity(itt);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}
}
