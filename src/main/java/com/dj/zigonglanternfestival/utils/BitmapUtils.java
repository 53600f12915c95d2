package com.dj.zigonglanternfestival.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 字节数组转Bitmap
 */
public class BitmapUtils {

	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
