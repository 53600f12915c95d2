package com.dornedex.traffic.common;

import java.util.Map;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 主界面拖动网格的状态及屏幕尺寸
 */
public class Configure {
	public static int countPages = 0;// 总页数
	public static Map<String, Object> deleteOne;// 正在拖动（可能被删除）的图标
	public static boolean isDelDark = false;// 删除区是否变暗（拖到删除区）
	public static boolean isMove = false;// 是否在拖动中
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static float screenDensity = 0;

	public static void init(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
	}
}
