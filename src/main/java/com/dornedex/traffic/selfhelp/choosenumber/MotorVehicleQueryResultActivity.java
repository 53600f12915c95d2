/*
 * Shows the vehicle record passed in as the escxx extra, together with the receipt number the
 * query screen saved. It also copies the record's type, brand, engine number and owner into
 * SharedPreferences. initData needs both the extra and the views bound by initView. The ok button
 * then opens SelfMadePlateActivity while a base-class countdown runs.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.entity.ESCXX;
import com.dornedex.traffic.utils.SharedPreferencesUtil;

public class MotorVehicleQueryResultActivity extends ChooseNumberBaseActivity implements View.OnClickListener {

	private TextView fpbh_tv;
	private TextView ywlsbh_tv;
	private TextView clsbdh_tv;
	private TextView clpp_tv;
	private TextView fdjh_tv;
	private TextView cllx_tv;
	private TextView xyjdcsyr_tv;
	private Button ok_btn;
	private int timeout = 180;
	private TextView car_operation_countdown_tv;
	private ESCXX escxx;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motor_vehicle_query_result);
		initData();

		setListenner();
	}

	private void setListenner() {
		ok_btn.setOnClickListener(this);

		// Remaining seconds from the base-class timer are written into the countdown label.
		executeTimeTask(new TimeOutCallBack() {

			@Override
			public void timeout(int to) {
				car_operation_countdown_tv.setText("操作倒计时:剩余" + to + "秒");
			}
		}, null);
	}

	protected void initView() {
		super.initView();
		setTitle("机动车自助选好");
		fpbh_tv = (TextView) findViewById(R.id.fpbh_tv);
		ywlsbh_tv = (TextView) findViewById(R.id.ywlsbh_tv);
		clsbdh_tv = (TextView) findViewById(R.id.clsbdh_tv);
		clpp_tv = (TextView) findViewById(R.id.clpp_tv);
		fdjh_tv = (TextView) findViewById(R.id.fdjh_tv);
		cllx_tv = (TextView) findViewById(R.id.cllx_tv);
		xyjdcsyr_tv = (TextView) findViewById(R.id.xyjdcsyr_tv);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		car_operation_countdown_tv = (TextView) findViewById(R.id.car_operation_countdown_tv);
	}

	private void initData() {
		// The screen expects to be started with an escxx extra, as MotorVehicleQueryActivity does;
		// every label below reads from that record's data block.
		escxx = (ESCXX) getIntent().getExtras().getSerializable("escxx");
		boolean is_fpbh = SharedPreferencesUtil.getBoolean(ConfigInfo.IS_FPBH, false);
		String fpbh_or_ywlsh = SharedPreferencesUtil.getString(ConfigInfo.FPBH_OR_YWLSH, "");
		// IS_FPBH picks which of the two number labels gets the saved value, and an empty value
		// leaves both untouched; is_fpbh false with 12345678901 fills only ywlsbh_tv.
		if (is_fpbh) {
			if (!fpbh_or_ywlsh.equals("")) {
				fpbh_tv.setText(fpbh_or_ywlsh);
			}
		} else {
			if (!fpbh_or_ywlsh.equals("")) {
				ywlsbh_tv.setText(fpbh_or_ywlsh);
			}
		}
		clsbdh_tv.setText(escxx.getData().getCLSBDH());
		clpp_tv.setText(escxx.getData().getCLPP1());
		fdjh_tv.setText(escxx.getData().getFDJH());
		cllx_tv.setText(escxx.getData().getCLLX());
		xyjdcsyr_tv.setText(escxx.getData().getXSYR());
		// Saving runs on each creation, so the stored values follow the record shown most
		// recently.
		savaData();
	}

	private void savaData() {
		SharedPreferencesUtil.saveString("cllx1", escxx.getData().getCLLX());
		SharedPreferencesUtil.saveString("clpp", escxx.getData().getCLPP1());
		SharedPreferencesUtil.saveString("clpp", escxx.getData().getCLPP1());
		SharedPreferencesUtil.saveString("fdjh", escxx.getData().getFDJH());
		SharedPreferencesUtil.saveString("syrxm", escxx.getData().getXSYR());
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			// No extras are attached; the only data written for later screens is what savaData and
			// the query screen put in SharedPreferences.
			Intent intent = new Intent(mContext,SelfMadePlateActivity.class);
			startActivity(intent);
			break;
		}
	}

	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;

			default:
				break;
			}
		};

	};
}
