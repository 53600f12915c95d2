/*
 * A menu screen for vehicle office services. onCreate inflates the layout, and ininView makes this
 * activity the click listener for the quit button and five entry rows, so every tap arrives in
 * onClick. onClick uses the view id to finish, to start the matching activity, or to show a toast
 * for the postal row. The base class gets its advertisement list from getAdvertisementList, which
 * asks SplashAdvertisementOperationUtils for key "4".
 */
package com.dornedex.traffic.cheguansuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dornedex.traffic.AdvertisementCommonActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.cheguansuo.drivinglicense.DrivingLicenceBusinessActivity;
import com.dornedex.traffic.cheguansuo.vehicle.Fwzx;
import com.dornedex.traffic.cheguansuo.vehicle.VehicleBusinessActivity;
import com.dornedex.traffic.cheguansuo.vehicle.jgxxcx;
import com.dornedex.traffic.panda.SplashAdvertisementOperationUtils;
import com.dj.zigonglanternfestival.info.GGList;

import java.util.ArrayList;

/**
 * 车管所
 */
public class PalmVehicleAdministrativeOfficeActivity extends
		AdvertisementCommonActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plam_vehicle_office_layout);

		// ininView must run after setContentView, because findViewById returns null until the
		// layout is inflated.
		ininView();
	}

	/**
	 * 获取布局文件数据
	 */
	private void ininView() {
		((ImageButton) findViewById(R.id.quit_plam_office))
				.setOnClickListener(this);

		((LinearLayout) findViewById(R.id.vehicle_business_layout))
				.setOnClickListener(this);

		((LinearLayout) findViewById(R.id.driving_license_layout))
				.setOnClickListener(this);

		((LinearLayout) findViewById(R.id.traffice_info_query_layout))
				.setOnClickListener(this);

		((LinearLayout) findViewById(R.id.server_consult_layout))
				.setOnClickListener(this);

		((LinearLayout) findViewById(R.id.postal_layout))
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// A new Intent is made for each click, but only the navigation cases fill it with setClass
		// and start it; the quit and postal cases never touch it.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.quit_plam_office:
			finish();
			break;
		case R.id.vehicle_business_layout:
			intent.setClass(this, VehicleBusinessActivity.class);
			startActivity(intent);
			break;
		case R.id.traffice_info_query_layout:
			intent.setClass(this, jgxxcx.class);
			startActivity(intent);
			break;
		case R.id.driving_license_layout:

			intent.setClass(this, DrivingLicenceBusinessActivity.class);
			startActivity(intent);
			break;
		case R.id.server_consult_layout:
			intent.setClass(this, Fwzx.class);
			startActivity(intent);
			break;
		case R.id.postal_layout:
			// The postal row opens no screen; it only shows a long toast saying the feature is
			// still being built.
			Toast.makeText(this, "正在建设中，敬请期待！", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected ArrayList<GGList> getAdvertisementList() {
		// The key "4" is passed unchanged to the utility, and the list it returns goes back to the
		// base class as is.
		return SplashAdvertisementOperationUtils
				.getAdvertisementData("4");
	}

}
