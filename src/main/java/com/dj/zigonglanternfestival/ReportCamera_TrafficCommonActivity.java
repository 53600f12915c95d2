/*
 * Shows a full-screen camera preview where the user can tap to focus, toggle the torch and take
 * one photo, then returns the saved JPEG's path to the caller. The surface callbacks own the
 * camera: surfaceCreated opens and configures it and schedules a first focus at the screen centre,
 * and surfaceDestroyed releases it. A shutter tap calls takePicture, and onPictureTaken decodes,
 * orients and stores the image on a background thread. It finishes with RESULT_OK and the path
 * under "result_path" when the file exists, and with RESULT_CANCELED otherwise. The isClick flag
 * blocks a second capture until the result is set.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dj.zigonglanternfestival.dialog.DialogProgress;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.BitmapUtils;
import com.dj.zigonglanternfestival.utils.CameraUtil;
import com.dj.zigonglanternfestival.utils.ImageFactory;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.DeviceUtils;

public class ReportCamera_TrafficCommonActivity extends Activity implements SurfaceHolder.Callback,View.OnClickListener,Camera.PictureCallback,Camera.AutoFocusCallback, View.OnTouchListener{

	private static final String TAG = ReportCamera_TrafficCommonActivity.class.getSimpleName();

	private Camera camera; 
	private SurfaceView surfaceView; //相机预览图层
	private View reportcamera_img_takepic;//拍照
	private View reportcamera_img_close;//关闭
	/**
	 * Fixed once in onCreate from the current time, so every capture in one instance of this
	 * screen targets the same file.
	 */
	private String PATH_TEMPPIC;//路径
	private Camera.Size previewSize;//预览尺寸
	private View view_focus = null;//聚焦动画
	private RelativeLayout frameLayout = null;//聚焦动画父图层
	private boolean isNeedFocus = true;
	private Context context;
	/**
	 * Carries the delayed first focus. It is cleared in surfaceDestroyed and onDestroy so that
	 * focusOnTouch never runs after the camera has been released and set to null.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题
		context = this;
		setContentView(R.layout.activity_reportcamera_traffic_common);
		PATH_TEMPPIC = getCapturePhotoSavePath();
		initView();
		initListener();
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.reportcamera_surface_preview);
		// Push buffers are required for a camera preview surface on old Android versions and are
		// ignored on newer ones.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		reportcamera_img_takepic = findViewById(R.id.reportcamera_img_takepic);
		reportcamera_img_close = findViewById(R.id.reportcamera_img_close);
		frameLayout = (RelativeLayout) findViewById(R.id.frame_layout);
		view_focus = findViewById(R.id.view_focus);
		
		// 闪光灯
		mRecordLed = (Button) findViewById(R.id.record_camera_led);
		// The flash button stays visible and clickable only on devices reporting LED flash
		// support, so open and close are reachable only there.
		if (DeviceUtils.isSupportCameraLedFlash(getPackageManager()))
		{
			mRecordLed.setOnClickListener(this);
		}
		else
		{
			mRecordLed.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initListener() {
		surfaceView.getHolder().addCallback(this);
		reportcamera_img_takepic.setOnClickListener(this);
		reportcamera_img_close.setOnClickListener(this);
		frameLayout.setOnTouchListener(this);
	}
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if(id == R.id.reportcamera_img_close){
			finish();//销毁当前Activity
		}else if(id == R.id.reportcamera_img_takepic){
			// isClick is cleared before takePicture and set again only in setImageResult, so
			// repeated taps during capture never start a second takePicture.
			if (isClick) {
				isClick = false;
				camera.takePicture(null, null, this);
			}
		} 
		else if (id == R.id.record_camera_led)
		{
			Log.i("infos", "闪光灯 --> isFirst :" + isFirst);
			// isFirst true means the torch was last switched off, or never switched on; each click
			// flips it.
			if (isFirst)
			{
				open();
				isFirst = false;
				Log.i("infos", "闪光灯 --> isFirst : open " + isFirst);
			}
			else
			{
				close();
				isFirst = true;
				Log.i("infos", "闪光灯 --> isFirst : close " + isFirst);
			}
		}
	}
	/**
	 * Torch mode keeps the LED lit during preview. Any failure, including a null camera, is logged
	 * and swallowed.
	 */
	private void open() 
	{
		try
		{
			Log.i("infos", "闪光灯 --> open 执行");
			android.hardware.Camera.Parameters mParameters = camera.getParameters();
			mParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(mParameters);
		}
		catch (Exception ex)
		{
			Log.i("infos", "闪光灯 --> open ex");
			ex.printStackTrace();
		}
	}

	private void close() 
	{
		try
		{
			Log.i("infos", "闪光灯 --> close 执行");
			android.hardware.Camera.Parameters mParameters = camera.getParameters();
			mParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(mParameters);
		}
		catch (Exception ex)
		{
			Log.i("infos", "闪光灯 --> close ex");
			ex.printStackTrace();
		}


	}

	private Button mRecordLed;
	private boolean isFirst = true;
	private boolean isClick = true;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {

			// Opens the first back-facing camera. If the camera is busy or absent, the resulting
			// exception lands in the catch below and shows the failure dialog.
			camera = Camera.open();

			setParamsMatchScreen(camera);
			int screenWidth = AndroidUtil.getScreenWidth(context);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)surfaceView.getLayoutParams();
			// Sizes the view to the rotated preview's aspect ratio. For example, a 1920x1080
			// preview on a 1080-pixel-wide screen gives width 1080*1080/1920 = 607 and height
			// 1080. The multiplication happens before the integer division.
			lp.width = previewSize.height * screenWidth / previewSize.width;
			lp.height = screenWidth;
			surfaceView.setLayoutParams(lp); 
			camera.setPreviewDisplay(holder);

			// Rotates only the on-screen preview for portrait use; the captured JPEG bytes are not
			// affected.
			camera.setDisplayOrientation(90);// 图像方向

			// The first focus is deferred one second after configuration.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setFirstFocus();
				}
			}, 1000);

		} catch (Exception e) {
			e.printStackTrace();

			showDialog();

		}
	}

	private void setFirstFocus() 
	{
		// The centre is computed in screen coordinates, matching the raw coordinates that onTouch
		// passes to focusOnTouch.
		int height = AndroidUtil.getScreenHeight(this) - getResources().getDimensionPixelSize(R.dimen.title_height);
		int width = AndroidUtil.getScreenWidth(this);
		L.i(TAG, "--->>>focusLayoutHeight:" + height + ",focusWidth:" + width);

		focusOnTouch(width/2, height/2);

	}

	/**
	 * Failure dialog whose only acting button closes the activity; cancelClick does nothing.
	 */
	private void showDialog() throws Resources.NotFoundException 
	{
		String title = context.getResources().getString(R.string.offline_open_wifi_title);
		String content = context.getResources().getString(R.string.open_camera_fail);
		NoCancleButtonDialogEntify commonDialogEntity = new NoCancleButtonDialogEntify();
		commonDialogEntity.setTitleStr(title);
		commonDialogEntity.setContentStr(content);
		commonDialogEntity.setContext(context);
		commonDialogEntity.setaClick(new AbsCommonDialog.AbsCommonDialogClick() {
			@Override
			public void confirmClick() {
				finish();
			}
			@Override
			public void cancelClick() {

			}
		});
		NoCancleButtonDialogFactory factory = new NoCancleButtonDialogFactory(commonDialogEntity);
		factory.createDialog().show();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		handler.removeCallbacksAndMessages(null);
		// The order is: detach the preview callback, stop the preview, then release the camera.
		// Setting the field to null marks the camera as released.
		if (camera != null) {  
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	private void setParamsMatchScreen(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		//预览图片大小设置
		previewSize = CameraUtil.getInstance().getPropPreviewSizeByMinHeight(parameters.getSupportedPreviewSizes(), 2000);
		parameters.setPreviewSize(previewSize.width, previewSize.height);  //预览大小
		L.i(TAG, "--->>>previewSize w:" + previewSize.width + ",h:" + previewSize.height);
		//拍照图片大小设置
		Camera.Size pictrueSize = CameraUtil.getInstance().getPropPictureSizeByHeight(parameters.getSupportedPictureSizes(), 2000);
		parameters.setPictureSize(pictrueSize.width, pictrueSize.height);
		L.i(TAG, "--->>>pictrueSize w:" + pictrueSize.width + ",h:" + pictrueSize.height);
		camera.setParameters(parameters);
		camera.startPreview();
	}

	@Override
	public void onPictureTaken(final byte[] data, Camera camera) {
		// onPreExecute and onPostExecute run on the UI thread around the dialog, while decoding
		// and writing run off it in doInBackground.
		new AsyncTask<Void, Void, Void>() {
			DialogProgress dialogProgress = null;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialogProgress = new DialogProgress(context);
				dialogProgress.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				L.i(TAG, "--->>>onPictureTaken");
				pictureTakenOperation(data);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dialogProgress.dismiss();
				// Only a written file is returned with RESULT_OK; otherwise the screen closes with
				// RESULT_CANCELED.
				if (new File(PATH_TEMPPIC).exists()) {
					setImageResult();
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		}.execute();
	}

	/**
	 * Runs on the worker thread. Any exception deletes the target file, so onPostExecute finds no
	 * file and cancels instead of returning a partial image.
	 */
	private void pictureTakenOperation(byte[] data) {
		long t1 = System.currentTimeMillis();
		try {				
			Bitmap originalMap = BitmapUtils.Bytes2Bimap(data);//第一步
			long t2 = System.currentTimeMillis();
			L.i(TAG, "--->>>(t2-t1):" + (t2-t1));
			
			originalMap = CameraUtil.getInstance().setTakePicktrueOrientation(0, originalMap);//第二步
			long t3 = System.currentTimeMillis();
			L.i(TAG, "--->>>(t3-t2):" + (t3-t2));
			
			ImageFactory.storeImage(originalMap, PATH_TEMPPIC); //第三步
			
			// The bitmap is recycled after storing to free its pixel memory; the guard skips a
			// null or already recycled bitmap.
			if (originalMap != null && !originalMap.isRecycled()) { 
				originalMap.recycle();
			}
			
			long t4 = System.currentTimeMillis();
			L.i(TAG, "--->>>(t4-t3):" + (t4-t3));
			
		} catch (Exception e) {
			e.printStackTrace();
			new File(PATH_TEMPPIC).delete();
		}
	}



	/**
	 * 	聚焦
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) 
	{
		// The indicator shows success or failure, and setFocusView clears it one second later.
		if(success)
		{
			isNeedFocus = false;
			view_focus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_focus_focused));//设置聚焦成功
		} 
		else 
		{
			view_focus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_focus_failed));//设置聚焦失败
		}
		setFocusView();
	}
	// 获取拍摄相片保存路径  SD卡优先  
	private String getCapturePhotoSavePath(){  
		String savePath = "";  
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
			String iamgeCachePath = getImageCachePath();  
			savePath = iamgeCachePath + File.separator + System.currentTimeMillis() + ".jpg";
		} else {  
			savePath = getFilesDir() + File.separator + System.currentTimeMillis() + ".jpg";  
		}     
		return savePath;  
	} 


	/*
	 * 图片缓存路径
	 */
	private String getImageCachePath(){  
		// Creates the directory on demand; the result of mkdirs is not checked.
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "panda" + File.separator + "cache" + File.separator + "image";  
		File file = new File(path);  
		if(!file.exists()){  
			file.mkdirs();  
		}  
		return path;  
	}   

	/**
	 * Deletes only plain files, not subdirectories, in the same cache directory. It returns true
	 * whenever the directory existed, even if some deletes failed, and false when it is absent or
	 * an exception such as a null listing occurs.
	 */
	public static boolean  deleteAllCacheImage() { 


		boolean result = false;  
		try {  
			String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "panda" + File.separator + "cache" + File.separator + "image";  
			File file = new File(path);    

			if(file!=null&&file.exists()&&file.isDirectory()){  
				File files[] = file.listFiles();    
				for(File f:files){  
					if(f.isFile()){   
						f.delete();  
					}  
				}  
				result = true;  
			}  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
		return result;  
	}





	private void setFocusView()
	{
		// 一秒后清除聚焦图标
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view_focus.setBackgroundDrawable(null);
			}
		}, 1000);
	}

	private void setImageResult()
	{
		// Re-enables the shutter before returning the path.
		isClick = true;
		Intent intent = new Intent();
		intent.putExtra("result_path", PATH_TEMPPIC);
		setResult(RESULT_OK,intent);
		finish();


	}    


	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// On down, the indicator is centred on the touch point in frameLayout's coordinates. On
		// up, focusing uses raw screen coordinates, because focusOnTouch compares them with
		// frameLayout's on-screen bounds. Returning true consumes the down event so that the up
		// event arrives.
		if (event.getAction() == MotionEvent.ACTION_DOWN) 
		{  
			int viewWidth =view_focus.getWidth();
			int viewHeight =view_focus.getHeight();
			view_focus.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_focus_focusing));
			view_focus.setX(event.getX()-viewWidth/2);
			view_focus.setY(event.getY()-viewHeight/2);
		}else if (event.getAction() == MotionEvent.ACTION_UP) 
		{  
			focusOnTouch(event.getRawX(), event.getRawY());

		}  
		return true;
	}

	@SuppressLint("NewApi")
	public void focusOnTouch(float x,float y)
	{

		int[] location = new int[2];
		// 聚焦兼容
		frameLayout.getLocationOnScreen(location);   // 获取位置 区域是 X(location[0]~frameLayout.getWidth()) Y(location[1]~ frameLayout.getHeight)
		// The focus area matches the indicator's size, and the metering area is 1.5 times larger.
		Rect focusRect = calculateTapArea(view_focus.getWidth(), view_focus.getHeight(), 1f, x, y, location[0], location[0] + frameLayout.getWidth(), location[1], location[1] + frameLayout.getHeight());
		Rect meteringRect = calculateTapArea(view_focus.getWidth(), view_focus.getHeight(), 1.5f, x, y, location[0], location[0] + frameLayout.getWidth(), location[1], location[1] + frameLayout.getHeight());
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

		// Areas are set only when the camera reports support for them; 1000 is the highest area
		// weight the Camera API accepts.
		if (parameters.getMaxNumFocusAreas() > 0) 
		{
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			focusAreas.add(new Camera.Area(focusRect, 1000));

			parameters.setFocusAreas(focusAreas);
		}

		if (parameters.getMaxNumMeteringAreas() > 0) 
		{
			List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
			meteringAreas.add(new Camera.Area(meteringRect, 1000));

			parameters.setMeteringAreas(meteringAreas);
		}

		// A rejected parameter set is ignored, and autofocus is still attempted with the camera's
		// current settings.
		try 
		{
			camera.setParameters(parameters);
		} 
		catch (Exception e) 
		{
		}

		try 
		{
			camera.autoFocus(ReportCamera_TrafficCommonActivity.this);
		} 
		catch (Exception e) 
		{
		}
	}

	/**
	 * Maps a screen point into the camera's -1000..1000 area space. For example, with preview
	 * bounds 0..1080 by 0..1920, a 100x100 indicator, multiple 1 and a tap at (540,960): unitx is
	 * 0.54 and unity is 0.96. That gives left (-50/0.54) = -92, top -52, right -92+185 = 93 and
	 * bottom -52+104 = 52. The casts truncate toward zero.
	 */
	public Rect calculateTapArea(int focusWidth, int focusHeight, float areaMultiple, float x, float y, int previewleft, int previewRight, int previewTop, int previewBottom) 
	{
		int areaWidth = (int) (focusWidth * areaMultiple);
		int areaHeight = (int) (focusHeight * areaMultiple);
		int centerX = (previewleft + previewRight) / 2;
		int centerY = (previewTop + previewBottom) / 2;
		double unitx = ((double) previewRight - (double) previewleft) / 2000;
		double unity = ((double) previewBottom - (double) previewTop) / 2000;
		// right and bottom below are computed from the already clamped left and top.
		int left = clamp((int) ((x - areaWidth / 2 - centerX) / unitx), -1000, 1000);
		int top = clamp((int) (((y - areaHeight / 2 - centerY) / unity)), -1000, 1000);
		int right = clamp((int) (left + areaWidth / unitx), -1000, 1000);
		int bottom = clamp((int) (top + areaHeight / unity), -1000, 1000);

		return new Rect(left, top, right, bottom);
	}

	/**
	 * Both bounds are inclusive, so clamp(1000, -1000, 1000) returns 1000.
	 */
	public int clamp(int x, int min, int max) 
	{
		if (x > max) 
		{
			return max;
		}
		if (x < min) 
		{
			return min;
		}

		return x;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
