/*
 * Shows a back button and two buttons that open the vehicle and driving-licence inquiry screens.
 * Each inquiry button passes a URL read from a static field of Value at the moment of the tap.
 */
package com.dornedex.traffic.cheguansuo.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.notice.DrivingLicenseInquiryActivity;
import com.dornedex.traffic.notice.MotorVehicleInquiryActivity;

public class jgxxcx extends CommomActivity implements View.OnClickListener {
	private String TAG = "jgxxcx";

	private ImageButton quit_cabinet_login; // 返回button
	private Button btn_jdcyw; // 机动车业务
	private Button btn_jszyw; // 驾驶证业务

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jgxxcx);
		initview();
	}

	private void initview() {
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		btn_jdcyw = (Button) findViewById(R.id.btn_jdcyw);
		btn_jszyw = (Button) findViewById(R.id.btn_jszyw);

		quit_cabinet_login.setOnClickListener(this);
		btn_jdcyw.setOnClickListener(this);
		btn_jszyw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_cabinet_login: // 退出
			finish();
			break;
		case R.id.btn_jdcyw: // 机动车业务
			// The vehicle inquiry also receives key "true", while the driving-licence inquiry
			// receives only the url extra.
			Intent intent = new Intent();
			intent.setClass(this, MotorVehicleInquiryActivity.class);
			Log.e(TAG, "Value.jdcxxString=========" + Value.jdcxxString);
			intent.putExtra("key", "true");
			intent.putExtra("url", Value.jdcxxString);
			startActivity(intent);
			break;
		case R.id.btn_jszyw: // 驾驶证业务
			// Separate Intent objects are used because each switch branch builds and starts its
			// own.
			Intent intent1 = new Intent();
			intent1.setClass(this, DrivingLicenseInquiryActivity.class);
			Log.e(TAG, "Value.jszxxString=========" + Value.jszxxString);
			intent1.putExtra("url", Value.jszxxString);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
