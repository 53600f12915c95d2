/*
 * A full-screen landscape capture screen that shows a camera preview and, on the capture button,
 * saves the latest preview frame as a JPEG to the photo file of the slot given by the "index"
 * extra, then finishes with RESULT_OK. The surface callbacks drive the camera: surfaceCreated
 * opens it and attaches the preview callback and holder, surfaceChanged configures it and starts
 * the preview, and surfaceDestroyed stops and releases it. isPreView records whether the preview
 * is running, so initCamera, onResume and onPause neither start nor stop it twice. onPreviewFrame
 * keeps the newest frame in mByte, which saveBitmap encodes; back and cancel finish with result 1.
 */
package com.dornedex.traffic.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dornedex.traffic.R;
import com.dornedex.traffic.utils.Util;

import java.io.File;
import java.io.FileOutputStream;

public class PicCameraActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener, Camera.PreviewCallback {

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private Button mTakePicBtn,mCancelBtn;
	private Camera mCamera;
	private RelativeLayout mBackRelay;
	/**
	 * Replaced on every preview frame; saveBitmap encodes whatever frame it holds when the capture
	 * button is pressed.
	 */
	private byte[] mByte;
	private int index;
	/**
	 * isPreView is true while the preview runs; isTakePic starts true and is cleared by the first
	 * capture tap, so later taps do nothing.
	 */
	private boolean isPreView, isTakePic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		this.setContentView(R.layout.pic_camera_layout);

		isTakePic = true;
		initView();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
	}

	private void initView() {
		Bundle mBundle = getIntent().getExtras();
		index = mBundle.getInt("index");
		mSurfaceView = (SurfaceView) findViewById(R.id.camera_main_sv);
		mTakePicBtn = (Button) findViewById(R.id.camera_main_iv_takepic);
		mBackRelay = (RelativeLayout) findViewById(R.id.camera_main_btn_back);
		mCancelBtn = (Button) findViewById(R.id.camera_main_btn_cancel);
		mTakePicBtn.setOnClickListener(this);
		mBackRelay.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mSurfaceHolder = mSurfaceView.getHolder();
		// 640x480 matches the preview size requested in initCamera;
		// setCameraDisplayOrientationAndSize later resets this size from the real preview size.
		mSurfaceHolder.setFixedSize(640, 480);
		mSurfaceHolder.setKeepScreenOn(true);
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * 初始化摄像头，设置参数
	 */
	private void initCamera() {
		// surfaceChanged may fire more than once, and this guard keeps an already running preview
		// from being configured and started again.
		if (mCamera != null && !isPreView) {
			try {
				Camera.Parameters cp = mCamera.getParameters();
				// 设置闪光模式
				cp.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				mCamera.setParameters(cp);
				cp.setPreviewFrameRate(4);
				cp.setPictureFormat(PixelFormat.JPEG);
				cp.setPreviewFormat(ImageFormat.NV16);// NV16
				cp.set("jpeg-quality", 100);
				cp.setPreviewSize(640, 480);
				mCamera.startPreview();
				mCamera.autoFocus(null);
				setCameraDisplayOrientationAndSize();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even when configuration threw, so a failed setup is not retried on later
			// surfaceChanged calls.
			isPreView = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts a preview that onPause stopped, but only while the camera is still open;
		// surfaceDestroyed sets mCamera to null.
		if (mCamera != null && !isPreView) {
			mCamera.startPreview();
			mCamera.autoFocus(null);
			isPreView = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null && isPreView) {
			mCamera.stopPreview();
			isPreView = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_main_iv_takepic:
			// Guards against double taps; the first accepted tap clears isTakePic and the activity
			// finishes right after saving.
			if (!isTakePic) {
				return;
			}
			isTakePic = false;
			// With no open camera the tap is still consumed, and because isTakePic is already
			// false, later taps are ignored.
			if (null != mCamera) {
				// 拍照
				saveBitmap();
				setResult(RESULT_OK);
				finish();
			} else
				return;
			break;
		case R.id.camera_main_btn_back:
		case R.id.camera_main_btn_cancel:
			// Result 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0); PicRoateActivity
			// finishes on any result other than RESULT_OK.
			setResult(1);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		initCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!isPreView) {
			try {
				mCamera = Camera.open();
				mCamera.setPreviewCallback(this);
				mCamera.setPreviewDisplay(mSurfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	Display display;

	@SuppressLint("NewApi") 
	private void saveBitmap() {
		try {
			// 将最近一帧预览数据保存为图片
			Camera.Parameters parameters = mCamera.getParameters();

			Camera.Size size = parameters.getPreviewSize(); // 获取预览大小

			// The frame bytes are read with the format and size the current parameters report.
			YuvImage image = new YuvImage(mByte, parameters.getPreviewFormat(),
					size.width, size.height, null); // 调用YuvImage获取jpeg数据

			File file = new File(Util.photo[0][index].photoFileName);
			FileOutputStream filecon = new FileOutputStream(file);
			int width = image.getWidth();
			int height = image.getHeight();

			// 裁剪为4:3
			int iHeigth = width * 3 / 4;
			int iWidth = 0;
			if (iHeigth >= height) {
				iHeigth = height;
				iWidth = iHeigth * 4 / 3;
			} else {
				iWidth = width;
			}
			image.compressToJpeg(new Rect(0, 0, iWidth, iHeigth), 100,
					filecon); // YuvImage压缩
			filecon.flush();
			filecon.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
 
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		mByte = data;
		Log.i("", "msg   data :  " + data.length);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("surfaceDestroyed");
		// Preview and callback are stopped before release; nulling mCamera keeps onResume and
		// initCamera from touching the released camera.
		if (mCamera != null) {
			if (isPreView) {
				mCamera.stopPreview();
			}
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	@SuppressLint("NewApi") 
	public void setCameraDisplayOrientationAndSize() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = rotation * 90;
		// rotation is a Surface.ROTATION_* value from 0 to 3, so degrees is 0 to 270. For a sensor
		// at 90, ROTATION_0 gives (90-0+360)%360 = 90 and ROTATION_90 gives 0.
		int result = (info.orientation - degrees + 360) % 360;
		mCamera.setDisplayOrientation(result);

		Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
		// width and height swap when the display orientation is 90 or 270
		if (result == 90 || result == 270) {
			mSurfaceHolder.setFixedSize(previewSize.height, previewSize.width);
		} else {
			mSurfaceHolder.setFixedSize(previewSize.width, previewSize.height);
		}
	}
}
