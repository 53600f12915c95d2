// Stand-in for the request-body key library: a per-install key and a reversible encoding (no key of the real service).
package com.dornedex.key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import android.content.Context;
import android.provider.Settings;

/**
 * get() 是本机的 16 字节密钥（ANDROID_ID 与包名的 MD5），init 之前为 null。
 * enc1/dec1 是互逆的编码：UTF-8 字节与固定掩码异或后做 URL 安全的 Base64（无填充）；
 * 替身服务器用同一个类解开请求体。
 */
public class KeyGenerator {
	private static final byte[] MASK = "dornedex".getBytes(StandardCharsets.US_ASCII);
	private static byte[] key;

	public static void init(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			key = MessageDigest.getInstance("MD5").digest((id + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			key = null;
		}
	}

	public static byte[] get() {
		return key == null ? null : key.clone();
	}

	public static String enc1(String str) {
		if (str == null) {
			return null;
		}
		return Base64.getUrlEncoder().withoutPadding().encodeToString(mask(str.getBytes(StandardCharsets.UTF_8)));
	}

	/** 不是 enc1 的结果时返回 null */
	public static String dec1(String str) {
		if (str == null) {
			return null;
		}
		try {
			String s = str.trim().replace('+', '-').replace('/', '_').replace("=", "");
			return new String(mask(Base64.getUrlDecoder().decode(s)), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static byte[] mask(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			b[i] ^= MASK[i % MASK.length];
		}
		return b;
	}
}
