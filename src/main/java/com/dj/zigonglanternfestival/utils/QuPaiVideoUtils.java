/*
 * Starts the small-video recording screen for a result through SmallVideoUtil. Each method casts
 * context to Activity, so a non-Activity context throws a ClassCastException that is caught and
 * only printed. The two-argument form passes Util.getSmallVideoKey() as saveVideoUrl.
 */
package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.content.Context;

import com.valmera.smallvideo.util.SmallVideoUtil;

public class QuPaiVideoUtils {
	
	/**
	 * 启动录制 
	 * @param context
	 * @param requestCode
	 */
	public static void startRecordActivity(Context context , int requestCode  ){
		startRecordActivity(context, requestCode, Util.getSmallVideoKey());
	}

	/**
	 * 启动录制 
	 * @param context
	 */
	public static void startRecordActivityToTraffic(Context context , int requestCode  ){
		try {
			SmallVideoUtil.starttRecordForResultToTraffic((Activity) context, requestCode, Util.getSmallVideoKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 启动录制 
	 * @param context
	 * @param requestCode
	 * @param saveVideoUrl
	 */
	public static void startRecordActivity(Context context , int requestCode , String saveVideoUrl ){
		try {
			SmallVideoUtil.starttRecordForResult((Activity) context, requestCode, saveVideoUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
