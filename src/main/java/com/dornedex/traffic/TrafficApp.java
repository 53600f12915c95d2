/*
 * Application entry point that stores itself for getInstance, initialises DialogBoxUtil, the image
 * loader and the Weex environment, and offers a five-thread pool for tasks.
 */
package com.dornedex.traffic;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.BMapManager;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dj.zigonglanternfestival.weex.helper.WXApplicationHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrafficApp extends MultiDexApplication {
	
 	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	public BMapManager mBMapManager = null;
	
	// 控制最多同时能执行的异步任务个数
	public static ExecutorService LIMITED_TASK_EXECUTOR = Executors
			.newFixedThreadPool(5);
	/**
	 * volatile so that other threads see the instance assigned in onCreate.
	 */
	private volatile static TrafficApp _instance;
	public DisplayImageOptions options;
	@Override
	public void onCreate() {
		// Assigned before anything else so that code run during initialisation can already call
		// getInstance.
		_instance = this;

		DialogBoxUtil.initialize();
		super.onCreate();
		initImageLoader(getApplicationContext());
		//初始化Weex环境
		new WXApplicationHelper().doOnCreate(this);

	}
	/**
	 * Returns null if called before onCreate has run.
	 */
	public static TrafficApp getInstance() {
		return _instance;
	}
	/**
	 * Uses lower thread priority, keeps one cached size per image in memory, names disk files by
	 * MD5, and processes the newest request first.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();// 开始构建
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
