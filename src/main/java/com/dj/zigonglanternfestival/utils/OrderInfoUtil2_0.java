package com.dj.zigonglanternfestival.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付宝授权参数的拼装
 */
public class OrderInfoUtil2_0 {

	/**
	 * 授权登录的参数
	 * @param rsa2 true时签名类型为RSA2，否则为RSA
	 */
	public static Map<String, String> buildAuthInfoMap(String pid, String app_id, String target_id, boolean rsa2) {
		Map<String, String> keyValues = new LinkedHashMap<String, String>();
		keyValues.put("app_id", app_id);
		keyValues.put("pid", pid);
		keyValues.put("apiname", "com.alipay.account.auth");
		keyValues.put("app_name", "mc");
		keyValues.put("biz_type", "openservice");
		keyValues.put("product_id", "APP_FAST_LOGIN");
		keyValues.put("scope", "kuaijie");
		keyValues.put("target_id", target_id);
		keyValues.put("auth_type", "AUTHACCOUNT");
		keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
		return keyValues;
	}

	/**
	 * 拼成 key=value&key=value，value 按UTF-8编码
	 */
	public static String buildOrderParam(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(e.getKey()).append("=").append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
