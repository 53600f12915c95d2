package com.dornedex.traffic.utils;

import java.security.MessageDigest;

/**
 * 摘要（默认SHA-256，可传"MD5"等），结果为小写十六进制；空串的摘要仍为空串（调用方据此判断未输入）
 */
public class SHA256 {

	public static String Encrypt(String strSrc, String encName) {
		if ("".equals(strSrc)) {
			return "";
		}
		if (encName == null || encName.equals("")) {
			encName = "SHA-256";
		}
		try {
			MessageDigest md = MessageDigest.getInstance(encName);
			md.update(strSrc.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
