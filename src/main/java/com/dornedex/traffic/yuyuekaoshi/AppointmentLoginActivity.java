/*
 * Logs a user in for exam booking. onCreate loads a verification-code image into
 * identify_code_img. The click handler then either closes the screen, loads a fresh image, or
 * checks the three inputs and hands them to LoginAsyncTask. The string fields are read from the
 * inputs only when the login button is pressed, so they hold the values from the last attempt.
 */
package com.dornedex.traffic.yuyuekaoshi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.custom.LoginAsyncTask;
import com.dornedex.traffic.custom.VCodeAsyncTask;

/**
 * 预约考试登录界面
 * 
 * 
 */
public class AppointmentLoginActivity extends Activity implements
		View.OnClickListener {
	/** 退出登录 */
	ImageButton quit_login;
	/** 用户名 */
	EditText login_username;
	/** 密码 */
	EditText login_password;
	/** 验证码 */
	EditText login_identify_code;
	ImageView identify_code_img;
	Button login_button;
	/** 用户名 */
	private String username;
	/** 密码 */
	private String password;
	/** 验证码 */
	private String identify_code;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_login);
		init();
		// The image is requested as soon as the layout exists, so init must run first to bind
		// identify_code_img.
		VCodeAsyncTask vCodeAsyncTask = new VCodeAsyncTask(identify_code_img);
		vCodeAsyncTask.execute();
	}

	private void init() {
		context = this;
		quit_login = (ImageButton) this.findViewById(R.id.quit_order_login);
		quit_login.setOnClickListener(this);
		login_username = (EditText) this
				.findViewById(R.id.order_login_username);
		login_password = (EditText) this
				.findViewById(R.id.order_login_password);
		login_identify_code = (EditText) this
				.findViewById(R.id.order_login_identify_code);
		identify_code_img = (ImageView) this
				.findViewById(R.id.login_identify_code_img);
		identify_code_img.setOnClickListener(this);
		login_button = (Button) this.findViewById(R.id.order_login_button);
		login_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_order_login:
			this.finish();
			break;
		case R.id.login_identify_code_img:
			// Each tap starts a new task, which replaces the shown code with a freshly loaded one.
			VCodeAsyncTask vCodeAsyncTask = new VCodeAsyncTask(identify_code_img);
			vCodeAsyncTask.execute();
			break;
		case R.id.order_login_button:
			// Inputs are trimmed, so a field holding only spaces counts as empty and is rejected
			// below.
			username = login_username.getText().toString().trim();
			password = login_password.getText().toString().trim();
			identify_code = login_identify_code.getText().toString().trim();
			// The checks run in a fixed order (account, password, code), so only the first empty
			// field's message appears. For example, a blank account and a blank code show only the
			// account message.
			if (username != null && !"".equals(username)) {
				if (password != null && !"".equals(password)) {
					if (identify_code != null && !"".equals(identify_code)) {
						// The activity itself is passed as the context, together with the three
						// trimmed values.
						LoginAsyncTask loginAsyncTask = new LoginAsyncTask(
								username, password, identify_code, this);
						loginAsyncTask.execute();
					} else {
						Toast.makeText(this, "请输入验证码！", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "账号不能为空", Toast.LENGTH_LONG).show();
			}
		default:
			break;
		}
	}
}
