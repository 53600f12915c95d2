package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader的显示配置
 */
public class ImageLoaderOptions {

	private static DisplayImageOptions ggOptions;

	/**
	 * 广告、头像等网络图片：内存和磁盘都缓存，RGB_565解码
	 */
	public static DisplayImageOptions getGGOptions(Context context) {
		if (ggOptions == null) {
			ggOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return ggOptions;
	}
}
