package com.dj.zigonglanternfestival.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.report.FileUploadUtilsNew;
import com.dj.zigonglanternfestival.upyun.AbsHttpUrl;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;

/**
 * 图片上传到又拍云的图片空间：在后台线程上传，成功后在主线程回调图片的网络地址；
 * 失败时提示并关闭传入的dialog
 */
public class ImageUpdateUpYunUtils {

	// 图片空间的访问地址
	public static final String IMAGE_HOST = ZiGongConfig.SERVER + "/xiongmaopic/";

	/**
	 * @param path 本地图片
	 * @param httpUrl 生成图片在空间中的路径
	 * @param dialog 调用方已显示的dialog，可以为null
	 */
	public static void uploadImage(final Activity activity, final String path, final AbsHttpUrl httpUrl,
			final UpdataUpYunListener listener, final Dialog dialog) {
		final String filename = httpUrl.getHttpUrl(path);
		new Thread() {
			@Override
			public void run() {
				FileUploadUtilsNew.uploadImg(path, filename, new ProgressListener() {
					@Override
					public void transferred(long transferedBytes, long totalBytes) {
						L.d("ImageUpdateUpYunUtils", transferedBytes + "/" + totalBytes);
					}
				}, new UpYunCompleteListener(activity, IMAGE_HOST + filename, listener, dialog),
						new UpYunCompleteListener(activity, null, null, dialog));
			}
		}.start();
	}

	/**
	 * 关闭dialog（Activity已经finish时不处理）
	 */
	public static void closeDialog(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing() && !ActivityUtils.activityIsFinish(dialog.getOwnerActivity())) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传结果回到主线程：成功时回调地址，失败或出错时提示并关闭dialog
	 */
	static class UpYunCompleteListener implements CompleteListener, FileUploadUtilsNew.OnUpLoadFileListener {
		private final Activity activity;
		private final String url;
		private final UpdataUpYunListener listener;
		private final Dialog dialog;

		UpYunCompleteListener(Activity activity, String url, UpdataUpYunListener listener, Dialog dialog) {
			this.activity = activity;
			this.url = url;
			this.listener = listener;
			this.dialog = dialog;
		}

		@Override
		public void result(final boolean isComplete, String result, String error) {
			L.i("ImageUpdateUpYunUtils", "--->>>upload isComplete:" + isComplete + ",result:" + result + ",error:" + error);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isComplete) {
						if (listener != null) {
							listener.onImageUpdateUpYun(url);
						}
					} else {
						fail();
					}
				}
			});
		}

		@Override
		public void onUpLoadFileException(Exception e) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fail();
				}
			});
		}

		private void fail() {
			if (!ActivityUtils.activityIsFinish(activity)) {
				ToastUtil.makeText(activity, "上传失败，请重试", Toast.LENGTH_SHORT).show();
			}
			closeDialog(dialog);
		}
	}
}
