package com.dornedex.traffic.panda;

import android.graphics.Bitmap;
import android.view.View;

import com.dornedex.traffic.error.CrashApplication;
import com.dj.zigonglanternfestival.info.GGList;
import com.dj.zigonglanternfestival.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Keeps the current splash ad entry and whether its image has finished loading.
 */
public class SplashAdvertisementCacheUtils {
	
	protected static final String TAG = SplashAdvertisementCacheUtils.class.getSimpleName();
	/**
	 * Set to true on completion and to false on cancellation; a failed load leaves it
	 * unchanged.
	 */
	private static boolean isDownLoadSuccess = false;
	private static GGList ggList = null;
	
	public static synchronized void downoadSplashAdvertisement(GGList ggList_) {
		String imageURL = ggList_.getImg_url();
		L.d(TAG, "--->>>downoadSplashAdvertisement url:"+imageURL);
		// Stored before the image loads, so getAdvertisementData can return an entry whose image
		// is not ready; check getDownloadHomeAdvertisementState.
		ggList = ggList_;
		ImageLoader.getInstance().loadImage(imageURL, CrashApplication.options_NoLoadingImg, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						L.d(TAG, "--->>>onLoadingStarted");
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						L.d(TAG, "--->>>onLoadingFailed");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						isDownLoadSuccess = true;
						L.d(TAG, "--->>>onLoadingComplete");
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// A cancelled load leaves the image not loaded.
						isDownLoadSuccess = false;
						L.d(TAG, "--->>>onLoadingCancelled");
					}
				});
	}
	
	public static synchronized void downoadOtherAdvertisement(String imageURL) {
		// Results are ignored; the call only triggers loading under options_NoLoadingImg.
		ImageLoader.getInstance().loadImage(imageURL, CrashApplication.options_NoLoadingImg, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
	}
	
	public synchronized static boolean getDownloadHomeAdvertisementState(){
		L.d(TAG, "--->>>isDownLoadSuccess:"+isDownLoadSuccess);
		return isDownLoadSuccess;
	}
	
	public synchronized static GGList getAdvertisementData(){
		return ggList;
	}
}
