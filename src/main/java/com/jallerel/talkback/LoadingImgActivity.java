package com.jallerel.talkback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.ImageViewPriviewUtils;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 加载大图的页面
 */
public class LoadingImgActivity extends Activity {
	private String TAG = "LoadingImgActivity";
	private DisplayImageOptions options;
	/**
	 * Intent extra key under which callers pass the image URL; a missing extra leaves imageUrl
	 * null, which hides the placeholder and clears the image.
	 */
	public static final String IMAGEURL = "imageUrl";
	private Context context;
	private String imageUrl;
	private PhotoView photoView;
	private TextView bt_download;
	private ProgressBar pb_loading_vpp;
	// 图片缓存临时占位，不占位每次加载图片的时候图片会有闪屏现象
	private ImageView small_img_pv;
	/**
	 * 设置存储下载文件的路径.一般固定为Download目录
	 */
	private String path = Environment.getExternalStorageDirectory()+"/Download/";
	/**
	 * Created on the main thread during field initialisation, so the download thread posts its
	 * toasts through it to the UI.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_loading_img);
		initImageLoader();
		initData();
		initView();
	}

	public void initImageLoader() {
		// Disk cache file names are MD5 hashes of the URL and the cache holds at most 60 files;
		// the memory cache keeps one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 图片名字用md5
				.discCacheFileCount(60) // 设置图片缓存最多60张
				.build();

		// RoundedBitmapDisplayer with radius 0 draws the bitmap with square corners.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		ImageLoader.getInstance().init(config);
	}

	private void initData() {
		imageUrl = getIntent().getStringExtra(IMAGEURL);
		Log.d(TAG, "imageUrl:" + imageUrl);
	}

	private void initView() {
		photoView = (PhotoView) findViewById(R.id.sys_img_pv);
		// 点击结束当前activity返回之前的页面
		photoView
				.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float x, float y) {
						finish();
					}
				});
		// 下载图片按钮监听
		bt_download = (TextView) findViewById(R.id.bt_download);
		bt_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageViewPriviewUtils.downloadPic(LoadingImgActivity.this,imageUrl);
			}
		});

		/**
		 * 设置缓冲圈的显示
		 */
		pb_loading_vpp = (ProgressBar) findViewById(R.id.pb_loading_vpp);
		small_img_pv = (ImageView) findViewById(R.id.small_img_pv);
		findViewById(R.id.navigation_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 首先加载压缩后的图片进行占位。适当的时候会清除
		 */
		if (imageUrl != null&&!imageUrl.startsWith("file://")) {
			ImageLoader.getInstance().displayImage(imageUrl+"!200", small_img_pv,
					options);
		}else{
			small_img_pv.setVisibility(View.GONE);
		}
		refreshCurrentPicture(photoView, imageUrl);
	}

	/**
	 * 下载图片
	 */
	private void downloadPic(){
		File fileDir = new File(path);
		if (!fileDir.exists()) {// 如果下载目录不存在，创建
			fileDir.mkdir();
		}
		// 获取文件名字
		String[] strs = imageUrl.split("/");
		// The file name is the text after the last slash, e.g. a/b/c.jpg gives c.jpg.
		String fileName = strs[strs.length - 1];
		// 获取文件
		File fileCache = ImageLoader.getInstance().getDiscCache().get(imageUrl);
		File dontFile = new File(path + fileName);
		// Order matters: an existing file in the Download folder wins, then a copy from the
		// ImageLoader disk cache, and only then a network fetch.
		if (dontFile.exists()) {// 如果下载目录中该文件已存在，已存在的就不下载了
			ToastUtil.makeText(context, "文件已存在" + path + fileName, Toast.LENGTH_SHORT)
					.show();
		} else if (fileCache != null && fileCache.exists()) {
			// 如果在ImageLoader缓存有存在
			copyFile(fileCache, path + fileName);
		} else {
			// 确认都没有的话，在网络上下载
			downlodPicFromNet(path + fileName);
		}
	}
	/**
	 * 从网络中重新下载图片并保存到手机中
	 */
	private void downlodPicFromNet(final String filePath) {
		// Network I/O runs on a new thread, and toasts are posted back through handler because
		// this thread has no looper to show them.
		new Thread() {
			public void run() {
				try {
					URL url = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// The connect timeout is 20 s; a response code other than 200 ends the thread
					// without writing a file or showing a toast.
					conn.setConnectTimeout(20 * 1000);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream inStream = conn.getInputStream();
						File saveFile = new File(filePath);
						if (!saveFile.exists()) {
							saveFile.createNewFile();
						}
						FileOutputStream fs = new FileOutputStream(saveFile);
						byte[] buffer = new byte[1024];
						int byteread = 0;
						// read()判断读取的文件
						while ((byteread = inStream.read(buffer)) != -1) {
							fs.write(buffer, 0, byteread);
						}
						inStream.close();
						fs.close();
						handler.post(new Runnable() {
							public void run() {
								ToastUtil.makeText(context, "文件已下载到" + filePath, Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				} catch (Exception e) {
					// Any failure, including a bad URL or an I/O error mid-copy, shows the same
					// error toast.
					handler.post(new Runnable() {
						public void run() {
							ToastUtil.makeText(context, "下载文件操作出错", Toast.LENGTH_SHORT)
									.show();
						}
					});
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 文件拷贝
	 * 
	 * @param oldPath
	 *            原文件
	 * @param newPath
	 *            String 复制后路径
	 */
	private void copyFile(File oldPath, String newPath) {
		try {
			int byteread = 0;
			// Runs on the caller's thread and does nothing, not even a toast, when the source file
			// is missing.
			if (oldPath.exists())// 文件存在时
			{
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				File saveFile = new File(newPath);
				if (!saveFile.exists()) {
					saveFile.createNewFile();
				}
				FileOutputStream fs = new FileOutputStream(saveFile);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
				ToastUtil.makeText(context, "文件已下载到" + newPath, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			ToastUtil.makeText(context, "下载文件操作出错", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 显示当前的图片
	 * 
	 * @param head_url
	 *            加载头部图片url
	 */
	private void refreshCurrentPicture(final ImageView currentPicture, final String head_url) {
		// A null or empty URL clears the view instead of loading anything.
		if (head_url != null && !head_url.equals("")) {
			ImageLoader.getInstance().displayImage(head_url, currentPicture,
					options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// A failed load hides the spinner and the placeholder but leaves the
							// download button hidden.
							pb_loading_vpp.setVisibility(View.GONE);
							small_img_pv.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							pb_loading_vpp.setVisibility(View.GONE);
							small_img_pv.setVisibility(View.GONE);
							// Checks the field rather than imageUri, so the decision matches the
							// placeholder choice in initView.
							if(imageUrl != null&&!imageUrl.startsWith("file://")){
								bt_download.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,View view) {
						}

					});
		} else {
			currentPicture.setImageDrawable(null);
		}
	}
}
