// Stand-in for the UpYun upload helpers: the policy and signature of an upload form.
package com.upyun.block.api.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONObject;

import android.util.Base64;

public class UpYunUtils {
	/** 上传参数的 JSON 的 Base64 */
	public static String getPolicy(Map<String, Object> params) {
		String json = new JSONObject(params).toString();
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** MD5(policy + "&" + 表单密钥)，十六进制 */
	public static String getSignature(Map<String, Object> params, String secret) {
		return md5(getPolicy(params) + "&" + secret);
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
