package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照文件的创建和目录删除
 */
public class FileUtil {

	/**
	 * 在相册目录（不可用时在应用缓存目录）下新建一个拍照用的jpg文件
	 */
	public static File createFile(Context context) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| (!dir.exists() && !dir.mkdirs())) {
			dir = context.getCacheDir();
		}
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
		return new File(dir, name);
	}

	/**
	 * 删除目录及其下所有文件（也可删除单个文件）
	 * @return 全部删除成功时为true
	 */
	public static boolean deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return true;
		}
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null) {
				for (String child : children) {
					if (!deleteDir(new File(dir, child))) {
						return false;
					}
				}
			}
		}
		return dir.delete();
	}
}
