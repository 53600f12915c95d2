/*
 * Shows a traffic guidance image in a zoomable photo view. The "url" extra is a path appended to
 * the base server address; without it, only a toast is shown and no view is set up. A dialog is
 * shown while the image loads and closes when loading completes, fails or is cancelled. On
 * success, the current time is written under the image.
 */
package com.dj.zigonglanternfestival;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;

import uk.co.senab.photoview.PhotoView;

/**
 * 交通诱导图
 * 
 */
public class TrafficInducedMapActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private String TAG = "TrafficInducedMapActivity";
	
	private PhotoView mImageScan; // 放大缩小图片
	private Context mContext;
	private MyDialog pDialog;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_induced_map);
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		mContext = this;
		url = getIntent().getStringExtra("url");
		if (url!=null && !url.equals("")) {
			String baseUrl = ZiGongConfig.BASEURL;
			// The extra is appended unchanged to the base address, so it must be a path relative
			// to that server.
			url = baseUrl + url;
			Log.i(TAG, "msg RealTimeTrafficActivity url = "+url);
			Log.i(TAG, "msg RealTimeTrafficActivity title = "+title);
			initView();
		}else{
			ToastUtil.makeText(this, "未找到交通诱导图", Toast.LENGTH_SHORT).show();
		}
		
	}

	private void initView() {
		mImageScan = (PhotoView) findViewById(R.id.imagepic2);
		pDialog = new MyDialog(this ,true);
		getImageFromServer();
	}

	@SuppressWarnings("static-access")
	private void getImageFromServer() {
		// Builds a global loader configuration with lowered thread priority, one in-memory size
		// per image, MD5-named disk files and a 60-file disk cache limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext.getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(60)
				.build();

		// With both caches off, the image is fetched again on each display; a corner radius of 0
		// leaves the corners square.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(false) // 此项为false，则应用不会自行缓存到内存
		.cacheOnDisc(false) // 此项为false，则应用不会自行缓存到本地
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		
		ImageLoader.getInstance().init(config);
		Log.i(TAG, "test_url=="+url+"?t="+ System.currentTimeMillis());

		ImageLoader.getInstance().displayImage(url, mImageScan, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Log.i("","msg    onLoadingStarted ");
				// The dialog's close button only dismisses the dialog; the image load itself keeps
				// running.
				pDialog.getClose().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pDialog.cancel();
					}
				});
				pDialog.showDialog();
				
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason reason) {
				pDialog.cancel();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				pDialog.cancel();
				// Formats the device clock at completion as hours and minutes, for example 14:05.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				String publishTime = sdf.format(System.currentTimeMillis());
				
				// 显示图片加载完成的时间
				TextView tv = (TextView) findViewById(R.id.publish_time_textview);
				tv.setText(publishTime);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				pDialog.cancel();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
