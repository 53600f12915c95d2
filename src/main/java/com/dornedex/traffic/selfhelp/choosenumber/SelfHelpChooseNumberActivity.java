/*
 * Shows the content text passed in by MotorVehicleSelfHelpChooseNumberActivity, and the agree
 * button does not proceed until a 5-second reading countdown reaches zero. After that, agree opens
 * BusinessTypeActivity and finishes this screen.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.BaseActivity;
import com.dornedex.traffic.R;

public class SelfHelpChooseNumberActivity extends BaseActivity {

	private TextView self_help_choose_number_wv;
	private TextView self_help_choose_number_notify_tv;
	private TextView self_help_choose_number_time_tv;
	private TextView self_help_choose_number_agree_btn;
	private String content;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	private String TAG = SelfHelpChooseNumberActivity.class.getSimpleName();
	/**
	 * Seconds still to wait; it is never reset, so leaving and returning resumes from the value
	 * reached instead of starting over at 5.
	 */
	private int timeout = 5;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_help_choose_number_layout);
		initData();
		setListenner();
	}

	private void initData() {
		// The screen expects the content extra from the launching screen and shows it as plain
		// text.
		content = getIntent().getExtras().getString("content");
		self_help_choose_number_wv.setText(content);
		Log.d(TAG, "content:"+content);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// drop a countdown still pending from an earlier resume so only one runs
		handler.removeCallbacksAndMessages(null);
		countDown();
	}

	/**
	 * Each call shows the current value and, one second later, decrements and calls itself again;
	 * from 5 the label reads 5, 4, 3, 2, 1, and the call that sees 0 hides it and schedules
	 * nothing more.
	 */
	private void countDown(){
		if(timeout>0){
			self_help_choose_number_time_tv.setVisibility(View.VISIBLE);
			self_help_choose_number_time_tv.setText("还剩余" + timeout + "秒");
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					timeout --;
					countDown();
				}
			}, 1000);
		}else{
			self_help_choose_number_time_tv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("机动车自助选号");
		self_help_choose_number_wv = (TextView) findViewById(R.id.self_help_choose_number_wv);
		self_help_choose_number_notify_tv = (TextView) findViewById(R.id.self_help_choose_number_notify_tv);
		self_help_choose_number_time_tv = (TextView) findViewById(R.id.self_help_choose_number_time_tv);
		self_help_choose_number_agree_btn = (TextView) findViewById(R.id.self_help_choose_number_agree_btn);
		
	}

	private void setListenner() {
		self_help_choose_number_agree_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While timeout is above zero a tap only reports the seconds left.
				if(timeout>0){
					Toast.makeText(mContext, "请阅读，剩余"+timeout + "秒", Toast.LENGTH_SHORT).show();
				}else{
					startTargetActivity();
				}
			}
		});
	}

	private void startTargetActivity() {
			Intent intent = new Intent(this,BusinessTypeActivity.class);
			startActivity(intent);
			finish();
	}
}
