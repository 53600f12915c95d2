package com.dj.zigonglanternfestival.https.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.utils.L;

import java.io.InputStream;
import java.security.KeyStore;

/**
 * 读取assets中的证书库
 */
public class KsManager {

	private static final String TAG = KsManager.class.getSimpleName();

	/**
	 * @param assetName assets中的PKCS12证书库，如 mycert.pfx
	 * @return 读取失败时为null
	 */
	public static KeyStore getKeyStoreByP12(Context context, String assetName, String password) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, password.toCharArray());
			return keyStore;
		} catch (Exception e) {
			L.e(TAG, "--->>>getKeyStoreByP12 " + assetName + " error:" + e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
