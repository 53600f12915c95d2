/*
 * Hands the user over to a separate app identified by PACK, either directly or by first going
 * through the local LoginActivity. jumpPanda stores the ad list in a static field and reloads the
 * saved phone and password through init. It then checks whether PACK is installed and what its
 * version code is. A missing package or a version below 18 leads to an install prompt. Otherwise,
 * empty saved credentials open LoginActivity, and non-empty ones start the other app's login
 * activity directly. Both launch paths attach matching extras and, when present, the ad list as
 * JSON.
 */
package com.dornedex.traffic.panda;

import android.net.Uri;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.LoginActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;

public class ToPandaPageUtils {

	public static String defaultTitle = "请先安装熊猫驾信！";

	public final static String PACK = "com.dalvebex.panda";
	public final static String ACTION = "panda.FromOtherAppLoginActivity";
	public final static String FROM_OTHER_APP_LOGIN_ACTIVITY = "com.dalvebex.panda.FromOtherAppLoginActivity";

	/**
	 * Cached credentials, refreshed by init at the start of every jumpPanda call; init defaults
	 * missing keys to an empty string, so these are non-null after it runs.
	 */
	private static String phone;
	private static String password;
	/**
	 * Ad list for the jump in progress; each call overwrites it, so toPandaPage passes null and no
	 * ad extra is added.
	 */
	private static GGList ggList;

	public static void toPandaPage(Activity context, String title,
			String to_activity, String fragment) {
		jumpPanda(context, title, to_activity, fragment, null);
	}

	public static void toPandaPageByAdvertisement(Activity context,
			String title, String to_activity, GGList ggList) {
		jumpPanda(context, title, to_activity, null, ggList);
	}

	/**
	 * 跳转到熊猫驾信
	 * 
	 * @param context
	 * @param title
	 * @param to_activity
	 * @param fragment
	 * @param ggList 
	 */
	private static void jumpPanda(Activity context, String title,
			String to_activity, String fragment, GGList ggList) {
		

		// Set before any intent is built because jumpPandaNeedAdvertisementParameter reads this
		// static field rather than taking a parameter.
		ToPandaPageUtils.ggList = ggList;

		init(context);

		// A null result means PACK is not installed on the device.
		PackageInfo info = CopyOrInstallAppUtils.isAppInstalled(context, PACK);

		if (info == null) {

			copy(context, title);

		} else if (info.versionCode < 18) {// 熊猫驾信版本过低

			String mtitle = context.getResources().getString(R.string.mtitle1);
			CopyOrInstallAppUtils.copyAndInstallApp_01(context, title, mtitle);

		} else {

			// 说明用户已经登录，跳转到后续界面(熊猫驾信中登录的帐号密码为空时需要登录）
			if (phone.equals("") || password.equals("")) {
				// Either credential being empty is enough to route through the local login screen
				// first.
				jumpLoginActivity(context, to_activity, fragment);
			} else {
				jumpNextActivity(context, to_activity, fragment);
			}
		}
	}

	/**
	 * 弹出解析界面
	 * 
	 * @param title
	 */
	private static void copy(Activity context, String title) {
		
		String type = "";

		if (type == null || type.equals("")) {
			CopyOrInstallAppUtils.copyAndInstallApp(context, title);
		} else {
			String mtitle = context.getResources().getString(R.string.mtitle);
			CopyOrInstallAppUtils.copyAndInstallApp_01(context, title, mtitle);
		}
	}

	/**
	 * 跳转到熊猫驾信的Activity的方法中
	 * 
	 * @param context
	 * @param to_activity
	 * @param fragment
	 */
	private static void jumpNextActivity(Activity context, String to_activity,
			String fragment) {
		try {

			// The explicit component pins the target inside PACK; if that activity cannot be
			// started, startActivity throws and the catch below falls back to the install prompt.
			Intent intent = new Intent(ACTION);

			ComponentName con = new ComponentName(PACK,
					FROM_OTHER_APP_LOGIN_ACTIVITY);

			intent.setComponent(con);

			intent.putExtra("phone", phone);
			intent.putExtra("password", password);

			intent.putExtra("to_activity", to_activity);
			// 返回到老的地方
			intent.putExtra("classname", "com.dornedex.traffic.LoadurlActivity");
			intent.putExtra("jump_fragment_key", fragment);

			if (to_activity != null
					&& to_activity
							.equals("com.dj.zigonglanternfestival.BaseWebViewActivity")) {
				// For the web-view target, the URL carries the phone as is and the URL-encoded
				// password, e.g. a password "a b" becomes "a%20b".
				String wapurl = Value.baseurl_panda
						+ "wap/wfcljfjl.php?phone=" + phone + "&pass="
						+ Uri.encode(password);
				intent.putExtra("url", wapurl);
				intent.putExtra("title", "违法历史");
				intent.putExtra("showBottom", false);
				intent.putExtra("backActivity", "");
			}

			jumpPandaNeedAdvertisementParameter(intent);

			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
			CopyOrInstallAppUtils.copyAndInstallApp(context, "请先安装熊猫驾信！");
		}
	}

	private static void jumpLoginActivity(Activity context, String to_activity,
			String fragment) {

		// Carries the requested destination to LoginActivity so it can continue the jump after the
		// user logs in.
		Intent intent = new Intent(context, LoginActivity.class);

		intent.putExtra(Value.TO_PANDA_NEED_LOGIN_KEY,
				Value.TO_PANDA_NEED_LOGIN_VALUE);
		intent.putExtra(Value.TO_ACTIVITY, to_activity);
		intent.putExtra("jump_fragment_key", fragment);

		// 违法历史页面是baseWebviewActivity无法打开，封装一下
		if (to_activity != null
				&& to_activity
						.equals("com.dj.zigonglanternfestival.BaseWebViewActivity")) {
			String wapurl = "http://www.trafficapp.example/wap/wfcljfjl.php?phone="
					+ phone + "&pass=" + Uri.encode(password);
			intent.putExtra("url", wapurl);
			intent.putExtra("title", "违法历史");
			intent.putExtra("showBottom", false);
			intent.putExtra("backActivity", "");
		}

		jumpPandaNeedAdvertisementParameter(intent);

		// Started for a result with LOAD_URL_ACTIVITY_FLAG so the calling activity receives the
		// login outcome in onActivityResult.
		context.startActivityForResult(intent, Value.LOAD_URL_ACTIVITY_FLAG);

	}

	private static void jumpPandaNeedAdvertisementParameter(Intent intent) {
		
		// 把广告数据传给熊猫驾信
		if (ggList != null) {
			// fastjson turns the list into a JSON string so it can cross into the other app as a
			// plain String extra.
			intent.putExtra("cache_advertisement_json", JSON.toJSONString(ggList));
		}

	}

	private static void init(Activity context) {

		// Same preference file and keys that AddCarActivity reads for its server requests.
		SharedPreferences mPrefs = context.getSharedPreferences(
				"WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE);

		phone = mPrefs.getString("WEIBO_PHONE", "");
		password = mPrefs.getString("WEIBO_PASSWORD", "");

		L.d("", "--->>>phone:" + phone);
	}
}
