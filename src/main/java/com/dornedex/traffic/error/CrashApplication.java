/*
 * Performs the app's process-wide setup when Android creates the application object, then tracks
 * live activities. The constructor publishes the instance statically, so getContext and
 * getInstance work once the framework has built the application. onCreate runs init only while
 * ConfigInfo.IS_FRIST_LOAD_APPLICATION is true and then clears it, so a repeated onCreate in the
 * same process skips setup. init fills the context field first, because startLocationService,
 * initJiguang and onTerminate all read it. The lifecycle callbacks are registered on every
 * onCreate.
 */
package com.dornedex.traffic.error;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dornedex.key.KeyGenerator;
import com.dornedex.traffic.TrafficApp;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.service.UpLoadUserMsgService;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.dj.zigonglanternfestival.https.utils.HttpClientTool;
import com.dj.zigonglanternfestival.https.utils.KsManager;
import com.dj.zigonglanternfestival.utils.AMapLocationUtils;
import com.dj.zigonglanternfestival.utils.ActivityStacks;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashApplication extends TrafficApp {

	public static CrashApplication sInstance;
	private Context context;
	private Intent intentService;
	private static final String TAG = CrashApplication.class
			.getSimpleName();
	public static DisplayImageOptions options_NoLoadingImg;

	private boolean isFirst = true;

	public CrashApplication() {
		// Set in the constructor rather than onCreate so the static accessors have a value from
		// the earliest point; calling them before construction would throw a NullPointerException.
		sInstance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The flag is static and cleared only after init returns, so a failure inside init leaves
		// it true.
		if (ConfigInfo.IS_FRIST_LOAD_APPLICATION) {
			init();
			ConfigInfo.IS_FRIST_LOAD_APPLICATION = false;
		}
		// 记录当前存活的activity
		registerActivityLifecycleCallbacksOperation();

		// Logged for diagnostics only; the value is not used elsewhere in this class.
		int sdkVersion = getApplicationInfo().targetSdkVersion;
		Log.i("", "--->>>sdkVersion:" + sdkVersion);

	}



	public static Context getContext() {
		return sInstance.getApplicationContext();
	}

	public static CrashApplication getInstance() {
		return sInstance;
	}

	private void init() {
		context = getApplicationContext();
		KeyGenerator.init(this);
		SelfHelpPunishConfig.setBASEURL(Value.baseurl_panda);
		// 初始化Bugly
		initTencentBugly();
		// Both preference utilities are initialized before initJiguang, which writes the push
		// registration ID through the first of them.
		SharedPreferencesUtil.initialize(getApplicationContext());
		com.dj.zigonglanternfestival.utils.SharedPreferencesUtil.initialize(getApplicationContext());
		startLocationService();
		// 初始化ImageLoader
		this.initImageLoader();
		// 极光推送
		this.initJiguang();
		//https
		this.initHttps();
	}

	private void initJiguang() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);
		// The registration ID can be null or empty right after init; only a non-empty ID is
		// stored, so an earlier saved value is not overwritten with a blank one.
		String jPushUid = JPushInterface.getRegistrationID(context);
		Log.i(TAG, "[MyReceiver] SharedPreferencesUtil JPUSH_UID : " + jPushUid);
		if (jPushUid != null && !jPushUid.equals("")) {
			SharedPreferencesUtil.saveString("JPUSH_UID", jPushUid);
		}
	}

	/**
	 * 初始化https
	 */
	private void initHttps(){
		String CER_12_PASSWORD = "YOUR_P12_PASSWORD";
		String CER_12 = "mycert" + ".pfx";
		// The same password both unlocks the PKCS#12 keystore file and is handed on to
		// HttpClientTool along with the loaded keystore.
		HttpClientTool.init(KsManager.getKeyStoreByP12(getApplicationContext(), CER_12, CER_12_PASSWORD), CER_12_PASSWORD, null);

	}

	private void initImageLoader() {
		// Worker threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3. Disk cache files are named
		// by the MD5 of the image URI, and the disk cache is capped at 60 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60) // 缓存文件的最大个数
				.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);
		// Shared static options for callers: no memory cache, disk cache on, and RGB_565 decoding,
		// which uses 2 bytes per pixel instead of 4 for ARGB_8888.
		options_NoLoadingImg = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY) // 图片的缩放样式：设置图像将被解码成适合现有的尺寸的比例
				.cacheInMemory(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);

	}

	private void initTencentBugly(){
		// The final false turns off Bugly's debug mode.
		CrashReport.initCrashReport(getApplicationContext(),
				"YOUR_BUGLY_APP_ID", false);
	}

	private void startLocationService() {
		// Exceptions from starting the service are caught and printed, so init still goes on to
		// set up images, push and HTTPS.
		try {
			intentService = new Intent(context,
					UpLoadUserMsgService.class);
			context.startService(intentService);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Uses the Intent stored by startLocationService to stop that same service.
	 */
	private void stopLocationService() {
		context.stopService(intentService);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Location updates are stopped before the service that was started in init is stopped.
		AMapLocationUtils.getInstance(context).stopLocation();
		stopLocationService();
	}

	private void registerActivityLifecycleCallbacksOperation(){
		// Activities are registered and removed under their canonical class name, so an add and
		// its later remove use the same key; the other lifecycle events do nothing.
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				ActivityStacks.getInstance().addActivity(activity.getClass().getCanonicalName(), activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				ActivityStacks.getInstance().removeActivity(activity.getClass().getCanonicalName());
			}
		});

	}

}
