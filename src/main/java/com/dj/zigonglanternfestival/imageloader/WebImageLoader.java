/*
 * Loads images for WebView pages in the background and passes each finished file to the page
 * through JavaScript. addTask tags the WebView and queues a hash:index:url key, and doTask, run at
 * once or after unlock while loading is allowed, submits one TaskWithResult per key to a shared
 * thread pool and then clears the queue. Each task reads the image from the file cache, or
 * downloads and saves it, then messages its TaskHandler, which calls insertImageSrc with the
 * cached file path and the index.
 */
package com.dj.zigonglanternfestival.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class WebImageLoader {
	private ExecutorService executorService;
	private ImageFileCache fileCache;
	private static WebImageLoader instance;
	/**
	 * Pending loads, keyed hash:index:url; both addTask and doTask hold this map's lock, so they
	 * can be called from different threads. Re-adding the same WebView, index and url before a
	 * drain overwrites the entry, so only one load runs.
	 */
	private Map<String, WebView> taskMap;
	/**
	 * While false, addTask only queues. unlock sets it back to true and drains the queue, while
	 * restore sets it back to true without draining.
	 */
	private boolean allowLoad = true;
	String TAG = "WebImageLoader";

	/**
	 * Creates the single instance on the first call; later calls return that instance whatever
	 * context they pass.
	 */
	public static WebImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new WebImageLoader(context);
		}
		return instance;
	}

	private WebImageLoader(Context context) {
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// The pool holds the processor count plus one threads, e.g. 5 threads on a 4-core device.
		executorService = Executors.newFixedThreadPool(cpuNums + 1);
		fileCache = new ImageFileCache();
		taskMap = new HashMap<String, WebView>();
	}

	public void restore() {
		allowLoad = true;
	}

	public void lock() {
		allowLoad = false;
	}

	public void unlock(int sub) {
		allowLoad = true;
		doTask();
	}

	public void addTask(String url, final int index, WebView web) {
		synchronized (taskMap) {
			HashMap<String, String> webTag = new HashMap<String, String>();
			webTag.put("url", url);
			webTag.put("index", String.valueOf(index));
			web.setTag(webTag);
			// The key holds the WebView's hash code, the index and the url, so each image of one
			// WebView waits in the queue until it drains.
			taskMap.put(web.hashCode() + ":" + index + ":" + url, web);
		}
		if (allowLoad) {
			doTask();
		}
	}

	/**
	 * Submits one load per queued image, then empties the queue. Holding the lock keeps addTask
	 * from changing the map during the loop.
	 */
	private void doTask() {
		synchronized (taskMap){
		for (Map.Entry<String, WebView> e : taskMap.entrySet()) {
			WebView wb = e.getValue();
			if (wb != null) {
				// The key written in addTask is hash:index:url, so the index is parsed back to an
				// int here.
				String[] parts = e.getKey().split(":", 3);
				loadImage(parts[2], wb, Integer.valueOf(parts[1]));
			}
		}
			taskMap.clear();
		}
	}

	private void loadImage(final String url, final WebView web, final int index) {

		// The TaskHandler is built here with no Looper argument, so it binds to the calling
		// thread's Looper, and its loadUrl later runs on that thread.
		executorService.submit(new TaskWithResult(new TaskHandler(url, web, index), url));
	}

	/**
	 * Runs on a pool thread. It returns null when neither the cache nor the download yields a
	 * bitmap, and only a downloaded bitmap is saved to the cache.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap bitmap = fileCache.getImage(url);
		if (bitmap == null)
		{
			bitmap = ImageGetFromHttp.downloadBitmap(url);
			if (bitmap != null)
			{
				fileCache.saveBitmap(bitmap, url);
			}

		}
		return bitmap;
	}

	@SuppressLint("HandlerLeak")
	private class TaskHandler extends Handler {
		String url;
		WebView web;
		int index;

		public TaskHandler(String url, WebView web, int index) {
			this.url = url;
			this.web = web;
			this.index = index;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				// Success is checked against the file cache because the page receives a file path,
				// not the bitmap carried in msg.obj.
				if (fileCache.getImage(url) != null) {
					String filename = fileCache.convertUrlToFileName(url);
					String basePath = fileCache.getDirectory();
						Log.i("myurl1", "bitmap1============="+basePath+"/"+filename);
						web.loadUrl("javascript:insertImageSrc('" + basePath + "/"+ filename + "'," + index + ")");
				}
			}
		}
	}

	private class TaskWithResult implements Callable<String> {
		private String url;
		private Handler handler;

		public TaskWithResult(Handler handler, String url) {
			this.url = url;
			this.handler = handler;
		}

		@Override
		public String call() throws Exception {
			Message msg=new Message();
			msg.obj = getBitmap(url);
			msg.what = 1;
			handler.sendMessage(msg);
			return url;
		}
	}

}
