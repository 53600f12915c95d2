/*
 * Logs the user out: exit clears the stored account fields in the WEIBO_USER_PREFERENCES
 * preferences, calls Util.exit, opens LoginActivity and finishes the current activity, in that
 * order. The login intent carries the WelcomeToDeYang class name as its "from" extra.
 */
package com.dornedex.traffic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dornedex.traffic.LoginActivity;
import com.dornedex.traffic.WelcomeToDeYang;
import com.dj.zigonglanternfestival.utils.FileUtil;
import com.dj.zigonglanternfestival.utils.L;

import java.io.File;

/**
 * 执行退出功能
 * 
 */
public class ExitUtils {

	private final static String TAG = ExitUtils.class.getSimpleName();

	/**
	 * 点击退出按钮，清除缓存
	 * 
	 * 
	 * @param activity
	 */
	public static void exit(Activity activity) {
		cleanCache(activity);

		Util.exit(activity);
		startLoginActivity(activity);

		activity.finish();
	}

	private static void startLoginActivity(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("from", WelcomeToDeYang.class.getCanonicalName());
		activity.startActivity(intent);
	}

	// 刪除整個文件夾的文件
	private static void deleteCacheDirectoryAllFile(String file) {
		// Deletes the directory through FileUtil, logs whether that succeeded and swallows any
		// exception, so a failed delete does not stop the caller.
		try {
			boolean deleteDir = FileUtil.deleteDir(new File(file));
			L.i(TAG, "--->>>deleteCacheDirectoryAllFile :" + deleteDir);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void cleanCache(Activity activity) {
		SharedPreferences mPrefs = activity.getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPrefs.edit();

		// Keys are overwritten with 0, "" or false rather than removed, and commit writes them
		// synchronously before the login screen is started.
		mEditor.putInt("WEIBO_PERMISSIONS", 0);
		mEditor.putString("WEIBO_PHONE", "");
		mEditor.putString("USER_ID", "");
		mEditor.putString("WEIBO_PASSWORD", "");

		mEditor.putString("WEIBO_HEADICON", "");
		mEditor.putString("WEIBO_EMAIL", "");
		mEditor.putString("WEIBO_USERNAME", "");
		mEditor.putString("WEIBO_TOKEN", "");

		mEditor.putBoolean("login", false);
		mEditor.commit();
	}

}
