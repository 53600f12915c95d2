/*
 * Final screen of plate selection: it fills its text views from stored preferences (chosen number,
 * handling place and time) and substitutes the chosen number into the success message. Both the
 * button and the back key return to MotorVehicleSelfHelpChooseNumberActivity, and only the button
 * clears the stored form values afterwards. No countdown is started here, and onBackPressed
 * replaces the base version.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.utils.Utils;

public class ChoosePlateComplateActivity extends ChooseNumberBaseActivity implements View.OnClickListener {
	private TextView choose_success_tv,xqhm_tv,bldd_tv,blrq_tv;
	private Button car_query_btn;
	private String xqhp,bldd,blrq;
	private String TAG = "ChoosePlateComplateActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_plate_complete);
		// getData writes into views, so it relies on initView having assigned them before this
		// point.
		getData();
		// Hides the handling-address row for any city other than 成都.
		if (!Util.cityName.equals("成都")) {
			findViewById(R.id.banli_address).setVisibility(View.GONE);
		}
		setListenner();
	}

	private void setListenner() {
		car_query_btn.setOnClickListener(this);
	}

	private void getData() {
		xqhp = SharedPreferencesUtil.getString("xqhp");
		//成都使用新的办理地点
		if (Utils.isChenDu()) {
			bldd = SharedPreferencesUtil.getString("newbldd");
		}else{
			bldd = SharedPreferencesUtil.getString("bldd");
		}
		blrq = SharedPreferencesUtil.getString("blsjd");
		// The stored number has no dot, so "A12345" displays as "川A12345".
		xqhm_tv.setText("川"+xqhp);
		blrq_tv.setText(blrq);
		bldd_tv.setText(bldd);
		
		Log.d(TAG, "hplqdmc:"+bldd);
		
		Log.d(TAG, "bldd:=="+bldd+">>>>>>"+bldd_tv.getText().toString());
		// Replaces the literal "川ASY644" in the layout text with the displayed number; if the text
		// lacks that literal it stays as laid out.
		String new_cphp = choose_success_tv.getText().toString().replace("川ASY644", xqhm_tv.getText().toString());
		choose_success_tv.setText(new_cphp);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(mContext,MotorVehicleSelfHelpChooseNumberActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("机动车自助选号");
		xqhm_tv = (TextView) findViewById(R.id.xqhm_tv);
		blrq_tv = (TextView) findViewById(R.id.blrq_tv);
		bldd_tv = (TextView) findViewById(R.id.bldd_tv);
		car_query_btn = (Button) findViewById(R.id.car_query_btn);
		choose_success_tv = (TextView) findViewById(R.id.choose_success_tv);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.car_query_btn:
				Intent intent = new Intent(mContext, MotorVehicleSelfHelpChooseNumberActivity.class);
				startActivity(intent);
				finish();
				// Runs after finish() because finish() only schedules closing and does not end
				// this method.
				cleanCacheData();
				break;
		}
	}


	/**
	 * Removes the stored vehicle, owner, agent, plate-choice and handling entries so the next
	 * selection starts with none of them; keys not listed here stay stored.
	 */
	private void cleanCacheData() {
		SharedPreferencesUtil.removeByKey("clsbdh");
		SharedPreferencesUtil.removeByKey("cllx");
		SharedPreferencesUtil.removeByKey("clxh");
		SharedPreferencesUtil.removeByKey("fdjh");
		SharedPreferencesUtil.removeByKey("syrxm");
		SharedPreferencesUtil.removeByKey("zjzl");
		SharedPreferencesUtil.removeByKey("zjlx");
		SharedPreferencesUtil.removeByKey("zjhm");
		SharedPreferencesUtil.removeByKey("xzqy");
		SharedPreferencesUtil.removeByKey("zzzh");
		SharedPreferencesUtil.removeByKey("zsdz");
		SharedPreferencesUtil.removeByKey("yzbm");
		SharedPreferencesUtil.removeByKey("dlr");
		SharedPreferencesUtil.removeByKey("dlrsfzhm");
		SharedPreferencesUtil.removeByKey("dlrlxdh");
		SharedPreferencesUtil.removeByKey("dlrdz");
		SharedPreferencesUtil.removeByKey("xqhp");
		SharedPreferencesUtil.removeByKey("blrq");
		SharedPreferencesUtil.removeByKey("bldd");

		SharedPreferencesUtil.removeByKey("fzjgmc");//发证机关名称
		SharedPreferencesUtil.removeByKey(ConfigInfo.IS_ESC);
		SharedPreferencesUtil.removeByKey(ConfigInfo.IS_FPBH);
		SharedPreferencesUtil.removeByKey(ConfigInfo.FPBH_OR_YWLSH);

		SharedPreferencesUtil.removeByKey("cllx1");
		SharedPreferencesUtil.removeByKey("clpp");
		SharedPreferencesUtil.removeByKey("zzg");
		SharedPreferencesUtil.removeByKey("cllx2");
		SharedPreferencesUtil.removeByKey("zzcmc");
		SharedPreferencesUtil.removeByKey("fjdm");
		SharedPreferencesUtil.removeByKey("hplqddm");
		SharedPreferencesUtil.removeByKey("is_new_car");
		SharedPreferencesUtil.removeByKey("xh");
		SharedPreferencesUtil.removeByKey("slcc");
		SharedPreferencesUtil.removeByKey("slrq");
	}

}
