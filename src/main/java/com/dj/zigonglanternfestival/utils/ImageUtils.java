package com.dj.zigonglanternfestival.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 缩小图片
 */
public class ImageUtils {

	/**
	 * 按不超过reqWidth x reqHeight采样读出图片
	 */
	public static Bitmap getSmallImageAsPath(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sample = 1;
		while (width / (sample * 2) >= reqWidth || height / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}
}
