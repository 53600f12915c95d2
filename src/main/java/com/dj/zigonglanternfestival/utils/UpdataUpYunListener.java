package com.dj.zigonglanternfestival.utils;

/**
 * 上传到又拍云成功后的回调（主线程）
 */
public interface UpdataUpYunListener {
	/**
	 * @param url 上传后文件的网络地址
	 */
	void onImageUpdateUpYun(String url);
}
