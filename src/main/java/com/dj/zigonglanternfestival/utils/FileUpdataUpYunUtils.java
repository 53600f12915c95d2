package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.Dialog;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.report.FileUploadUtilsNew;
import com.dj.zigonglanternfestival.upyun.AbsHttpUrl;
import com.upyun.block.api.listener.ProgressListener;

/**
 * 视频、录音等文件上传到又拍云的文件空间，其余同ImageUpdateUpYunUtils
 */
public class FileUpdataUpYunUtils {

	// 文件空间的访问地址
	public static final String FILE_HOST = ZiGongConfig.SERVER + "/xiongmaofile/";

	public static void uploadFile(final Activity activity, final String path, final AbsHttpUrl httpUrl,
			final UpdataUpYunListener listener, final Dialog dialog) {
		final String filename = httpUrl.getHttpUrl(path);
		new Thread() {
			@Override
			public void run() {
				FileUploadUtilsNew.uploadFile(path, filename, new ProgressListener() {
					@Override
					public void transferred(long transferedBytes, long totalBytes) {
						L.d("FileUpdataUpYunUtils", transferedBytes + "/" + totalBytes);
					}
				}, new ImageUpdateUpYunUtils.UpYunCompleteListener(activity, FILE_HOST + filename, listener, dialog),
						new ImageUpdateUpYunUtils.UpYunCompleteListener(activity, null, null, dialog));
			}
		}.start();
	}
}
