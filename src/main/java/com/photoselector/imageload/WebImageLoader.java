/*
 * Loads images for pages shown in WebViews without blocking the caller. addTask stores each
 * WebView in taskMap under a key made from its hash code, index and url, and doTask drains that
 * map into loadImage, which submits a TaskWithResult to a fixed thread pool. The worker takes the
 * bitmap from ImageFileCache, or downloads it and saves it there, then posts it to a TaskHandler.
 * The TaskHandler calls the page's insertImageSrc JavaScript function with the cached file path
 * and the index. lock and unlock switch allowLoad; while it is false, tasks pile up in taskMap
 * until unlock drains them.
 */
package com.photoselector.imageload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class WebImageLoader {
	private static WebImageLoader instance;
	private boolean allowLoad = true;
	String TAG = "WebImageLoader";

	private ExecutorService executorService;
	private ImageFileCache fileCache;
	private Map<String, WebView> taskMap;

	private WebImageLoader(Context context) {
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// One thread more than the core count; for example, 4 cores give a pool of 5 threads.
		executorService = Executors.newFixedThreadPool(cpuNums + 1);
		Map<String, SoftReference<Bitmap>> bitmapMap = new HashMap<String, SoftReference<Bitmap>>();
		fileCache = new ImageFileCache();
		this.taskMap = new HashMap<String, WebView>();

	}

	/**
	 * Only the first call builds the loader; later calls return that instance and ignore their
	 * context.
	 */
	public static WebImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new WebImageLoader(context);
		return instance;
	}

	public void restore() {
		this.allowLoad = true;
	}

	public void lock() {
		this.allowLoad = false;
	}

	public void unlock(int what) {
		this.allowLoad = true;
		doTask();
	}

	/**
	 * The url and index travel in the task key, and doTask reads them back from it. While
	 * loading is locked, the task waits in the map until unlock runs the queue.
	 */
	public void addTask(String url, int what, WebView webView) {
		synchronized (taskMap) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("url", url);
			map.put("index", String.valueOf(what));
			webView.setTag(map);
			taskMap.put(webView.hashCode() + ":" + what + ":" + url, webView);
		}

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
			// Clearing after the loop means each queued task is submitted only once.
			taskMap.clear();
		}
	}

	private void loadImage(String path, WebView webView, int index) {
		// A Handler made here binds to the Looper of the thread that called addTask or unlock, so
		// handleMessage runs there and not on the pool.
		TaskHandler handler = new TaskHandler(path, webView, index);
		TaskWithResult task = new TaskWithResult(handler, path);
		executorService.submit(task);
	}

	/**
	 * The file cache is checked first, so a url is fetched over the network only when no cached
	 * copy exists.
	 */
	private Bitmap getBitmap(String path) {
		Bitmap bitmap = fileCache.getImage(path);
		if (bitmap == null) {
			bitmap = downloadBitmap(path);
			if (bitmap != null) {
				fileCache.saveBitmap(bitmap, path);

			}
		}
		return bitmap;
	}

	private Bitmap downloadBitmap(String path) {
		InputStream in = null;
		try {
			in = new URL(path).openStream();
			// Yields null when the stream cannot be decoded as an image; IOException also gives
			// null, so callers must treat null as failure.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.w(TAG, "download failed: " + path, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private class TaskHandler extends Handler {
		String url;
		WebView web;
		int index;

		public TaskHandler(String url, WebView webView, int index) {
			this.url = url;
			this.web = webView;
			this.index = index;
		}

		@Override
		public void handleMessage(Message msgw) {
			// A null bitmap means the load failed, and the page is left untouched.
			if (msgw.obj != null) {

				// The page gets the cached file's path instead of the bitmap, so the file must
				// exist before the script call is built.
				if (fileCache.getImage(url) != null) {
					String fileName = fileCache.convertUrlToFileName(url);
					String path = fileCache.getDirectory();
					Log.i("myurl1", "bitmap1=============" + path + "/"
							+ fileName);
					web.loadUrl("javascript:insertImageSrc('"
							+ (path + "/" + fileName) + "'," + index + ")");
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
			// Runs on a pool thread; the message hands the bitmap over to the handler's thread.
			Message msg = new Message();
			Bitmap result = getBitmap(url);
			msg.obj = result;
			msg.what = 1;
			handler.sendMessage(msg);

			return url;
		}
	}

}
