/*
 * Captures a photo with the system camera, lets the user turn it by quarter turns, and writes a
 * full-size JPEG and a thumbnail JPEG to paths given by the caller. The three paths arrive as the
 * intent extras "photo", "pic" and "thumb". The camera writes to the first path, and every save
 * rewrites the other two from a bitmap on a background thread. Each save reports back through
 * handler: code 1 reloads the saved picture into r_img for display and rotation, and code 2 ends
 * the activity with result 1. Backing out or cancelling the camera ends it with result 2.
 */
package com.dornedex.traffic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornedex.traffic.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@SuppressLint("HandlerLeak")
public class OperatingPhotoActivity extends CommomActivity {
	private View left_circle, ok_circle, back, retake, right_circle;
	private ImageView show_operating_pic;
	/**
	 * Set in takePhoto to a file Uri for photoFileName and handed to the camera as the place to
	 * write the full capture.
	 */
	private Uri originalUri;
	private ProgressDialog pDialog;
	private String photoFileName, uploadPicFileName, uploadThumbFileName;
	/**
	 * The bitmap currently on screen; rotation replaces it with each turned copy, and the OK
	 * button saves whatever it holds. It stays null until the handler reloads it after a capture,
	 * and if it is still null rotation decodes it from the saved picture file first.
	 */
	private Bitmap r_img = null;
	private String TAG = "OperatingPhotoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		System.out.println(Environment.getExternalStorageDirectory().toString());
		// initData has to run before takePhoto, because the camera output path comes from the
		// extras it reads.
		initData();
		setContentView(R.layout.photo_rotation);
		initViews();
		takePhoto();
	}

	private void initData() {
		// getExtras() is used directly, so the caller has to start this activity with all three
		// string extras set.
		photoFileName = getIntent().getExtras().getString("photo");
		uploadPicFileName = getIntent().getExtras().getString("pic");
		uploadThumbFileName = getIntent().getExtras().getString("thumb");
	}

	private void initViews() {
		pDialog = new ProgressDialog(this);
		pDialog.setTitle("提示");
		pDialog.setMessage("处理图片中,请稍候...");

		show_operating_pic = (ImageView) findViewById(R.id.show_operating_pic);

		left_circle = findViewById(R.id.left_circle);
		left_circle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rotation(90);
			}
		});
		right_circle = findViewById(R.id.right_circle);
		right_circle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 270 degrees is a quarter turn the opposite way from the left button's 90.
				rotation(270);
			}
		});
		ok_circle = findViewById(R.id.ok_circle);
		ok_circle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code 2 makes the handler finish with result 1 once both the picture and the
				// thumbnail have been rewritten from the rotated image.
				saveBitmap(r_img, 2);
			}
		});

		back = findViewById(R.id.deal_image_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Result 2 is the same code used when the camera returns without RESULT_OK; result
				// 1 is set only in the handler after an OK save.
				setResult(2, data);
				finish();
				if (pDialog.isShowing()) {
					pDialog.cancel();
				}
			}
		});
		retake = findViewById(R.id.retake_new_photo);
		retake.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
	}

	/**
	 * 将当前图片旋转指定角度并显示
	 * 
	 * @param angle
	 */
	private void rotation(float angle) {
		// Each call turns whatever r_img holds, so turns add up: two 90-degree presses give 180.
		// For a quarter turn createBitmap swaps width and height, so 1024x768 becomes 768x1024,
		// and the last argument turns on filtering.
		int w, h;
		Bitmap img;
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		if (r_img == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = computeOpts(uploadPicFileName);
			File f = new File(uploadPicFileName);
			try {
				FileInputStream is = new FileInputStream(f);
				// A sample size of 1 decodes at full size, so the options object is only passed
				// when it actually shrinks the image.
				if (opts.inSampleSize > 1) {
					r_img = BitmapFactory.decodeStream(is, null, opts);
				} else {
					r_img = BitmapFactory.decodeStream(is, null, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			img = r_img;
			w = img.getWidth();
			h = img.getHeight();
		} else {
			img = r_img;
			w = img.getWidth();
			h = img.getHeight();
		}
		r_img = Bitmap.createBitmap(img, 0, 0, w, h, matrix, true);
		show_operating_pic.setImageBitmap(r_img);
	}

	/**
	 * Request code 1 is the one onActivityResult checks. Without mounted external storage it only
	 * shows an alert whose OK button does nothing, and the activity stays open.
	 */
	public void takePhoto() {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File tmpFile = new File(photoFileName);
				originalUri = Uri.fromFile(tmpFile);
				i.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
				startActivityForResult(i, 1);
			} else {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("请先确定正确加载SD卡？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Scales so that the longer side equals size and keeps the aspect ratio. For example,
	 * 4000x3000 with size 1024 gives a scale of 0.256 and a result of 1024x768. If both sides
	 * already fit, the same bitmap object is returned rather than a copy.
	 */
	private Bitmap getSmallImage(Bitmap mBitmap, int size) {
		Bitmap b;
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		if (width <= size && height <= size) {
			b = mBitmap;
		} else if (width > height) {
			float scal = (float) size / width;
			b = Bitmap.createScaledBitmap(mBitmap, (int) (width * scal),
					(int) (height * scal), false);
		} else {
			float scal = (float) size / height;
			b = Bitmap.createScaledBitmap(mBitmap, (int) (width * scal),
					(int) (height * scal), false);
		}
		return b;
	}

	public void saveBitmap(final Bitmap mBitmap, final int code) {
		if (mBitmap == null) {
			Toast.makeText(this, "图片加载错误，请重新选择", Toast.LENGTH_LONG).show();
		} else {
			if (!pDialog.isShowing()) {
				pDialog.show();
			}
			// Scaling, compressing and writing run off the main thread, and only the handler
			// message touches views afterwards. The progress dialog shown above stays up until the
			// handler cancels it.
			new Thread() {
				@Override
				@SuppressLint("NewApi")
				public void run() {
					try {
						Bitmap b = getSmallImage(mBitmap, 1024);
						File f_pic = new File(uploadPicFileName);
						FileOutputStream fOut = new FileOutputStream(f_pic,
								false);
						b.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
						fOut.flush();
						fOut.close();

						// The thumbnail is scaled from the original mBitmap, not from the 1024
						// copy, so mBitmap has to stay unrecycled until both files are written.
						b = getSmallImage(mBitmap, 120);
						File f_thumb = new File(uploadThumbFileName);
						FileOutputStream fos = new FileOutputStream(f_thumb,
								false);
						b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
						fos.flush();
						fos.close();
						// After recycling, the passed bitmap can no longer be drawn. For code 1
						// the handler decodes a fresh r_img from the saved file, and for code 2
						// the activity finishes.
						if (!mBitmap.isRecycled()) {
							mBitmap.recycle();
						}
						handler.sendEmptyMessage(code);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}

	}

	/**
	 * Picks a decode sample size from the file's byte length, not its pixel size: under 500 KB
	 * gives 1, under 1000 KB gives 2, under 2000 KB gives 3, under 4000 KB gives 4, and anything
	 * larger gives 5. A 1,536,000-byte file falls in the third band and returns 3. A missing file
	 * has length 0 and returns 1.
	 */
	private int computeOpts(String filePath) {
		File file = new File(filePath);
		Util.print("length-->" + file.length());
		long length = file.length();
		if (length < 500 * 1024) {
			return 1;
		} else if (length < 1000 * 1024) {
			return 2;
		} else if (length < 2000 * 1024) {
			return 3;
		} else if (length < 4000 * 1024) {
			return 4;
		} else {
			return 5;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = computeOpts(photoFileName);

					File f = new File(photoFileName);
					FileInputStream is = new FileInputStream(f);
					Bitmap bm;
					if (opts.inSampleSize > 1) {
						bm = BitmapFactory.decodeStream(is, null, opts);
					} else {
						bm = BitmapFactory.decodeStream(is, null, opts);
					}
					// Code 1 means the handler reloads and shows the saved picture instead of
					// finishing, so the user can rotate it next.
					saveBitmap(bm, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Any result other than RESULT_OK, such as a cancelled capture, closes this screen
				// with result 2.
				Intent dataIntent = new Intent();
				setResult(2, dataIntent);
				finish();
				if (pDialog.isShowing()) {
					pDialog.cancel();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause can come before initViews has created the dialog, hence the null check.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * Built with the no-argument constructor while the activity object is constructed, so its
	 * messages run on the main thread, where view updates are allowed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				Intent data = new Intent();
				setResult(1, data);
				finish();
				if (pDialog.isShowing()) {
					pDialog.cancel();
				}
				break;
			case 1:
				show_operating_pic.setImageBitmap(null);
				// The new r_img comes from the saved picture file, which is capped at 1024 pixels
				// per side, rather than from the full capture.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = computeOpts(uploadPicFileName);
				File f = new File(uploadPicFileName);
				try {
					FileInputStream is = new FileInputStream(f);
					if (opts.inSampleSize > 1) {
						r_img = BitmapFactory.decodeStream(is, null, opts);
					} else {
						r_img = BitmapFactory.decodeStream(is, null, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				show_operating_pic.setImageBitmap(r_img);
				Util.print("保存图片成功");
				if (pDialog.isShowing()) {
					pDialog.cancel();
				}
				break;
			}
		}
	};
}
