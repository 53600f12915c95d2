package com.dornedex.traffic.utils;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.LinkedList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.dornedex.traffic.Json.JsonUtils;

/**
 * 常用工具
 */
public class Tools {

	public static String getMD5(String str) {
		return com.dj.zigonglanternfestival.utils.Utils.getMD5(str);
	}

	/**
	 * 以较省内存的方式读取图片资源
	 */
	public static BitmapDrawable getImageSrc(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 手机号码格式
	 */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static String lowToUpperCase(String str) {
		return str == null ? "" : str.toUpperCase();
	}

	public static <T> LinkedList<T> parseUserFromJsons(String jsonData, Type listType) {
		return JsonUtils.parseUserFromJsons(jsonData, listType);
	}
}
