/*
 * Builds remote storage paths for uploads from the current date, a folder, the stored phone number
 * and the current milliseconds.
 */
package com.dj.zigonglanternfestival.upyun;

import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.TimeUtils;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class BaseHttpUrl extends AbsHttpUrl{

	@Override
	public String getHttpUrl() {
		Random r=new Random();

		// Gives a date/report/vedio/<phone>_<millis>.mp4 path; when no "WEIBO_PHONE" value is
		// stored, a random number from 0 to 99 is used in its place.
		String path=TimeUtils.formateDateOne(new Date())+"/report/vedio"+ File.separator+SharedPreferencesUtil.getString("WEIBO_PHONE",""+r.nextInt(100))+"_"+System.currentTimeMillis()+".mp4";
		return path;
	}

	/**
	 * 空间中的路径：日期/folder/手机号_毫秒 加本地文件的扩展名（没有时用defaultExt）
	 */
	protected String getHttpUrl(String folder, String localPath, String defaultExt) {
		String ext = defaultExt;
		// The extension is kept only when the last dot follows the last separator.
		// "/sdcard/clip.mov" gives ".mov", while "/sdcard/v.1/clip" or a null path uses
		// defaultExt.
		if (localPath != null && localPath.lastIndexOf(".") > localPath.lastIndexOf(File.separator)) {
			ext = localPath.substring(localPath.lastIndexOf("."));
		}
		return TimeUtils.formateDateOne(new Date()) + "/" + folder + File.separator
				+ SharedPreferencesUtil.getString("WEIBO_PHONE", "" + new Random().nextInt(100)) + "_"
				+ System.currentTimeMillis() + ext;
	}

}
