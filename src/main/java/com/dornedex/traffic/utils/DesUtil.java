package com.dornedex.traffic.utils;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

import android.util.Base64;

/**
 * DES加解密（DES/CBC/PKCS5Padding，向量同密钥，Base64文本）
 */
public class DesUtil {
	private static final String KEY = "12345678";

	/**
	 * 请求参数转为JSON后加密
	 */
	public static String getEncryptDESStr(Map<Object, Object> map) {
		try {
			return EncryptDES(new JSONObject(map).toString(), KEY);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String EncryptDES(String str, String key) throws Exception {
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
		return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * 解密失败（如本来就是明文）时原样返回
	 */
	public static String DecryptDES(String str, String key) {
		if (str == null) {
			return null;
		}
		try {
			Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.decode(str, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
				new IvParameterSpec(k));
		return cipher;
	}
}
