package com.dornedex.traffic.chejianyuyue.data;

import com.dornedex.traffic.utils.HttpUtils;

/**
 * 车检预约的网络请求：先取验证码，服务器给的cookie（会话）随后面的请求一起发送。
 */
public class cjyyHttpUtils {

	/**
	 * GET验证码图片，记下cookie；失败时为null
	 */
	public static byte[] doGetCookie(String url) {
		return HttpUtils.doGet(url);
	}

	/**
	 * 带cookie的GET，失败时为HttpUtils的提示文字
	 */
	public static String doGet(String url) {
		return HttpUtils.doGetNoPass(url);
	}
}
