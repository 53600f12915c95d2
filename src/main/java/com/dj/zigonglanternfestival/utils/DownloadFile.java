package com.dj.zigonglanternfestival.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载文件，回调也在后台线程
 */
public class DownloadFile {

	public interface OnDownloadListener {
		/**
		 * @param path 下载完成的本地文件
		 */
		void onSuc(String path);

		void onFaild(String msg);
	}

	public static void downFullFile(final String url, final String path, final OnDownloadListener listener) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						listener.onFaild("下载失败:" + conn.getResponseCode());
						return;
					}
					File file = new File(path);
					file.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					try {
						FileOutputStream out = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[4096];
							int len;
							while ((len = in.read(buffer)) != -1) {
								out.write(buffer, 0, len);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					listener.onSuc(path);
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFaild("下载失败:" + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
