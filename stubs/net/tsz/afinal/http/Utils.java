// Stand-in for afinal's http Utils: the app's external cache folder.
package net.tsz.afinal.http;

import java.io.File;

import android.content.Context;

public class Utils {
	/** 外部存储的缓存目录，没有外部存储时为内部缓存目录 */
	public static File getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}
}
