/*
 * Shows one photo at full size from the file path in the launching intent, with a button to retake
 * it. Back, whether from either back button or the hardware key, finishes with RESULT_OK, which
 * the calling form treats as "change nothing". A retake opens PicRoateActivity with the slot index
 * as request code. When it returns, this screen also finishes and passes the slot index up as its
 * own result, so the form reloads that slot.
 */
package com.dornedex.traffic.microaccidents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dornedex.traffic.OperatingPhotoActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.camera.PicRoateActivity;
import com.dornedex.traffic.utils.Util;

import uk.co.senab.photoview.PhotoView;

/**
 * <p>
 * 在预览界面，图片大图预览
 * </p>
 */
public class PreViewPictureActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	/**
	 * Slot 0 to 2 from the caller, or -1 if no index was sent.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_picture_layout);
		initView();
	}

	private void initView() {
		mContext = this;
		index = getIntent().getIntExtra("index", -1);
		PhotoView p = (PhotoView) findViewById(R.id.photo_view);
		findViewById(R.id.traffic_accidents_back).setOnClickListener(this);
		findViewById(R.id.traffic_accidents_back_p).setOnClickListener(this);
		findViewById(R.id.re_take_phone_btn).setOnClickListener(this);

		String path = getIntent().getStringExtra("path");
		// BitmapFactory.decodeFile returns null for an unreadable path, which leaves the view
		// empty.
		p.setImageBitmap(BitmapFactory.decodeFile(path));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.traffic_accidents_back_p:
		case R.id.traffic_accidents_back:
			// RESULT_OK is -1, which matches no case in the form's result handler, so its slots
			// stay as they were.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.re_take_phone_btn:
			newtakePhoto();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key ends the screen with the same result as the back buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
			return true;
		}
		// Only back is consumed; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("unused")
	private void takePhoto(int pagerViewId, int photoButtonId) {
		Intent i = new Intent(mContext, OperatingPhotoActivity.class);
		i.putExtra("photo", Util.photo[pagerViewId][photoButtonId].photoFileName);
		i.putExtra("pic", Util.photo[pagerViewId][photoButtonId].picFileName);
		i.putExtra("thumb", Util.photo[pagerViewId][photoButtonId].thumbFileName);
		// Packs page and button into one request code. For example, page 0 and button 2 give
		// 1*10+3 = 13.
		int n = (pagerViewId + 1) * 10 + (photoButtonId + 1);
		i.putExtra("scale", true);
		startActivityForResult(i, n);
	}

	private void newtakePhoto() {
		Intent i = new Intent(mContext, PicRoateActivity.class);
		i.putExtra("index", index);
		// Using the slot index as request code lets onActivityResult know which slot was retaken.
		startActivityForResult(i, index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from the retake screen is turned into the slot index, 0 to 2. The caller reads
		// that as the slot to reload; otherwise RESULT_OK, as on back. Slot 0 is also
		// RESULT_CANCELED, so it carries the retake screen's data, which a cancel has not.
		setResult(Activity.RESULT_OK);
		if (resultCode == 1) {
			switch (requestCode) {
			case 0:
				setResult(0, data);
				break;
			case 1:
				setResult(1);
				break;
			case 2:
				setResult(2);
				break;
			}
		}
		// This screen closes whatever the retake returned, so even a cancelled retake goes back to
		// the form.
		finish();
	}
}
