/*
 * Opens the report screen by calling startReportActivity(Activity) on a class looked up by name at
 * run time. Any failure is only printed.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;

import java.lang.reflect.Method;

public class TrafficIllegalReportUtils {
	
	public static void report(Activity activity){
		try {
		    Class mClass = Class.forName("com.dj.zigonglanternfestival.report.StartReportUtil");
		    Method mMethod = mClass.getDeclaredMethod("startReportActivity", Activity.class);
		    mMethod.invoke(mClass , activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
