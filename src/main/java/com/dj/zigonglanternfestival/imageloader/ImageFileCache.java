package com.dj.zigonglanternfestival.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 网页图片的文件缓存：每个地址一个文件，放在存储卡的 panda/pic/webimg 下
 */
public class ImageFileCache {
	private static final String CACHE_DIR = "/panda/pic/webimg";

	/**
	 * 从缓存中取图片，没有时为 null
	 */
	public Bitmap getImage(String url) {
		File file = new File(getDirectory(), convertUrlToFileName(url));
		if (!file.exists()) {
			return null;
		}
		Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bmp == null) {
			file.delete();
		}
		return bmp;
	}

	/**
	 * 将图片存入文件缓存
	 */
	public void saveBitmap(Bitmap bm, String url) {
		if (bm == null) {
			return;
		}
		File dir = new File(getDirectory());
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		File file = new File(dir, convertUrlToFileName(url));
		try {
			OutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 地址去掉协议和路径后的文件名，加上地址的散列值以免重名
	 */
	public String convertUrlToFileName(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		return Integer.toHexString(url.hashCode()) + "_" + name;
	}

	public String getDirectory() {
		return Environment.getExternalStorageDirectory().getPath() + CACHE_DIR;
	}
}
