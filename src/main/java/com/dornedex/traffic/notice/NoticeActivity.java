/*
 * Shows a menu screen that opens either DrivingLicenseInquiryActivity or
 * MotorVehicleInquiryActivity and passes on the "url" extra it was started with. Only "url" is
 * forwarded. A MotorVehicleInquiryActivity started from here therefore gets no "linkurl" or "key",
 * so its plate prefix is empty and its results are not forwarded onward.
 */
package com.dornedex.traffic.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.dornedex.traffic.R;

/**
 * 公告－驾驶证、机动车查询
 *
 */
public class NoticeActivity extends Activity {
	
	String apiUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice);
		
		// A missing extra leaves apiUrl null, and that null is passed to both screens.
		apiUrl =getIntent().getStringExtra("url");
		
		this.findViewById(R.id.notice_back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("notice","finish");
				NoticeActivity.this.finish();
			}
		});
		
		findViewById(R.id.driving_license_inquiry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("notice","driving_license_inquiry");
				Intent intent = new Intent(NoticeActivity.this,DrivingLicenseInquiryActivity.class);
			    intent.putExtra("url", apiUrl);
				NoticeActivity.this.startActivity(intent);
			}
		});
		
		findViewById(R.id.motor_vehicle_inquiry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("notice","motor_vehicle_inquiry");
				Intent intent = new Intent(NoticeActivity.this,MotorVehicleInquiryActivity.class);
				intent.putExtra("url", apiUrl);
				NoticeActivity.this.startActivity(intent);
			}
		});
	}

}
