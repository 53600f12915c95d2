/*
 * Lets the user file a complaint with a title, body, phone number and email, and optionally attach
 * one photo and one voice clip. The picture button opens a context menu that starts the camera or
 * the gallery. onActivityResult decodes the returned image, and saveBitmap writes an upload copy
 * and a thumbnail on a worker thread. The handler then shows the thumbnail and sets isChooseImage.
 * Holding the voice button records to a fixed 3GP file until the finger lifts. The submit button
 * starts AsyncDataLoader, whose callback checks the fields, posts them with any files to the
 * intent's URL, and then closes the screen or shows an error.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.utils.AsyncDataLoader;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络举报
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class ComplaintsActivity extends Activity implements View.OnClickListener {
	String TAG = "ComplaintsActivity";
	// ITEM1 and ITEM2 are both the context menu item ids and the startActivityForResult request
	// codes, so onActivityResult can tell camera results from gallery results by the same values.
	private static final int ITEM1 = Menu.FIRST;
	private static final int ITEM2 = Menu.FIRST + 1;
	private View creatPic;
	private View creatVoice;
	private Button sendform;
	ImageView iv_image;
	// Set only by the handler once both image files are on disk; the upload callback reads it to
	// decide whether to attach the picture.
	private boolean isChooseImage = false;
	// True after a recording has been stopped and false after it is deleted; it gates both
	// playback and the voice attachment.
	private boolean isVoice = false;
	private ProgressDialog pDialog;
	View btn_home;
	// 录音
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	// Set in onCreate to the external storage root plus audiorecordtest.3gp, so each new recording
	// overwrites the previous one.
	private static String mFileName = null;
	ImageView re_voice;
	LinearLayout play_voice;
	LinearLayout delete_voice;
	TextView voice_time;
	InputMethodManager imm;
	// 长按录音
	long start_time;
	// True only between a successful MediaRecorder.start and the matching stop, which keeps
	// stopRecording from running without an active recorder.
	private boolean recordering = false;
	Uri originalUri;
	private Context mctx;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaints);
		// The launching intent must carry extras with a "url" string; the form is posted to that
		// address.
		url = getIntent().getExtras().getString("url");
		creatPic = findViewById(R.id.create_pic);
		creatVoice = findViewById(R.id.create_voice);
		sendform = (Button) findViewById(R.id.sendform);
		iv_image = (ImageView) findViewById(R.id.creat_p_image);
		btn_home = findViewById(R.id.btn_home);
		re_voice = (ImageView) findViewById(R.id.re_voice);
		play_voice = (LinearLayout) findViewById(R.id.play_voice);
		voice_time = (TextView) findViewById(R.id.voice_time);
		delete_voice = (LinearLayout) findViewById(R.id.delete_voice);
		mctx = this;
		// Registering the picture view makes a long press, and a plain click through
		// performLongClick in onClick, open the camera/gallery menu.
		registerForContextMenu(creatPic);
		creatPic.setOnClickListener(this);
		play_voice.setOnClickListener(this);
		sendform.setOnClickListener(this);
		btn_home.setOnClickListener(this);
		delete_voice.setOnClickListener(this);

		pDialog = new ProgressDialog(this);
		pDialog.setTitle("提示");
		pDialog.setMessage("处理图片中,请稍候...");

		// Recording starts from the long-click listener and stops from ACTION_UP in the touch
		// listener; both return false so the view still gets its default handling.
		creatVoice.setOnTouchListener(imageButtonTouchListener);
		creatVoice.setOnLongClickListener(imageButtonLongListener);
		mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mFileName += "/audiorecordtest.3gp";
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	View.OnLongClickListener imageButtonLongListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Toast.makeText(ComplaintsActivity.this, "开始录音", Toast.LENGTH_SHORT)
					.show();
			// A recording that is still running is stopped first, so only one MediaRecorder is
			// active at a time.
			if (recordering)
				stopRecording();
			startRecording();
			return false;
		}
	};

	private View.OnTouchListener imageButtonTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:

				// A short tap that never reached the long-click threshold has no recording, so it
				// only shows the toast.
				if (recordering)
					stopRecording();
				Toast.makeText(ComplaintsActivity.this, "已松开",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			return false;
		}
	};

	// Runs on the main thread; message 1 comes from saveBitmap's worker after both files are
	// written, so the thumbnail is read back from disk here.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				isChooseImage = true;
				// Clearing the old bitmap and background first keeps a previous selection from
				// showing behind the new thumbnail.
				iv_image.setImageBitmap(null);
				iv_image.setBackgroundDrawable(null);
				iv_image.setImageBitmap(BitmapFactory
						.decodeFile(Util.UPLOAD_THUMB_Temp));
				Util.print("保存图片成功");
				if (pDialog.isShowing()) {
					pDialog.cancel();
				}

				break;
			default:
				break;
			}
		}
	};

	// The recorder is set up in the order MediaRecorder requires: source, output format, output
	// file, encoder, then prepare. If prepare fails, the recorder is released and recordering
	// stays false, so a later finger lift does not call stop.
	private void startRecording() {
		start_time = System.currentTimeMillis();
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();

		recordering = true;

	}

	// On success the record hint is hidden and the play and delete controls are shown. An
	// exception from stop is only logged and leaves isVoice and the controls as they were.
	private void stopRecording() {
		try {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
			isVoice = true;
			recordering = false;
			re_voice.setVisibility(View.GONE);
			play_voice.setVisibility(View.VISIBLE);
			delete_voice.setVisibility(View.VISIBLE);
			// The label shows whole elapsed seconds through long division; for example, started at
			// 10000 ms and stopped at 13700 ms gives 3700 / 1000 = 3, shown as 3''.
			voice_time.setText((int) Math.floor((System.currentTimeMillis() - start_time) / 1000) + "\'\'");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startPlaying() {
		mPlayer = new MediaPlayer();
		try {
			// Plays the file last written by the recorder; an IOException is swallowed, so nothing
			// plays.
			mPlayer.setDataSource(mFileName);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("选择上传方式：");
		menu.add(0, ITEM1, 0, "拍照上传");
		menu.add(0, ITEM2, 0, "手机相册");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ITEM1:
			takePhoto();
			break;
		case ITEM2:
			getLocalPicture();
			break;
		}
		return true;
	}

	// 拍照上传
	public void takePhoto() {
		try {
			String status = android.os.Environment.getExternalStorageState();
			if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to Util.PHOTO_TEMP, and
				// onActivityResult reads it from that file rather than from the returned intent.
				File tmpFile = new File(Util.PHOTO_TEMP);
				if (!tmpFile.exists()) {
					tmpFile.createNewFile();
				}
				originalUri = Uri.fromFile(tmpFile);
				i.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
				startActivityForResult(i, ITEM1);
			} else {
				// Without mounted external storage no camera is started; the dialog's button only
				// closes it.
				new AlertDialog.Builder(ComplaintsActivity.this)
						.setTitle("提示").setMessage("请先确定正确加载SD卡？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
			}
		} catch (Exception e) {

		}

	}

	// 处理图片
	private int computeOpts(String filePath) {
		// Maps the file's byte length to a decode sample factor: under 500 KB gives 1, under 1000
		// KB gives 2, under 2000 KB gives 3, under 4000 KB gives 4, and anything larger gives 5.
		// For example, a 1572864-byte photo is at least 1024000 but under 2048000, so it decodes
		// with factor 3. A missing file has length 0 and gets 1.
		File file = new File(filePath);
		long filelen = file.length();
		int s = 1;
		if (filelen < 500 * 1024) {
			s = 1;
		} else if (filelen < 1000 * 1024) {
			s = 2;
		} else if (filelen < 2000 * 1024) {
			s = 3;
		} else if (filelen < 4000 * 1024) {
			s = 4;
		} else {
			s = 5;
		}
		return s;
	}

	// 从相册
	public void getLocalPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, ITEM2);
	}

	// Returns the bitmap itself when both sides fit within qulity; otherwise it scales so the
	// longer side becomes qulity and keeps the aspect ratio. For example, 3000x2000 at 1024 uses
	// scal 1024/3000 ≈ 0.3413 and gives 1024x682.
	private Bitmap getSmallImage(Bitmap mBitmap, int qulity) {
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		Bitmap b = null;
		if ((width <= qulity) && (height <= qulity)) {
			b = mBitmap;
		} else {

			if (width > height) {
				// 缩放比例
				float scal = (float) qulity / width;
				b = Bitmap.createScaledBitmap(mBitmap, (int) (width * scal),
						(int) (height * scal), false);
			} else {
				float scal = (float) qulity / height;
				b = Bitmap.createScaledBitmap(mBitmap, (int) (width * scal),
						(int) (height * scal), false);
			}
		}
		return b;
	}

	// 保存图片到sdcard
	public void saveBitmap(final Bitmap mBitmap) {
		Log.i(TAG, "asd");
		// A null bitmap means decoding failed, so no files are written and isChooseImage keeps its
		// earlier value.
		if (mBitmap == null) {
			Toast.makeText(ComplaintsActivity.this, "图片加载错误，请重新选择", Toast.LENGTH_LONG).show();
			return;
		} else {
			if (!pDialog.isShowing()) {
				pDialog.show();
			}
			new Thread() {
				@Override
				public void run() {
					try {
						// Two JPEGs at quality 80 are written: a copy of up to 1024 pixels for
						// upload and one of up to 120 pixels for the on-screen thumbnail.
						Bitmap b = getSmallImage(mBitmap, 1024);
						File f_pic = new File(Util.UPLOAD_PIC_Temp);
						if (!f_pic.exists()) {
							f_pic.createNewFile();
						}
						FileOutputStream fOut = new FileOutputStream(f_pic,
								false);
						// 把位图输出到指定的文件中
						b.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
						fOut.flush();
						fOut.close();
						Log.i(TAG, "adfdgdfgd");

						b = getSmallImage(mBitmap, 120);
						File f_thumb = new File(Util.UPLOAD_THUMB_Temp);
						if (!f_thumb.exists()) {
							f_thumb.createNewFile();
						}
						FileOutputStream fos = new FileOutputStream(f_thumb,
								false);
						b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
						fos.flush();
						fos.close();

						// Recycling waits until both copies are compressed, because getSmallImage
						// can return mBitmap itself when the image is already small.
						if (!mBitmap.isRecycled()) {
							mBitmap.recycle();
						}
						// Sent only after both files are closed, so the handler never decodes a
						// half-written thumbnail; if anything throws, no message is sent.
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i(TAG, "adfdgdfgd");
					}

				}
			}.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照上传
		if (ITEM1 == requestCode) {
			if (resultCode == RESULT_OK) {// 通过intent拿到path 通过io流最终形成bitmap
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();

					// The factor comes from the file size on disk; when it is 1, the image is
					// decoded at full size with no options.
					opts.inSampleSize = computeOpts(Util.PHOTO_TEMP);
					File f = new File(Util.PHOTO_TEMP);
					FileInputStream is = new FileInputStream(f);
					Bitmap bm = null;
					if (opts.inSampleSize > 1) {
						bm = BitmapFactory.decodeStream(is, null, opts);
					} else {
						bm = BitmapFactory.decodeStream(is, null, null);
					}
					saveBitmap(bm);
					iv_image.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			}
		} else if (ITEM2 == requestCode) {
			if (resultCode == RESULT_OK)// 通过intent拿到path 通过io流最终形成bitmap
			{
				try {
					String path = "";
					// The gallery returns a content Uri, which is queried for its DATA column to
					// get a file path, so computeOpts can read the file's length. If the column
					// read fails, path stays empty, opening the file throws, and the outer catch
					// ends with no image.
					originalUri = data.getData();
					ContentResolver cr = this.getContentResolver();
					Cursor cursor = cr.query(originalUri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					cursor.moveToFirst();
					try {
						path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
						Util.print("error");
					}

					Util.print("string-->" + path);
					File f = new File(path);
					FileInputStream is = new FileInputStream(f);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = computeOpts(path);
					Bitmap bm = null;
					if (opts.inSampleSize > 1) {
						bm = BitmapFactory.decodeStream(is, null, opts);
					} else {
						bm = BitmapFactory.decodeStream(is, null, null);
					}
					saveBitmap(bm);
					iv_image.setVisibility(View.VISIBLE);

				} catch (Exception e) {
				}

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity explicitly and still passes the key on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity itself hides the soft keyboard, if a focused view has
		// a window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.create_pic == id) {
			creatPic.performLongClick();
			return;
		}

		else if (R.id.play_voice == id) {

			if (isVoice)
				startPlaying();
		} else if (R.id.sendform == id) {
			// The callback's onStart posts to this activity's url field, not to the path given
			// here; the ROOT_ID extra from the launching intent is also passed to the loader.
			new AsyncDataLoader(asyncRemoteCallback, mctx, "/api/apps/edit_form.json?api_key=", "", "", "", getIntent().getStringExtra(ConfigInfo.COMM.ROOT_ID))
			.execute();
		} else if (R.id.btn_home == id) {
			finish();
			return;
		} else if (R.id.delete_voice == id) {
			// Only the flag and the controls are reset; the audio file remains on disk until the
			// next recording overwrites it.
			isVoice = false;
			re_voice.setVisibility(View.VISIBLE);
			play_voice.setVisibility(View.GONE);
			delete_voice.setVisibility(View.GONE);
		}
	}

	// mRet carries the outcome from onStart to onFinish: a validation message, the response text
	// from HttpUtils.postFile, or "false" when posting throws an IOException.
	private AsyncDataLoader.Callback asyncRemoteCallback = new AsyncDataLoader.Callback() {
		// 联网进行提交

		String mRet = null;

		@SuppressLint("ShowToast")
		@Override
		public void onStart(String url, String method) {
			Map<String, String> params = new HashMap<String, String>();
			Map<String, File> files = null;
			String title = ((EditText) findViewById(R.id.title)).getText()
					.toString().trim();
			String body = ((EditText) findViewById(R.id.body)).getText()

			.toString().trim();
			String telephone = ((EditText) findViewById(R.id.telephone))
					.getText().toString().trim();
			String email = ((EditText) findViewById(R.id.email)).getText()
					.toString().trim();
			// Fields are checked in the order title, body, telephone, email, and only the first
			// empty one is reported.
			if (title == null || title.equals("")) {
				mRet = "标题不能为空";
			} else if (body == null || body.equals("")) {
				mRet = "内容不能为空";
			} else if (telephone == null || telephone.equals("")) {
				mRet = "电话不能为空";
			} else if (email == null || email.equals("")) {
				mRet = "邮件不能为空";
			} else {
				params.put("title", title);
				params.put("body", body);
				params.put("telephone", telephone);
				params.put("email", email);
				// files stays null when neither a picture nor a voice clip is attached; otherwise
				// the map is created by whichever attachment comes first, with keys "pic" and
				// "voice".
				if (isChooseImage) {
					files = new HashMap<String, File>();
					files.put("pic", new File(Util.UPLOAD_PIC_Temp));
				}
				if (isVoice) {
					if (!isChooseImage) {
						files = new HashMap<String, File>();
					}
					files.put("voice", new File(mFileName));
				}
				try {

					mRet = HttpUtils.postFile(ComplaintsActivity.this.url.toString(), params, files);
				} catch (IOException e) {
					e.printStackTrace();
					mRet = "false";
				}

			}
		}

		@SuppressLint("ShowToast")
		@Override
		public void onStart(String url, String method, String uri) {

		}

		@SuppressLint("ShowToast")
		@Override
		public void onFinish() {
			// Validation messages are shown as they are, the listed failure strings show the
			// generic send-failed text, and any other result counts as success: the activity
			// closes and shows send-ok.
			if (mRet == "标题不能为空" || mRet == "内容不能为空" || mRet == "电话不能为空"
					|| mRet == "邮件不能为空") {
				Toast.makeText(mctx,  mRet, 3000).show();
				return;
			}
			if (mRet == "网络异常?" || mRet == "暂时没有消息!" || mRet == "用户名或密码错误?"
					|| mRet == "未获到数据！" || mRet == "404" || mRet == "false") {
				Toast.makeText(mctx,  mctx.getString(R.string.send_fail),3000).show();
				return;
			}
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString(ConfigInfo.COMM.SEND_TYPE, ConfigInfo.COMM.WEIBO_MSG);
			i.putExtras(b);
			finish();

			Toast.makeText(mctx, mctx.getString(R.string.send_ok), 3000).show();

		}

		@Override
		public void onPrepare() {

		}
	};

}
