/*
 * Fetches images for a WebView page on a thread pool and hands each one to the page by its cached
 * file path. addTask tags the WebView with the URL and index, then queues it under a composite
 * key. The queue runs at once unless lock has been called; otherwise unlock runs it. Each task
 * loads the bitmap from ImageFileCache or downloads and saves it there. Back on the handler
 * thread, it calls the page's JavaScript insertImageSrc with the file path and index, so the page
 * itself has to define that function.
 */
package com.dornedex.traffic.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.dj.zigonglanternfestival.imageloader.ImageFileCache;
import com.dj.zigonglanternfestival.imageloader.ImageGetFromHttp;

import java.lang.ref.SoftReference;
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
	private boolean allowLoad = true;
	private Map<String, WebView> taskMap;

	String TAG = "WebImageLoader";

	private WebImageLoader(Context context) {
		int cpuNums = Runtime.getRuntime().availableProcessors();
		executorService = Executors.newFixedThreadPool(cpuNums + 1);
		new HashMap<String, SoftReference<Bitmap>>();
		fileCache = new ImageFileCache();
		taskMap = new HashMap<String, WebView>();
	}

	public static WebImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new WebImageLoader(context);
		}
		return instance;
	}

	public void restore() {
		allowLoad = true;
	}

	public void lock() {
		allowLoad = false;
	}

	public void unlock(int index) {
		allowLoad = true;
		doTask();
	}

	/**
	 * Pending tasks are keyed by the view's hashCode, the index and the URL, so each image added
	 * for one WebView before doTask runs is kept.
	 */
	public void addTask(String url, int index, WebView web) {
		synchronized (taskMap) {
			// The tag holds only the most recent URL and index; each call replaces it, while the
			// queue keeps every entry.
			HashMap<String, String> webTag = new HashMap<String, String>();
			webTag.put("url", url);
			webTag.put("index", String.valueOf(index));
			web.setTag(webTag);
			taskMap.put(web.hashCode() + ":" + index + ":" + url, web);
		}
		// While locked, the entry stays in taskMap until unlock runs doTask.
		if (allowLoad) {
			doTask();
		}
	}

	private void doTask() {
		synchronized (taskMap) {
			for (Map.Entry<String, WebView> e : taskMap.entrySet()) {
				WebView i = e.getValue();
				if (i != null) {
					String[] parts = e.getKey().split(":", 3);
					loadImage(parts[2], i, Integer.valueOf(parts[1]));
				}
			}
			// Cleared only after every entry is submitted; the lock makes concurrent addTask calls
			// wait meanwhile.
			taskMap.clear();
		}
	}

	private void loadImage(String url, WebView web, int index) {
		// The Handler is created on the calling thread, so the JavaScript call later runs on that
		// thread's Looper.
		executorService.submit(new TaskWithResult(new TaskHandler(url, web,
				index), url));
	}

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
			// A null bitmap means the download failed and nothing is sent to the page. The file
			// cache is checked again because the page is given a file path, not the bitmap.
			if (msg.obj != null) {
				if (fileCache.getImage(url) != null) {
					String filename = fileCache.convertUrlToFileName(url);
					String dir = fileCache.getDirectory();
					Log.i("myurl1", "bitmap1=============" + dir + "/"
							+ filename);
					web.loadUrl("javascript:insertImageSrc('"
							+ (dir + "/" + filename) + "'," + index + ")");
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
			Message msg = new Message();
			msg.obj = getBitmap(url);
			msg.what = 1;
			// Sent even when the bitmap is null; handleMessage then does nothing.
			handler.sendMessage(msg);
			return url;
		}
	}

	/**
	 * Only the file cache is used here, and a downloaded bitmap is saved before returning so
	 * handleMessage can find its file.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap result = fileCache.getImage(url);
		if (result == null) {
			result = ImageGetFromHttp.downloadBitmap(url);
			if (result != null) {
				fileCache.saveBitmap(result, url);
			}
		}
		return result;
	}

}
