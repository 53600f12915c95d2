/*
 * Loads images from URLs into ImageViews. Decoded bitmaps are kept in a synchronized map of soft
 * references keyed by an MD5 hex digest of the URL, so the garbage collector can reclaim them
 * under memory pressure. loadPortrait serves a cached bitmap directly; otherwise it downloads and
 * decodes on a thread pool, caches the result and posts it to the view through a Handler.
 * getBitmap only reads the cache and never downloads.
 */
package com.dornedex.traffic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用于异步加载头像图片
 */
public class AsyncImageLoader {

	private static AsyncImageLoader asyncImageLoader = null;
	/**
	 * At most four downloads run at once; further requests wait in the pool's queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(4);
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * A no-argument Handler binds to the looper of the creating thread, so the first getInstance
	 * call must happen on the main thread for the posted setImageBitmap to run on the UI thread.
	 */
	private Handler handler = new Handler();
	
	public static AsyncImageLoader getInstance() {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader();
		}
		
		return asyncImageLoader;
	}
	
	/**
	 * 根据指定的网络url，返回内存缓存中对应的Bitmap图片对象
	 * 如果所需图片没有缓存在内存中，则返回null
	 * 
	 * @param url 网络图片的地址
	 * @return Bitmap图片对象
	 */
	public Bitmap getBitmap(String url) {
		if (url == null || "".equals(url)) {
			return null;
		} else {
			String id = md5(url);
			if (imageCache.containsKey(id)) {
				SoftReference<Bitmap> softRef = imageCache.get(id);
				if (softRef != null) {
					// The soft reference may already have been cleared, so a cached key can still
					// yield null.
					return softRef.get();
				}
			}
		}
		return null;
	}
	
	public void loadPortrait(String url, ImageView iv) {
		if (url == null || "".equals(url)) {
			return;
		} else {
			String id = md5(url);
			if (imageCache.containsKey(id)) {
				SoftReference<Bitmap> softRef = imageCache.get(id);
				// A key whose bitmap was reclaimed falls through to a fresh download, which
				// replaces the map entry.
				if (softRef != null && softRef.get() != null) {
					// 从cache中加载
					iv.setImageBitmap(softRef.get());
					return;
				}
			}
			
			executorService.submit(new Runnable(){
				private Bitmap bitmap = null;

				@Override
				public void run() {
					// 从网络加载
					try (InputStream is = new URL(url).openStream()) {
						bitmap = BitmapFactory.decodeStream(is);
						imageCache.put(id, new SoftReference<Bitmap>(bitmap));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// The post runs even when opening or decoding failed; bitmap is then null and
					// the view is set to no image.
					handler.post(new Runnable() {
						@Override
						public void run() {
							iv.setImageBitmap(bitmap);
						}
					});
				}
			});
		}
	}
	
	/**
	 * 生成由Url字符串生成字符。
	 * 
	 * @param s Url字符串
	 * @return
	 */
	private String md5(String s) {
		String ret = "";
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			// Each byte is masked to 0–255 before conversion, so negative bytes do not produce
			// sign-extended hex.
			for (int i = 0; i < messageDigest.length; i++) {
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			}
			
			ret = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
}
