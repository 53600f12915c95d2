/*
 * Records a short video while a button is held, shows a live camera preview, and returns the saved
 * file's path to the caller. Creating the preview surface opens and configures the camera and sets
 * isInit, which gates the touch handler. Pressing starts MediaRecorder and a timer whose ticks
 * reach mHandler, which shrinks a progress bar and stops recording at the time limit. Releasing
 * stops recording, and unless the button was dragged above the top of its parent, setVedioResult
 * sets the result and finishes. Destroying the surface stops the timer and recording and then
 * releases the camera.
 */
package com.dj.zigonglanternfestival;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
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
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class TranscribeVedioActivity extends Activity implements
		View.OnClickListener {
	protected static final String TAG = TranscribeVedioActivity.class
			.getSimpleName();
	public static final String EXTRA_TRANSCRIBE_VEDIO_TIME = "transcribe_vedio_time";
	private static final String FAIL_TO_CONNECT_TO_CAMERA_SERVICE = "Fail to connect to camera service";
	public static final String VIDEO_PATH = "video_path";
	public static final String RESULT_PATH = "result_path";
	/**
	 * Recording limit in seconds, read from the intent with a default of 10 and multiplied by 1000
	 * when compared with elapsed milliseconds.
	 */
	private int transcribeVedioTime;
	private ImageView transcribeVedioCloseIv;
	private Button transcribeVedioBtn;
	private SurfaceView transcribeVediosv;
	private TextView transcribeVedioCancelTv;
	/**
	 * Resting Y of the record button, captured once the preview starts, used as the lower drag
	 * bound and restored on release.
	 */
	private float initTranscribeVedio;
	private float oldY;
	private MediaRecorder mediarecorder;
	private SurfaceHolder surfaceHolder;
	private Camera mCamera;
	private String path;
	/**
	 * False until surfaceCreated succeeds and again after surfaceDestroyed; while false the button
	 * ignores touches, so recording never starts without an open camera.
	 */
	private boolean isInit = false;

	private Timer timer;
	private View transcribe_vedio_press;
	/**
	 * Full pixel width of the progress bar, measured in surfaceCreated, from which the
	 * remaining-time width is computed.
	 */
	private float maxPress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_transcribe_vedio);
		// Views must be found before bindListener attaches listeners and the surface callback to
		// them.
		loadView();
		bindListener();
		initData();
	}

	private void loadView() {
		transcribeVedioCloseIv = (ImageView) findViewById(R.id.transcribe_vedio_close);
		transcribeVedioBtn = (Button) findViewById(R.id.transcribe_vedio_btn);
		transcribeVedioCancelTv = (TextView) findViewById(R.id.transcribe_vedio_cancel_tv);
		transcribeVediosv = (SurfaceView) findViewById(R.id.transcribe_vedio_sv);
		transcribe_vedio_press=findViewById(R.id.transcribe_vedio_press);
		surfaceHolder = transcribeVediosv.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void initData() {
		transcribeVedioTime = getIntent().getIntExtra(
				EXTRA_TRANSCRIBE_VEDIO_TIME, 10);
		path = getIntent().getStringExtra(VIDEO_PATH);
		// A missing or empty extra falls back to a generated path, whose parent directories are
		// created so MediaRecorder can write the file.
		if (path == null || path.equals("")) {
			path = getVideoPath();
			new File(path).getParentFile().mkdirs();
		}
	}

	public static String getVideoPath() {
		// Builds external storage plus a panda/video folder plus a name made of the stored
		// WEIBO_PHONE value (or a random 0 to 99 when absent), an underscore, the current
		// milliseconds and .mp4, so successive calls give distinct names.
		String path = Environment.getExternalStorageDirectory().getPath()
				+ File.separator
				+ "/panda/video/"
				+ File.separator
				+ SharedPreferencesUtil.getString(
						"WEIBO_PHONE", "" + new Random().nextInt(100)) + "_"
				+ System.currentTimeMillis() + ".mp4";
		return path;
	}

	private void bindListener() {
		transcribeVedioBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				L.i(TAG, "--->>>isInit:" + isInit);
				if (!isInit) {
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startRecordTime();
					oldY = event.getY();
					transcribeVedioCancelTv.setVisibility(View.VISIBLE);
					// Camera type 0 gives a 90 degree orientation hint to the recorder.
					startRecording(mCamera, 0, path);
					return true;
				case MotionEvent.ACTION_MOVE:
					float newY = event.getY();
					float yy = newY - oldY;
					float translationY = transcribeVedioBtn.getY();
					// Moves the button by the finger's offset only while its new Y stays between 0
					// and the resting Y, so it can be dragged upward but never below its start.
					if (translationY + yy > 0
							&& translationY + yy < initTranscribeVedio) {
						transcribeVedioBtn.setY(transcribeVedioBtn.getY() + yy);
					}
					return true;
				case MotionEvent.ACTION_UP:
					float yy2 = event.getY() - oldY;
					float translationY2 = transcribeVedioBtn.getY();
					transcribeVedioBtn.setY(initTranscribeVedio);
					endRecording();
					cancelRecordTime();
					transcribeVedioCancelTv.setVisibility(View.GONE);
					// A release point above the parent's top (offset plus button Y below 0) skips
					// the result; otherwise the result is delivered.
					if (!(yy2 + translationY2 < 0)) {
						setVedioResult();
					}
				default:
					break;
				}
				return false;
			}
		});
		transcribeVedioCloseIv.setOnClickListener(this);
		addSurfaceCallBack();
	}

	private void setVedioResult() {
		// After 300 ms the result is set only if the output file exists, and the activity finishes
		// either way.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (new File(path).exists()) {
					Intent intent = new Intent();
					intent.putExtra(RESULT_PATH, path);
					setResult(Activity.RESULT_OK, intent);
				}
				finish();
			}
		}, 300);
	}

	private void startRecordTime() {
		// A daemon timer, so it cannot keep the process alive.
		timer = new Timer(true);

		// 以固定的频率去执行定时器任务

		timer.scheduleAtFixedRate(new TimerTask() {

			// Captured when the task is created, so each tick reports milliseconds since the
			// press; ticks start after 1000 ms and repeat every 100 ms.
			private long milliSecond = System.currentTimeMillis();

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(1, Long
						.valueOf(System.currentTimeMillis() - milliSecond));

				mHandler.sendMessage(msg);

			}

		}, 1000, 100);
	}

	private void cancelRecordTime() {
		if (timer != null) {

			timer.cancel();

			// Dropping queued ticks first stops a late tick from shrinking the bar after message 2
			// has reset it.
			mHandler.removeMessages(1);

			mHandler.sendEmptyMessage(2);

		}
	}

	private void addSurfaceCallBack() {
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					L.i(TAG, "--->>>surfaceCreated");
					mCamera = Camera.open();
					setParamsMatchScreen(mCamera);
					mCamera.setPreviewDisplay(surfaceHolder);
					mCamera.setDisplayOrientation(90);
					mCamera.startPreview();
					// Layout is done by the time the surface exists, so the button's Y and the
					// bar's measured width are real values here.
					initTranscribeVedio = transcribeVedioBtn.getY();
					maxPress=transcribe_vedio_press.getMeasuredWidth();
					isInit = true;
					Log.i("aaaaaaaaaa", maxPress+" "+transcribeVedioTime);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG,
							"sssssssssssssssssssssssssssssssssssssssssssssssssssssssssssssss");
					// Any failure to open or configure the camera shows a toast and closes the
					// activity, leaving isInit false.
					ToastUtil.makeText(TranscribeVedioActivity.this, "摄像头没有权限!",
							Toast.LENGTH_SHORT).show();
					TranscribeVedioActivity.this.finish();
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

				L.i(TAG, "--->>>surfaceDestroyed");

				// The timer and recording are stopped before the camera is released, because
				// endRecording needs mCamera to lock it.
				cancelRecordTime();
				endRecording();
				try {
					// 关闭预览并释放资源
					mCamera.stopPreview();
					mCamera.release();
					mCamera=null;
					isInit = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 使预览尺寸和照片尺寸适配屏幕
	private void setParamsMatchScreen(Camera camera) {
		if (camera != null) {
			Parameters params = camera.getParameters();
			int PreviewWidth, PreviewHeight, PicWidth, PicHeight;
			PreviewWidth = params.getPreviewSize().width;
			PreviewHeight = params.getPreviewSize().height;
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The height is treated as the long side and the width as the short side, which fits a
			// portrait screen.
			int dismax = dm.heightPixels;
			int dismin = dm.widthPixels;
			List<Size> listPreSize = params.getSupportedPreviewSizes();
			if (listPreSize.size() > 1) {
				Iterator<Size> itor = listPreSize.iterator();
				while (itor.hasNext()) {
					Size cur = itor.next();
					// Takes a supported size narrower in aspect than the screen if its height is
					// greater than the current choice, or if the current height equals the screen
					// width. For a 1080x1920 screen, 1280x720 (ratio 1.777) is skipped and 640x480
					// (ratio 1.333) qualifies.
					if ((double) cur.width / (double) cur.height < (double) dismax
							/ dismin) {
						if (dismin == PreviewHeight
								|| dismin - cur.height < dismin
										- PreviewHeight) {
							PreviewWidth = cur.width;
							PreviewHeight = cur.height;
						}

					}
				}
			}
			params.setPreviewSize(PreviewWidth, PreviewHeight);

			List<Size> listPicSize = params.getSupportedPictureSizes();

			PicWidth = params.getPictureSize().width;
			PicHeight = params.getPictureSize().height;
			Iterator<Size> itor = listPicSize.iterator();
			while (itor.hasNext()) {
				Size cur = itor.next();
				// Keeps the last picture size sharing a width or height with the chosen preview
				// size; with no match, the current picture size stays.
				if (PreviewWidth == cur.width || PreviewHeight == cur.height) {
					PicWidth = cur.width;
					PicHeight = cur.height;
				}
			}
			params.setPictureSize(PicWidth, PicHeight);
			// 设置摄像头自动闪光
			List<String> flashModes = params.getSupportedFlashModes();
			if (flashModes != null && flashModes.contains("auto")) {
				params.setFlashMode("auto");
			}
			camera.setParameters(params);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.transcribe_vedio_close:
			finish();
			break;
		default:
			break;
		}
	}

	private void endRecording() {
		try {
			if (mCamera != null && mediarecorder != null) {
				synchronized (mCamera) {
					// startRecording unlocks the camera for MediaRecorder, so it is locked again
					// here first. If stop fails, such as without a successful start, the partial
					// file is deleted and the recorder is still released.
					mCamera.lock();
					try {
						mediarecorder.stop();
					} catch (RuntimeException e) {
						e.printStackTrace();
						new File(path).delete();
					}
					mediarecorder.reset();
					mediarecorder.release();
					mediarecorder = null;
					Log.i("", "k_test endRecording()");
				}
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint("InlinedApi")
	public Boolean startRecording(Camera paramCamera, int cameraType,
			String filename) {
		// Locks on the camera object that endRecording also locks on, so starting and stopping
		// cannot overlap; a null mCamera throws here before any try.
		synchronized (this.mCamera) {
			try {
				// The passed camera is replaced, so only the activity's open camera is used.
				paramCamera = this.mCamera;
				if (!Environment.getExternalStorageState().equals("mounted")) {
					return false;
				} else {
					try {
						// MediaRecorder can use the camera only after the app unlocks it.
						this.mCamera.unlock();
					} catch (Exception e) {
					}
					// An existing recorder is reset and reused instead of being created again.
					if (mediarecorder == null)
						mediarecorder = new MediaRecorder();
					else
						mediarecorder.reset();
					mediarecorder.setCamera(this.mCamera);
					mediarecorder.setAudioSource(0x00000001);
					mediarecorder.setVideoSource(0x00000001);
					mediarecorder
							.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					mediarecorder
							.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
					mediarecorder.setAudioEncoder(3);
					mediarecorder.setVideoEncodingBitRate(1048576);
					if (cameraType == 0) {
						mediarecorder.setOrientationHint(90);
					} else if (cameraType == 1) {
						mediarecorder.setOrientationHint(270);
					}
					// 设置录像的分辨率
					mediarecorder.setVideoSize(640, 480);
					// 设置视频输出文件路径，注意，你应该有写SD卡的权限
					mediarecorder.setOutputFile(filename);

					mediarecorder.setPreviewDisplay(this.surfaceHolder
							.getSurface());
					try {
						mediarecorder.prepare();

						// 开始录像
						mediarecorder.start();
					} catch (Exception e) {
						e.printStackTrace();
						// Returns false if the storage is not mounted or if prepare or start
						// throws; other exceptions are printed and true is still returned.
						return false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	/**
	 * Created on the UI thread with the activity, so timer ticks sent from the timer thread are
	 * handled where views may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Long time = (Long) msg.obj;
				// When the limit is reached, recording stops and the result is delivered, and the
				// bar still receives this tick's width.
				if (time >= transcribeVedioTime * 1000) {
					cancelRecordTime();
					endRecording();
					setVedioResult();
				}
				LayoutParams par = transcribe_vedio_press.getLayoutParams();
				double simpleSize = (double)time/(double)(transcribeVedioTime*1000);
				// Width is the share of time left, so with a 10 second limit, a 600 px bar and
				// 2500 ms elapsed, the ratio is 0.25 and the width is 450 px.
				par.width = (int) (maxPress - maxPress*simpleSize);
				transcribe_vedio_press.requestLayout();
				break;
			case 2:
				LayoutParams par1 = transcribe_vedio_press.getLayoutParams();
				// Message 2, sent by cancelRecordTime, restores the bar to full width.
				par1.width = LayoutParams.MATCH_PARENT;
				transcribe_vedio_press.requestLayout();
				break;
			default:
				break;
			}
		}
	};
}
