/*
 * Previews one image of a multi-image report and returns one of four outcomes to the caller.
 * initData reads the image path and the image count, initView loads the image with Glide, and
 * setViewStateByImgSize decides whether the next and send buttons appear. onClick finishes with
 * RESULT_OK for send, 177 for retake, RESULT_OK_NEXT_IIMG for another picture, or no result on
 * close.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dj.zigonglanternfestival.utils.L;

/***
 * 图片预览，可打开下一张图片
 */
public class PicPreview_TrafficCommonActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = PicPreview_TrafficCommonActivity.class
			.getSimpleName();
	private ImageView imgPreview;

	private Button id_next_img_btn;

	private ImageView imgClose;
	private Button btnReTake;
	private Button btnSend;

	private String pathName;
	/*** 图片数量 ***/
	private int imageSize;
	/*** 如果图片没有满打开新的图片并且返回 RESULT_OK_NEXT_IIMG */
	public static final int RESULT_OK_NEXT_IIMG = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before this call, because Android rejects window
		// features once content has been set.
		setContentView(R.layout.activity_picpreview_traffic_common);
		initData();
		initView();

		// Must follow initView, which looks up the buttons this method toggles.
		setViewStateByImgSize(imageSize);
		initListener();
	}

	/**
	 * Below 3 images only next is shown, at exactly 3 only send is shown, and above 3 neither is
	 * shown; for example 2 shows next and 3 shows send.
	 */
	private void setViewStateByImgSize(int imageSize) {
		if (imageSize < 3) {
			id_next_img_btn.setVisibility(View.VISIBLE);
		} else {
			id_next_img_btn.setVisibility(View.GONE);
		}
		if (imageSize == 3) {
			btnSend.setVisibility(View.VISIBLE);
		} else {
			btnSend.setVisibility(View.GONE);
		}
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				pathName = b.getString("report_path", "");
				// A missing key gives 0, which shows the next button and hides send.
				imageSize = b.getInt("REPORT_PATH_SIZE");
				L.i(TAG, "--->>>imageSize:" + imageSize);
			}
		}
	}

	private void initView() {
		imgPreview = (ImageView) findViewById(R.id.picpreview_img_preview);
		imgClose = (ImageView) findViewById(R.id.picpreview_img_close);
		btnReTake = (Button) findViewById(R.id.picpreview_btn_retake);
		btnSend = (Button) findViewById(R.id.picpreview_btn_send);
		id_next_img_btn = (Button) findViewById(R.id.id_next_img_btn);

		Glide.with(this).load(pathName).into(imgPreview);
		L.i("fhl", "--->>>initView path:"+pathName);
		
	}

	private void initListener() {
		imgClose.setOnClickListener(this);
		btnReTake.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		id_next_img_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.picpreview_img_close) {
			// Close sets no result, so the caller receives RESULT_CANCELED.
			finish();
		} else if (id == R.id.picpreview_btn_retake) {
			// Result code 177 means retake, the same code PicPreviewActivity uses, though no
			// result_type is sent here.
			setResult(177, intent);
			finish();
		} else if (id == R.id.picpreview_btn_send) {
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (id == R.id.id_next_img_btn) {// 打开下一张照片
			// 1001 asks the caller to capture one more picture and open this preview again.
			setResult(RESULT_OK_NEXT_IIMG, intent);
			finish();
		}
	}
}
