/*
 * Manages one photo slot: on first creation it opens PicCameraActivity for the slot's index. It
 * then decodes the captured file with size-based downsampling and writes a JPEG of at most 1024px
 * and a thumbnail of at most 120px on a worker thread. The rotate buttons turn the shown bitmap by
 * 90 or 270 degrees, and retake opens the camera again. OK saves the rotated image through the
 * same path and finishes with result 1 carrying mPositon. The worker reports through the handler:
 * 1 shows the saved picture, 2 finishes, 3 reports failure. index and mPositon are kept in the
 * instance state bundle across recreation.
 */
package com.dornedex.traffic.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PicRoateActivity extends Activity implements View.OnClickListener {

	private LinearLayout leftLl, rightLl, ll_ok;
	private Bitmap r_img = null;
	private String TAG = "PicRoateActivity";
	private int index = -1;// --标识是第几张图片
	Button retaken, btn_back;
	/**
	 * Position returned to the caller with result 1; it stays 0 when the intent carries no
	 * position extra.
	 */
	int mPositon;
	
	private ImageView img ;
	private ProgressDialog pDialog ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// On recreation mPositon and index are read back. Otherwise index comes from the intent, and the
		// position only when that extra is present.
		if (savedInstanceState != null) {
			mPositon = savedInstanceState.getInt("mPositon");
			index = savedInstanceState.getInt("index", -1);
		} else {
			Bundle mBundle = getIntent().getExtras();
			index = mBundle.getInt("index");
			if (getIntent().hasExtra(ConfigInfo.COMM.FIELD_POSITION)) {
				mPositon = getIntent().getIntExtra(
						ConfigInfo.COMM.FIELD_POSITION, -1);
			}
		}
		pDialog = new ProgressDialog(this);
		pDialog.setTitle("提示") ;
		pDialog.setMessage("处理图片中,请稍候...") ;
		
		// The camera opens only on first creation; after recreation, the result of the earlier
		// launch still arrives in onActivityResult.
		if (savedInstanceState == null) {
			takePhoto();
		}
		setContentView(R.layout.activity_pic_operating);
		img= (ImageView) findViewById(R.id.pic_operating_img) ;
		leftLl = (LinearLayout) findViewById(R.id.left_circle_lay);
		leftLl.setOnClickListener(this);
		rightLl = (LinearLayout) findViewById(R.id.right_circle_lay);
		rightLl.setOnClickListener(this);
		ll_ok = (LinearLayout) findViewById(R.id.ok_circle_lay);
		ll_ok.setOnClickListener(this);
		retaken = (Button) findViewById(R.id.retake_photo);
		retaken.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.pic_image_back);
		btn_back.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed, so the screen is left only through its buttons or a
		// camera result other than RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putInt("mPositon", mPositon);
		savedInstanceState.putInt("index", index);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mPositon = savedInstanceState.getInt("mPositon");
	}

	// 拍照
	public void takePhoto() {
		try {
			String status = Environment.getExternalStorageState();
			// The camera screen writes to a file path, so it opens only when external storage is
			// mounted; otherwise a dialog with a no-op button is shown.
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				Intent intet = new Intent(PicRoateActivity.this,
						PicCameraActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("index", index);
				intet.putExtras(mBundle);
				// Request code 5 is the only case onActivityResult handles.
				startActivityForResult(intet, 5);
			} else {
				new AlertDialog.Builder(PicRoateActivity.this)
				.setTitle("提示")
				.setMessage("请先确定正确加载SD卡？")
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

	/**
	 * Scales so that the longer side equals size and keeps the aspect ratio, e.g. 2048x1536 with
	 * size 1024 gives scal 0.5 and 1024x768. A bitmap already within size is returned as the same
	 * object.
	 */
	private Bitmap getSmallImage(Bitmap mBitmap, int size) {
		int bWidth = mBitmap.getWidth();
		int bHeight = mBitmap.getHeight();
		Bitmap b;
		if (bWidth > size || bHeight > size) {
			if (bWidth > bHeight) {
				float scal = ((float) size) / bWidth;
				b = Bitmap.createScaledBitmap(mBitmap, (int) (bWidth * scal),
						(int) (bHeight * scal), false);
			} else {
				float scal = ((float) size) / bHeight;
				b = Bitmap.createScaledBitmap(mBitmap, (int) (bWidth * scal),
						(int) (bHeight * scal), false);
			}
		} else {
			b = mBitmap;
		}
		return b;
	}

	/**
	 * code 1 follows a capture and code 2 follows OK; the code passes through unchanged as the
	 * handler message once both files are written.
	 */
	public void saveBitmap(final Bitmap mBitmap, final int code) {
		if (mBitmap == null) {
			Toast.makeText(PicRoateActivity.this, "图片加载错误，请重新选择",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(!pDialog.isShowing()){
			pDialog.show() ;
		}
		new Thread() {
			@Override
			public void run() {

				try {
					Bitmap b = getSmallImage(mBitmap, 1024);
					// The full picture and the thumbnail are overwritten each time (append false),
					// so a rotated save replaces the earlier files.
					File f_pic = new File( Util.photo[0][index].picFileName);
					if (!f_pic.exists()) {
						f_pic.createNewFile();
					}
					FileOutputStream fOut = new FileOutputStream(f_pic, false);
					b.compress(Bitmap.CompressFormat.JPEG, 95, fOut);
					fOut.flush();
					fOut.close();

					b = getSmallImage(mBitmap, 120);
					File f_thumb = new File( Util.photo[0][index].thumbFileName);
					if (!f_thumb.exists()) {
						f_thumb.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(f_thumb, false);
					b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					fos.flush();
					fos.close();
					// Recycled only after both writes, because getSmallImage may return this same
					// bitmap. If a write throws, message 3 closes the dialog and shows a toast.
					if (code == 1 && !mBitmap.isRecycled()) {
						mBitmap.recycle();
					}
					handler.sendEmptyMessage(code);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch
	 * views and dialogs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent;
			switch (msg.what) {
			case 1:
				img.setImageBitmap(null);
				// Decodes the saved, downscaled picture, so later rotations start from that
				// version rather than from the raw capture.
				r_img = BitmapFactory.decodeFile(Util.photo[0][index].picFileName);
				img.setImageBitmap(r_img);
				Util.print("保存图片成功");
				if(pDialog.isShowing()){
					pDialog.cancel() ;
				}
				break;

			case 2:
				r_img = null;
				intent = new Intent();
				intent.putExtra(ConfigInfo.COMM.FIELD_POSITION, mPositon);
				// Result 1 with the position tells the caller that this slot's files are final.
				setResult(1, intent);
				finish();
				if(pDialog.isShowing()){
					pDialog.cancel() ;
				}
				break;

			case 3:
				if(pDialog.isShowing()){
					pDialog.cancel() ;
				}
				Toast.makeText(PicRoateActivity.this, "图片保存失败，请重试",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	/**
	 * Maps file size to a decode sample size: under 500 KiB gives 1, and then 2, 3, 4 up to 4000
	 * KiB, else 5. For example, 1,572,864 bytes is below 2,048,000, so it returns 3.
	 */
	private int computeOpts(String filePath) {
		File f = new File(filePath);
		Util.print("length-->" + f.length());
		long len = f.length();
		int opts;
		if (len < 500 * 1024) {
			opts = 1;
		} else if (len < 1000 * 1024) {
			opts = 2;
		} else if (len < 2000 * 1024) {
			opts = 3;
		} else if (len < 4000 * 1024) {
			opts = 4;
		} else {
			opts = 5;
		}
		return opts;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		System.out.println("PicOperatingActivity  >>" + "requestCode :"
				+ requestCode + "resultCode :" + resultCode);

		switch (requestCode) {
		case 5:
			// Cancel, back, or any result other than RESULT_OK from the camera also closes this
			// screen.
			if (resultCode != RESULT_OK) {
				finish();
			} else {

				if (resultCode == RESULT_OK) {
					img.destroyDrawingCache(); 
					img.setImageBitmap(null); 
					try {
						BitmapFactory.Options newOpts = new BitmapFactory.Options();
						newOpts.inJustDecodeBounds = true;
						File f = new File(Util.photo[0][index].photoFileName);
						FileInputStream in = new FileInputStream(f);
						Log.i("", " msg  photo is : " + in);
						newOpts.inSampleSize = computeOpts(Util.photo[0][index].photoFileName);
						newOpts.inJustDecodeBounds = false;
						Bitmap bm;
						// A sample size of 1 decodes at full resolution with default options.
						if (newOpts.inSampleSize > 1) {
							bm = BitmapFactory.decodeStream(in, null, newOpts);
						} else {
							bm = BitmapFactory.decodeStream(in, null, null);
						}
						in.close();
						saveBitmap(bm, 1);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(PicRoateActivity.this, "图片加载错误，请重新选择",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.right_circle_lay == id) // 旋转270度
		{
			Bitmap bitmap ;
			// Rotation starts from the current r_img when it exists, so clicks add up; two
			// 90-degree clicks give 180. Only the first rotation decodes picFileName.
			if(r_img == null){
				bitmap = BitmapFactory.decodeFile(Util.photo[0][index].picFileName);
			}else{
				bitmap = r_img ;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postRotate(270);

			r_img= Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);

			img.setImageBitmap(r_img);
		} else if (R.id.ok_circle_lay == id) // 确定保存
		{

			// r_img holds the picture shown after message 1 or the latest rotation; if it is null,
			// saveBitmap shows a toast and returns.
			saveBitmap(r_img, 2);

		} else if (R.id.retake_photo == id) // 重拍照
		{
			takePhoto();
		} else if (R.id.left_circle_lay == id) // 旋转90度
		{
			Bitmap bitmap ;
			if(r_img == null){
				bitmap = BitmapFactory.decodeFile(Util.photo[0][index].picFileName);
			}else{
				bitmap = r_img ;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postRotate(90);

			r_img = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);

			img.setImageBitmap(r_img);
		} 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed so it does not outlive the window; the worker thread still posts
		// its message.
		if(pDialog != null && pDialog.isShowing()){
			pDialog.dismiss() ;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
