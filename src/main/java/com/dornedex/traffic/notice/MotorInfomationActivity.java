/*
 * Displays the result of a motor vehicle lookup by copying the serialized MTVInfo under the
 * "minfo" extra and the hint under "tishi" into the layout's text views. When the extras also
 * carry "key", which MotorVehicleInquiryActivity adds when it was itself opened with "key", the
 * status text picks one of two controls. One is a button that forwards the plate, kind, frame
 * number and url to CarIllegalInfomation. The other is a back button with a no-record notice. If
 * "minfo" is absent, the layout is shown with no data and no listeners.
 */
package com.dornedex.traffic.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.CarIllegalInfomation;
import com.dornedex.traffic.R;
import com.dj.zigonglanternfestival.utils.L;

/**
 * 机动车辆查询结果
 */
public class MotorInfomationActivity extends Activity implements View.OnClickListener {

	TextView hpzl;
	TextView hphm;
	TextView dyflag;
	TextView zt;
	TextView qzbfqz;
	TextView yxqz;
	TextView djjg;
	MTVInfo mInfo;

	private boolean interflag = false;

	/**
	 * Holds the same extras as the local bundle in onCreate, kept as a field so the button
	 * listener can read the forwarded query values when it is clicked.
	 */
	private Bundle bd;
	private String TAG = getClass().getName();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motor_infomation);

		Bundle bundle = getIntent().getExtras();
		mInfo = (MTVInfo) bundle.getSerializable("minfo");
		if (mInfo != null) {
			Button btn = (Button) findViewById(R.id.btn);

			bd = getIntent().getExtras();

			if (bd != null && bd.containsKey("key")) {
				interflag = true;

				String msg = mInfo.getZt();
				Log.i(TAG, "msg===" + msg);

				// The forward button appears only for a non-empty status whose trimmed text lacks
				// "正常". A status of "正常" or "" shows the back button and the no-record view
				// instead.
				if (msg != null && !"".equals(msg) && !msg.trim().contains("正常")) {

					btn.setVisibility(View.VISIBLE);
				} else {
					
					findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
					findViewById(R.id.no_lllegal_record).setVisibility(View.VISIBLE);
					
					findViewById(R.id.btn_back).setOnClickListener(this);

				}
			}

			tishill = (LinearLayout) findViewById(R.id.tishill);
			tishicontent = (TextView) findViewById(R.id.tishicontent);

			String tishi = bundle.get("tishi").toString();

			tishicontent.setText(tishi);
			// The hint row stays hidden unless the hint has at least one character.
			if (tishi != null && tishi.length() > 0) {
				tishill.setVisibility(View.VISIBLE);
			}

			hpzl = (TextView) findViewById(R.id.hpzl);
			hphm = (TextView) findViewById(R.id.hphm);
			dyflag = (TextView) findViewById(R.id.dyflag);
			zt = (TextView) findViewById(R.id.zt);
			qzbfqz = (TextView) findViewById(R.id.qzbfqz);
			yxqz = (TextView) findViewById(R.id.yxqz);
			djjg = (TextView) findViewById(R.id.djjg);

			hpzl.setText(mInfo.getHpzl());
			hphm.setText(mInfo.getHphm());
			// View and model names differ here: dyflag shows getDybj and djjg shows getFzjg.
			dyflag.setText(mInfo.getDybj());

			djjg.setText(mInfo.getFzjg());
			zt.setText(mInfo.getZt());
			qzbfqz.setText(mInfo.getQzbfqz());
			yxqz.setText(mInfo.getYxqz());
			findViewById(R.id.mInfo_back_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MotorInfomationActivity.this.finish();
						}
					});

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String carkinds = bd.getString("carkinds");

					L.i(TAG, "--->>>carkinds:" + carkinds);

					Intent intent = new Intent();

					intent.setClass(MotorInfomationActivity.this,
							CarIllegalInfomation.class);

					Bundle mBundle = new Bundle();

					// String concatenation turns a missing extra into the text "null" rather than
					// a null value.
					mBundle.putSerializable("carNum", ""
							+ bd.getString("carNum"));
					mBundle.putSerializable("carkinds", carkinds);
					mBundle.putSerializable("vehicleNum", ""
							+ bd.getString("vehicleNum"));
					mBundle.putSerializable("url", ""
							+ bd.getString("url"));

					intent.putExtras(mBundle);

					startActivity(intent);

				}
			});
		}
	}

	private LinearLayout tishill;
	private TextView tishicontent;

	@Override
	public void onClick(View v) {
		// Only btn_back is routed here; the other buttons use their own anonymous listeners.
		int id = v.getId();
		if(R.id.btn_back == id){
			finish();
		}
	}

}
