/*
 * Gives the self-service penalty screens a shared frame. Each setContentView variant inflates the
 * self_punishment header layout and nests the caller's layout in its base_layout container. It
 * then installs that frame and calls initView, which subclasses override to bind their own views
 * before calling this version. onCreate loads the stored phone and password into protected fields
 * that subclasses send with their requests. setTextColor marks progress through the four steps and
 * depends on initView having already run.
 */
package com.dornedex.traffic.publish;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.umeng.analytics.MobclickAgent;

public class PublishBaseActivity extends Activity implements View.OnClickListener {

	private RelativeLayout mBaseView;
	private TextView mTvQuiry;
	private TextView mTvInform;
	private TextView mTvPunish;
	private TextView mTvOnlinePayment;
	protected String phone;
	protected String password;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys give empty strings, so phone and password are never null once onCreate has
		// run.
		SharedPreferences spre = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		phone = spre.getString("WEIBO_PHONE", "");
		password = spre.getString("WEIBO_PASSWORD", "");
	}
	
	// Wraps the given layout inside the shared step header layout.
	@Override
	public void setContentView(int layoutResID) {
		Log.i("", "args  parent setcontentview----" + layoutResID);
		mBaseView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.self_punishment, null);

		LinearLayout baseLayout = (LinearLayout) mBaseView.findViewById(R.id.base_layout);
		// The inflated root is cast to RelativeLayout, so any layout passed here must have a
		// RelativeLayout root or a ClassCastException is thrown.
		RelativeLayout parent = (RelativeLayout) LayoutInflater.from(this).inflate(layoutResID, null);
		baseLayout.addView(parent);
		super.setContentView(mBaseView);
		// initView runs only after super.setContentView, so findViewById on the activity already
		// sees the combined header and content hierarchy.
		initView();

	}

	@Override
	public void setContentView(View view) {
		mBaseView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.self_punishment, null);

		LinearLayout baseLayout = (LinearLayout) mBaseView.findViewById(R.id.base_layout);
		baseLayout.addView(view);
		super.setContentView(mBaseView);
		initView();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void initView() {
		mTvQuiry = (TextView) mBaseView.findViewById(R.id.inquiry);
		mTvInform = (TextView) mBaseView.findViewById(R.id.inform);
		mTvPunish = (TextView) mBaseView.findViewById(R.id.punish);
		mTvOnlinePayment = (TextView) mBaseView.findViewById(R.id.online_payment);
		mBaseView.findViewById(R.id.driving_license_query_back).setOnClickListener(this);
		mBaseView.findViewById(R.id.driving_license_query_back_p).setOnClickListener(this);		
	}
	
	/**
	 * Colors only the label for the given step and never resets the others. Calling it before
	 * setContentView reaches null fields. Any value outside 1 to 4 highlights the inquiry label,
	 * so 0 behaves like 1.
	 */
	public void setTextColor(int step){
		
		switch (step) {
		case 1:
			mTvQuiry.setTextColor(getResources().getColor(R.color.step_color));
			break;
		case 2:
			mTvInform.setTextColor(getResources().getColor(R.color.step_color));
			break;
		case 3:
			mTvPunish.setTextColor(getResources().getColor(R.color.step_color));
			break;
		case 4:
			mTvOnlinePayment.setTextColor(getResources().getColor(R.color.step_color));
			break;
		default:
			mTvQuiry.setTextColor(getResources().getColor(R.color.step_color));
			break;
		}
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.driving_license_query_back_p:
		case R.id.driving_license_query_back:
			finish();	
			break;

		default:
			break;
		}
			
	}
	

}
