/*
 * Shows the title, hint and sample picture for one of the three accident photos, chosen by the
 * index extra, and opens the camera screen to take it. The index travels to the camera as the
 * request code. When the camera reports 1, the index is handed back to the caller as this screen's
 * result code; back, or any other outcome, returns -1.
 */
package com.dornedex.traffic.microaccidents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.camera.PicRoateActivity;
import com.dornedex.traffic.utils.Util;

public class ToTakePhotoActivity extends Activity implements View.OnClickListener{
	
	private int index;//0-part,1-recently,2-all
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_take_photo_layout);
		initView();
	}
	
	private void initView(){
    	mContext = this;
    	// Without the extra the index is -1, so no case matches: both texts stay empty and the
    	// example image id stays 0.
    	index = getIntent().getIntExtra("index", -1);
    	// The photo names are made each time this screen opens, before any photo is taken.
    	Util.makePhotoName();
        findViewById(R.id.traffic_accidents_back).setOnClickListener(this);
        findViewById(R.id.traffic_accidents_back_p).setOnClickListener(this);
		findViewById(R.id.start_take_photo_btn).setOnClickListener(this);
		String imageTitle = "";
		String friendlyReminder = "";
		int imageId = 0;
		Resources res = getResources();
		switch (index) {
		case 0:
			imageTitle = res.getString(R.string.part);
			friendlyReminder = res.getString(R.string.part_words);
			imageId = R.drawable.pic_part;
			break;
		case 1:
			imageTitle = res.getString(R.string.recently);
			friendlyReminder = res.getString(R.string.recently_words);
			imageId = R.drawable.pic_recently;
			break;
		case 2:
			imageTitle = res.getString(R.string.all);
			friendlyReminder = res.getString(R.string.all_words);
			imageId = R.drawable.pic_all;
			break;
		default:
			break;
		}
		((TextView) findViewById(R.id.imageview_title_textview)).setText(imageTitle);
		((TextView) findViewById(R.id.friendly_reminder_textview)).setText(friendlyReminder);
		((ImageView) findViewById(R.id.image_example_imageview)).setImageResource(imageId);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.traffic_accidents_back_p:
		case R.id.traffic_accidents_back:
        	// -1 tells the caller that nothing was taken, because results 0 to 2 name slots.
        	setResult(-1);
        	finish();
			break;
		case R.id.start_take_photo_btn:
        	takePhoto(0,index);
			break;
		default:
			break;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed, and it closes the screen; other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	setResult(-1);
        	finish();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private void takePhoto(int pagerViewId, int photoButtonId) {
        // The index is sent both as an extra and as the request code; onActivityResult reads it
        // back as requestCode.
        Intent i = new Intent(mContext, PicRoateActivity.class);
        i.putExtra("index", index);
        startActivityForResult(i, index);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("", "args requestCode = " + requestCode+"    resultCode = "+resultCode);
		// The camera screen returns 1 on success, and the slot index is then forwarded as the
		// result. The screen closes in every case; any other outcome gives -1, like back, since
		// RESULT_CANCELED (0) would name slot 0.
		setResult(-1);
		if(resultCode == 1){
			switch (requestCode) {
			case 0:
				setResult(0);
				break;
			case 1:
				setResult(1);
				break;
			case 2:
				setResult(2);
				break;
			default:
				break;
			}
		}
		finish();
	}
}
