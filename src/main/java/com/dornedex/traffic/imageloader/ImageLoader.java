/*
 * Loads remote bitmaps into ImageViews off the main thread through a single shared instance. The
 * three-argument addTask hands the work to GlideImageLoaderUtils. The four-argument addTask
 * records a finish callback, tags the view with the URL and a background flag, then submits a
 * task. That task looks up a soft-reference memory map, then the file cache, then downloads, and
 * posts the bitmap to a Handler created on the caller's thread. There the view gets the bitmap
 * only if its tag still holds that URL. lock and unlock toggle allowLoad; unlock reloads any views
 * queued in taskMap.
 */
package com.dornedex.traffic.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dornedex.traffic.R;
import com.dj.zigonglanternfestival.utils.GlideImageLoaderUtils;
import com.dj.zigonglanternfestival.imageloader.ImageFileCache;
import com.dj.zigonglanternfestival.imageloader.ImageGetFromHttp;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class ImageLoader {
	private ExecutorService executorService;
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private ImageFileCache fileCache;
	private static ImageLoader instance;
	private boolean allowLoad = true;
	private Map<String, ImageView> taskMap;
	private Context context;
	private Map<ImageView, OnLoadFinish> callBackMap;

	private ImageLoader(Context context) {
		this.context = context;
		// The pool has one thread more than the CPU count; for example, 4 cores give 5 threads.
		int cpuNums = Runtime.getRuntime().availableProcessors();
		executorService = Executors.newFixedThreadPool(cpuNums + 1);
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
		fileCache = new ImageFileCache();
		taskMap = new HashMap<String, ImageView>();
		callBackMap = new HashMap<ImageView, OnLoadFinish>();
	}

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;

	}

	public void restore() {
		allowLoad = true;
	}

	public void lock() {
		allowLoad = false;
	}

	public void unlock() {
		allowLoad = true;
		doTask();
	}

	public void addTask(String url, ImageView img, String bArgb) {
		GlideImageLoaderUtils.squareDrableImageLoader(context, url, img);
	}

	public void addTask(String url, ImageView img, String bArgb,
			OnLoadFinish onLoadFinish) {
		// Keyed by view, so a second call for the same view before the first finishes replaces its
		// callback.
		callBackMap.put(img, onLoadFinish);
		// The tags are set before loading so that handleMessage and doTask can read the view's
		// latest URL and flag.
		img.setTag(R.id.tag_first, url);
		img.setTag(R.id.tag_second, bArgb);
		loadImage(url, img, bArgb);
	}

	private void doTask() {
		// Each queued view is reloaded from its current tags, not the URL it was queued with. The
		// map is cleared afterwards while still holding the lock.
		synchronized (taskMap) {
			Collection<ImageView> con = taskMap.values();
			for (ImageView i : con) {
				if (i != null && i.getTag(R.id.tag_first) != null
						&& i.getTag(R.id.tag_second) != null) {
					loadImage((String) i.getTag(R.id.tag_first), i,
							(String) i.getTag(R.id.tag_second));
				}
			}
			taskMap.clear();
		}
	}

	private void loadImage(String url, ImageView img, String bArgb) {
		// TaskHandler is built here on the calling thread, so its no-argument Handler constructor
		// binds to that thread's Looper and results are applied there.
		executorService.submit(new TaskWithResult(new TaskHandler(url, img,
				bArgb), url));
	}

	private class TaskHandler extends Handler {
		String url;
		ImageView img;
		String bArgb;

		public TaskHandler(String url, ImageView img, String bArgb) {
			this.url = url;
			this.img = img;
			this.bArgb = bArgb;
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops stale results: if a view was tagged with URL A and then B, the bitmap for A is
			// ignored and the callback stays for B's load.
			if (img.getTag(R.id.tag_first).equals(url) && msg.obj != null) {
				Bitmap bitmap;
				bitmap = (Bitmap) msg.obj;
				// A flag of "1" gives the view an opaque white background behind the image.
				if (bArgb.equals("1"))
					img.setBackgroundColor(Color.argb(255, 255, 255, 255));
				img.setImageBitmap(bitmap);
				// Removed before it is called, so each registered callback fires at most once.
				OnLoadFinish onLoadFinish = callBackMap.remove(img);
				if (onLoadFinish != null) {
					onLoadFinish.onFinishLoad();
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
			// No message is sent when the bitmap is null, so a failed download leaves the view
			// unchanged and its callback is never called.
			if (msg.obj != null)
				handler.sendMessage(msg);
			return url;
		}
	}

	/**
	 * A cleared soft reference yields null and falls through to the file cache. A file hit is put
	 * into memory. A download is saved to both the file and the memory cache.
	 */
	private Bitmap getBitmap(String url) {
		Bitmap result = null;
		if (imageCache.containsKey(url)) {
			result = imageCache.get(url).get();
		}
		if (result == null) {
			result = fileCache.getImage(url);
			if (result == null) {
				result = ImageGetFromHttp.downloadBitmap(url);
				if (result != null) {
					fileCache.saveBitmap(result, url);
					imageCache.put(url, new SoftReference<Bitmap>(result));
				}
			} else {
				imageCache.put(url, new SoftReference<Bitmap>(result));
			}
		}
		return result;
	}

	/**
	 * Called on the handler's thread right after the bitmap is set on the view.
	 */
	public interface OnLoadFinish {
		public void onFinishLoad();
	}
}
