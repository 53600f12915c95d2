package com.dornedex.traffic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片格式转换
 */
public class FormatTools {
	private static FormatTools tools = new FormatTools();

	public static FormatTools getInstance() {
		return tools;
	}

	public Drawable Bytes2Drawable(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}
