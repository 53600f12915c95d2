/*
 * Uses the same office menu layout but hides the traffic-info and postal rows, so only quit,
 * vehicle business, driving licence and service rows get a click listener. Taps go through
 * onClick, which finishes or starts the matching activity. The base class asks
 * getAdvertisementList for its advertisement list, which is requested with key "2".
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

public class PalmVehicleAdministrativeOfficeActivity_1 extends
		AdvertisementCommonActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plam_vehicle_office_layout);

		// After the layout is inflated, ininView sets the traffic-info and postal rows to GONE
		// instead of wiring them, which also takes them out of the layout's space.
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
				.setVisibility(View.GONE);

		((LinearLayout) findViewById(R.id.server_consult_layout))
				.setOnClickListener(this);

		((LinearLayout) findViewById(R.id.postal_layout))
				.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// setClass makes each Intent explicit, tied to one activity class, before startActivity is
		// called.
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
			Toast.makeText(this, "正在建设中，敬请期待！", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected ArrayList<GGList> getAdvertisementList() {
		// The key "2" goes unchanged to the utility, and its list is returned to the base class.
		return SplashAdvertisementOperationUtils
				.getAdvertisementData("2");
	}

}
