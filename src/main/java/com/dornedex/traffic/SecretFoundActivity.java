/*
 * Confirms that a reset email was sent, building its message from the app name and the "email"
 * extra passed by SecretFinderActivity. One button closes the screen with a reverse slide, and the
 * other opens MainActivity before closing.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 找回密码邮件已发送到邮箱
 */
public class SecretFoundActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_secret_found);
		setInfo();

		findViewById(R.id.activity_secret_found_bt_backtofront)
				.setOnClickListener(this);
		findViewById(R.id.quit_cabinet_login).setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves with the same reverse slide as the back key.
		case R.id.quit_cabinet_login:
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			finish();
			break;
		case R.id.activity_secret_found_bt_backtofront:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			finish();
			break;
		}

	}

	/**
	 * The app name is joined into the format pattern and the address fills %1$s; a missing extra
	 * makes String.format print "null" in its place.
	 */
	private void setInfo() {
		String appName = getResources().getString(R.string.app_name);
		TextView tvInfo = (TextView) findViewById(R.id.activity_secret_found_tv_info);
		tvInfo.setText(String.format(
				"请到%1$s查看来自"
						+ appName
						+ "的邮件，从邮件重设你的密码，24小时内找回密码有效。感谢你对"
						+ appName + "的支持。", getIntent()
						.getStringExtra("email")));

	}
}
