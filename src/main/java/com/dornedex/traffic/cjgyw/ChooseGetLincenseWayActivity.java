/*
 * Lets the user choose between two ways of receiving a licence, passing the "driverInfo" bundle on
 * unchanged to DepartmentGetLicenseActivity or PostGetLicenseActivity. onCreate reads the bundle
 * and uses it at once, so the launching intent must carry it.
 */
package com.dornedex.traffic.cjgyw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dornedex.traffic.R;

public class ChooseGetLincenseWayActivity extends Activity implements View.OnClickListener {
	private String TAG = "ChooseGetLincenseWayAactivity";
	private String apiUrl, yw;
	private View departmentget, postget;
	private Bundle driverInfo;
	ImageButton quit_cabinet_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_getlicense_way);
		departmentget = findViewById(R.id.department_get_lay);
		postget = findViewById(R.id.post_get_lay);
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		quit_cabinet_login.setOnClickListener(this);
		departmentget.setOnClickListener(this);
		postget.setOnClickListener(this);
		driverInfo = getIntent().getBundleExtra("driverInfo");
		// Concatenates the values to standard output; any missing key prints as "null".
		System.out.println("" + driverInfo.get("ywbh") + driverInfo.get("xm") + driverInfo.get("sfzmhm")
				+ driverInfo.get("hpzl") + driverInfo.get("hphm") + driverInfo.get("ywlx"));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the quit button closes this screen; the two choice views start the next activity
		// and leave this one on the back stack.
		switch (v.getId()) {
		case R.id.quit_cabinet_login:
			finish();
			break;
		case R.id.department_get_lay:
			intent.setClass(this, DepartmentGetLicenseActivity.class);
			intent.putExtra("driverInfo", driverInfo);
			startActivity(intent);
			break;
		case R.id.post_get_lay:
			intent.setClass(this, PostGetLicenseActivity.class);
			intent.putExtra("driverInfo", driverInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
