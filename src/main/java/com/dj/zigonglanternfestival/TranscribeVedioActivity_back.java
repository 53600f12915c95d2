/*
 * Records a video from the camera into an MP4 file while a button is held, and returns the file
 * path to the caller. onCreate finds the views, wires the touch handler and the surface callback,
 * then reads the time limit and output path from the intent. When the surface is created the
 * camera is opened and its preview sized. Pressing the button starts a timer and the
 * MediaRecorder; releasing it stops both and posts the result unless the button was dragged above
 * the top. Timer ticks reach mHandler, which shrinks the progress bar and stops recording at the
 * limit.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.MyCamPara;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录制视频
 */
public class TranscribeVedioActivity_back extends Activity implements
		OnClickListener {

	private final static String TAG = TranscribeVedioActivity_back.class
			.getSimpleName();

	/**
	 * Intent extra with the maximum recording length in seconds; initData falls back to 10 when it
	 * is absent.
	 */
	public static final String EXTRA_TRANSCRIBE_VEDIO_TIME = "transcribe_vedio_time";// 录制时长

	/**
	 * Key under which setVedioResult returns the recorded path, set only when that file exists.
	 */
	public static final String RESULT_PATH = "result_path"; // 结果路径
	private ImageView transcribeVedioCloseIv;// 关闭
	private Button transcribeVedioBtn;// 开始录制视频按钮
	private TextView transcribeVedioCancelTv;// 取消录制
	private SurfaceView transcribeVediosv;
	private int transcribeVedioTime;// 录制的视频时长 单位s
	private Camera mCamera;
	/**
	 * Touch y recorded on ACTION_DOWN; later move and up events measure their offset from it.
	 */
	private float oldY;
	/**
	 * Resting y of the record button, read in surfaceCreated; drags stay between 0 and this value
	 * and ACTION_UP snaps back to it.
	 */
	private float initTranscribeVedio;

	private MediaRecorder mediarecorder;// 录制视频的类

	private SurfaceHolder surfaceHolder;

	private View transcribe_vedio_press;
	/**
	 * Full measured width of the progress bar, read in surfaceCreated; it stands for "no time
	 * used".
	 */
	private float maxPress;

	private String path;
	private Timer timer;

	public static final String VIDEO_PATH = "video_path"; // 视频路径

	/**
	 * Chosen in setParamsMatchScreen_New2 and reused by startRecording as the video size, so the
	 * encoded frames match the preview.
	 */
	private int previewSizeWidth;
	private int previewSizeHeight;
	/**
	 * Message 1 carries the elapsed milliseconds from the timer thread; message 2 resets the bar.
	 * Because the Handler is built with no Looper argument, it runs on the thread that constructs
	 * the activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Long time = (Long) msg.obj;
				// With a 10 s limit the cutoff is 10000 ms: the timer stops, recording ends and
				// the result is posted.
				if (time >= transcribeVedioTime * 1000) {
					cancelRecordTime();
					endRecording();
					setVedioResult();
				}
				// Fraction of time used; for example, 2500 / 10000 = 0.25 leaves the bar at 0.75
				// of maxPress.
				double simpleSize = (double) time
						/ (transcribeVedioTime * 1000);
				transcribe_vedio_press.getLayoutParams().width = (int) (maxPress - maxPress
						* simpleSize);
				transcribe_vedio_press.requestLayout();
				break;
			case 2:
				// Sent by cancelRecordTime so the bar shows full width again after recording
				// stops.
				transcribe_vedio_press.getLayoutParams().width = LayoutParams.MATCH_PARENT;
				transcribe_vedio_press.requestLayout();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the title bar to be removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_transcribe_vedio);
		// loadView has to run first because bindListener attaches listeners to the views it finds;
		// initData then sets path before any touch can start recording.
		loadView();
		bindListener();
		initData();
	}

	/**
	 * 绑定控件
	 */
	private void loadView() {
		transcribeVedioCloseIv = (ImageView) findViewById(R.id.transcribe_vedio_close);
		transcribeVedioBtn = (Button) findViewById(R.id.transcribe_vedio_btn);
		transcribeVedioCancelTv = (TextView) findViewById(R.id.transcribe_vedio_cancel_tv);
		transcribeVediosv = (SurfaceView) findViewById(R.id.transcribe_vedio_sv);
		transcribe_vedio_press = findViewById(R.id.transcribe_vedio_press);
		surfaceHolder = transcribeVediosv.getHolder();

		// Push-buffer surfaces are what older Android versions need for a camera preview; newer
		// versions ignore this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		transcribeVedioTime = getIntent().getIntExtra(
				EXTRA_TRANSCRIBE_VEDIO_TIME, 10);
		path = getIntent().getStringExtra(VIDEO_PATH);

		// When no path is given, the file name is built from the stored WEIBO_PHONE value (or a
		// random 0–99 when it is missing), an underscore and the current millis, under
		// /panda/video/ on external storage.
		if (path == null || path.equals("")) {
			path = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "/panda/video/"
					+ File.separator
					+ SharedPreferencesUtil.getString("WEIBO_PHONE",
							new Random().nextInt(100) + "")
					+ "_"
					+ System.currentTimeMillis() + ".mp4";
			// Creates the parent folders so MediaRecorder can create the file; the mkdirs result
			// is not checked.
			new File(path).getParentFile().mkdirs();
		}

	}

	/**
	 * 绑定监听器
	 */
	private void bindListener() {
		transcribeVedioBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The timer starts before the recorder. If startRecording fails, both are
					// undone and false is returned, so the button gets no further events from this
					// gesture.
					startRecordTime();
					oldY = event.getY();
					transcribeVedioCancelTv.setVisibility(View.VISIBLE);
					// Camera index 0 selects the 90° orientation hint in startRecording.
					if (!startRecording(mCamera, 0, path)) {
						endRecording();
						cancelRecordTime();
						transcribeVedioCancelTv.setVisibility(View.GONE);
						return false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					float y = event.getY();
					float dy = y - oldY;
					float translationY = transcribeVedioBtn.getY();
					// Example: resting y 800, current y 800, dy -50 gives 750, which is inside (0,
					// 800), so the button moves up. Moves that leave that range are dropped.
					if (dy + translationY > 0
							&& dy + translationY < initTranscribeVedio) {
						transcribeVedioBtn.setY(transcribeVedioBtn.getY() + dy);
					}
					break;
				case MotionEvent.ACTION_UP:
					float dy1 = event.getY() - oldY;
					float translationY1 = transcribeVedioBtn.getY();
					// Snaps the button back before stopping, so it is in place whether the gesture
					// counts as a cancel or not.
					transcribeVedioBtn.setY(initTranscribeVedio);
					endRecording();

					cancelRecordTime();
					transcribeVedioCancelTv.setVisibility(View.GONE);
					// 上滑到顶部之外时视为取消，不返回结果
					if (!(dy1 + translationY1 < 0)) {
						setVedioResult();
					}
					// Returns false after handling the release; the press itself was already
					// consumed by returning true on ACTION_DOWN.
					return false;
				default:
					return false;
				}
				return true;
			}
		});
		transcribeVedioCloseIv.setOnClickListener(this);

		addSurfaceCallBack();
	}

	/**
	 * 设置视频路径,并关闭该页面
	 */
	private void setVedioResult() {
		// Waits 300 ms before checking the file. The activity finishes either way; if the file is
		// missing, no result is set, so the caller gets RESULT_CANCELED.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (new File(path).exists()) {
					// 返回消息
					Intent intent = new Intent();
					intent.putExtra(RESULT_PATH, path);
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		}, 300);
	}

	/**
	 * 开始录制时间
	 */
	private void startRecordTime() {
		// Daemon timer, so it cannot keep the process alive.
		timer = new Timer(true);
		// The first tick comes after 1000 ms and then every 100 ms. milliSecond is captured when
		// the task is built, so each tick reports the time since the press, and the bar stays
		// still for the first second.
		timer.scheduleAtFixedRate(new TimerTask() {

			private long milliSecond = System.currentTimeMillis();

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(1, System
						.currentTimeMillis() - milliSecond);
				mHandler.sendMessage(msg);
			}
		}, 1000, 100);
	}

	/**
	 * 取消时间计时
	 */
	private void cancelRecordTime() {
		if (timer != null) {
			timer.cancel();
			// Drops queued tick messages before sending the reset, so an already queued tick
			// cannot redraw a partial bar over it.
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessage(2);
		}
	}

	private void addSurfaceCallBack() {
		surfaceHolder.addCallback(new Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

				// Stops the recorder before the camera is stopped and released, because the
				// recorder is still using it.
				endRecording();
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					mCamera = Camera.open();
					setParamsMatchScreen_New2(mCamera);
					mCamera.setPreviewDisplay(surfaceHolder);
					// Rotates the preview 90° for a portrait screen; startRecording applies the
					// same rotation through its orientation hint.
					mCamera.setDisplayOrientation(90);
					mCamera.startPreview();

					// Captured once the surface exists; these values set the drag bounds and the
					// bar's full width for every later recording.
					initTranscribeVedio = transcribeVedioBtn.getY();
					maxPress = transcribe_vedio_press.getMeasuredWidth();
					Log.i("aaaaaaaaaa", maxPress + " " + transcribeVedioTime);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {

			}
		});
	}

	/**
	 * 根据目标尺寸和宽高比匹配合适的预览分辨率
	 * 
	 * @param sizes
	 *            镜头支持的尺寸集合
	 * @param w
	 *            目标宽度
	 * @param h
	 *            目标高度
	 * @return 最合适的尺寸
	 */
	private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;// 设置一个宽高比的误差
		// For the fixed 480×320 target the ratio is 1.5.
		double targetRatio = (double) w / h;
		int targetHeight = h;

		// A null list gives null; setParamsMatchScreen_New2 only calls this with a non-null list.
		if (sizes == null)
			return null;

		Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		// Try to find an size match aspect ratio and size
		// 尝试在比例相同的情况下按照高度最小偏差取最合适尺寸
		for (Size size : sizes) {
			double ratio = (double) size.width / size.height;
			// Example with target 1.5: 640×480 (1.333) differs by 0.167 and is skipped, while
			// 720×480 (1.5) is kept with a height gap of 160.
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			// The strict less-than keeps the first of several equally close sizes.
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		// 无法找到与指定宽高比相同的尺寸，需要忽略尺寸比例偏差 // 那么就只是按照高度最小偏差选取合适的尺寸
		if (optimalSize == null) {
			// Second pass over every size, matching on height alone, for when no size came within
			// the ratio tolerance.
			minDiff = Double.MAX_VALUE;
			for (Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	boolean isTest = true;
	/**
	 * Fixed target for the preview size, passed as (max, min) = (480, 320), so a landscape ratio
	 * is sought even though the display is portrait.
	 */
	int mSurfaceViewWidth = 480;
	int mSurfaceViewHeight = 320;

	private void setParamsMatchScreen_New2(Camera camera) {

		Camera.Parameters parameters = camera.getParameters();
		// 自动闪光
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		List<Size> previewSizeList = parameters.getSupportedPreviewSizes();
		if (previewSizeList != null) {
			Size mPreviewSize = getOptimalPreviewSize(previewSizeList, Math
					.max(mSurfaceViewWidth, mSurfaceViewHeight), Math.min(
					mSurfaceViewWidth, mSurfaceViewHeight));
			previewSizeWidth = mPreviewSize.width;
			previewSizeHeight = mPreviewSize.height;
			L.i(TAG, "--->>>previewWidth:" + previewSizeWidth
					+ ",previewHeight:" + previewSizeHeight);
			parameters.setPreviewSize(previewSizeWidth, previewSizeHeight);
		}
		// Applied even when no preview sizes are reported, so the auto flash setting still takes
		// effect.
		camera.setParameters(parameters);

	}

	/**
	 * While isTest is true, the MyCamPara sizes are computed but both picture and preview are set
	 * to 480×320.
	 */
	private void setParamsMatchScreen_New(Camera camera) {

		/************* 设置合适的相机参数 开始 *******************/
		Camera.Parameters parameters = camera.getParameters();
		// 自动闪光
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		// 拍摄图片
		List<Size> listPicSize = parameters.getSupportedPictureSizes();
		Size pictureS = MyCamPara.getInstance().getPictureSize(listPicSize,
				800);
		if (isTest) {
			parameters.setPictureSize(mSurfaceViewWidth, mSurfaceViewHeight);
		} else {
			parameters.setPictureSize(pictureS.width, pictureS.height);
		}
		// 拍摄图片的预览
		List<Size> previewSizeList = parameters.getSupportedPreviewSizes();
		Size listPicturePreviewSize = MyCamPara.getInstance().getPreviewSize(
				previewSizeList, 800);
		if (isTest) {
			parameters
					.setPreviewSize(mSurfaceViewWidth, mSurfaceViewHeight);
		} else {
			parameters.setPreviewSize(listPicturePreviewSize.width,
					listPicturePreviewSize.height);
		}

		camera.setParameters(parameters);
		/************* 设置合适的相机参数 结束 *******************/
	}

	/**
	 * 设置setParamsMatchScreen
	 * 
	 * @param camera
	 */
	private void setParamsMatchScreen(Camera camera) {
		// Logs the supported video sizes, then takes preview sizes whose width/height is below the
		// screen's height/width and keeps one whenever its height is nearer the screen width. The
		// picture size is then the last supported one that shares the preview's width or height.
		Camera.Parameters parameters = camera.getParameters();

		if (parameters != null) {
			List<Size> videoSizes = parameters.getSupportedVideoSizes();
			for (Size s : videoSizes) {
				L.i(TAG, "--->>>videoSizes width:" + s.width
						+ "height:" + s.height);
			}
		} else {
			L.i(TAG, "--->>>videoSizes null");
		}

		int PreviewWidth = parameters.getPreviewSize().width;
		int PreviewHeight = parameters.getPreviewSize().height;

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int screenHeight = outMetrics.heightPixels;
		int screenWidth = outMetrics.widthPixels;

		List<Size> sizeList = parameters.getSupportedPreviewSizes();
		L.i(TAG, "--->>>sizeList:" + sizeList.size());
		if (sizeList.size() > 1) {
			Iterator<Size> itor = sizeList.iterator();
			while (itor.hasNext()) {
				Size cur = itor.next();
				if (((double) cur.width / cur.height < (double) screenHeight
						/ screenWidth))
				{
					if (screenWidth == PreviewHeight
							|| screenWidth - cur.height < screenWidth
									- PreviewHeight) {
						PreviewWidth = cur.width;
						PreviewHeight = cur.height;
					}
				}
			}
		}
		parameters.setPreviewSize(PreviewWidth, PreviewHeight);

		List<Size> listPicSize = parameters.getSupportedPictureSizes();
		int PicWidth = parameters.getPictureSize().width;
		int PicHeight = parameters.getPictureSize().height;
		L.i(TAG, "--->>>sizeList2:" + listPicSize.size());
		Iterator<Size> itor = listPicSize.iterator();
		while (itor.hasNext()) {
			Size cur = itor.next();
			if (PreviewWidth == cur.width || PreviewHeight == cur.height) {
				PicWidth = cur.width;
				PicHeight = cur.height;
			}
		}
		parameters.setPictureSize(PicWidth, PicHeight);

		// 自动闪光
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);

		camera.setParameters(parameters);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees a recorder that endRecording did not release before the activity is destroyed.
		if (mediarecorder != null) {
			mediarecorder.release();
			mediarecorder = null;
		}
	}

	/**
	 * 结束录制
	 */
	private void endRecording() {
		if (mCamera != null) {
			// 重新锁定相机，再停止并释放录制类
			synchronized (mCamera) {
				// The camera is locked back to the app before the recorder is stopped and freed.
				// Any exception is swallowed, including a stop with no recorded data or a null
				// recorder, so the call can be repeated.
				try {
					mCamera.lock();
					mediarecorder.stop();
					mediarecorder.reset();
					mediarecorder.release();
					mediarecorder = null;
					Log.i("", "k_test endRecording()");
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 开始录制
	 * 
	 */
	@SuppressLint("InlinedApi")
	public Boolean startRecording(final Camera camera, final int mCurrentCamIndex,
			final String fPath) {
		// Locks on the field mCamera, the same monitor endRecording uses, so start and stop do not
		// interleave.
		synchronized (mCamera) {
			boolean mSDCardMounted = android.os.Environment
					.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED);
			// Without mounted external storage, false is returned and the recorder is not touched.
			if (mSDCardMounted) {

				try {
					// Unlocking hands the camera over to MediaRecorder; this has to happen before
					// setCamera.
					this.mCamera.unlock();
				} catch (Exception e) {
				}

				// A recorder left over from an earlier attempt is reset and reused rather than
				// rebuilt.
				if (mediarecorder == null) {
					mediarecorder = new MediaRecorder();
				} else {
					mediarecorder.reset();
				}

				// 设置MediaRecorder的属性，需按此顺序调用
				mediarecorder.setCamera(this.mCamera);
				mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 需要录音权限
				mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

				mediarecorder
						.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);// 输出格式
				mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				// 设置视频编码 码率
				mediarecorder.setVideoEncodingBitRate(1024 * 1024 * 1);

				// Index 0 gets a 90° hint and 1 gets 270°; any other index sets no hint.
				if (mCurrentCamIndex == 0) {
					// 设置视频拍摄时，角度旋转。
					mediarecorder.setOrientationHint(90);
				} else if (mCurrentCamIndex == 1) {
					mediarecorder.setOrientationHint(270);
				}

				mediarecorder.setVideoSize(previewSizeWidth,previewSizeHeight);
				mediarecorder.setOutputFile(fPath);

				mediarecorder.setPreviewDisplay(surfaceHolder.getSurface()); // 为MediaRecorder提供预览Surface

				// If prepare or start throws, false is returned and the touch handler calls
				// endRecording to undo.
				try {
					mediarecorder.prepare();
					mediarecorder.start();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

				return true;
			} else {
				return false;
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The close icon finishes without calling setResult, so the caller sees RESULT_CANCELED.
		if (v.getId() == R.id.transcribe_vedio_close) {
			finish();
		}
	}
}
