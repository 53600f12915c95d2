/*
 * Login screen that sends an account and password as a form POST to Value.permiturl plus
 * "/api/login.php?" and reads a JSON reply with status, power and msg fields. A status of "2" is
 * success: onPostExecute saves the level, the account, the password and the auto-login choice to
 * shared preferences, then closes the screen. For any other status, doInBackground sends msg
 * through handler hd, which opens the no-permission dialog when the status is 1 and shows a toast
 * otherwise. On creation, autoLogin replays the saved account when permit_autologin is "true". The
 * petext and pwdtext fields are written on the UI thread and read by the task on both threads.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.AjkAsyncTaskUtil;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserLogin extends Activity implements View.OnClickListener {
	private EditText p_or_e, edittextuser;
	/**
	 * Set by the login click or by autoLogin before a task starts. The task posts them from
	 * doInBackground and saves them in onPostExecute.
	 */
	protected String petext, pwdtext;
	private Button user_login, user_register;
	private CheckBox auto_checkbox, pw_checkbox;
	private TextView forget_pw;
	private RelativeLayout infor_bar;
	protected boolean pw_checkbox_boolean = false;
	/**
	 * Saved after a successful login as the text "true" or "false" under permit_autologin.
	 * autoLogin sets it true, so a replayed login keeps auto-login on.
	 */
	protected boolean auto_checkbox_boolean = false;
	/**
	 * Holds the last task started from the login button, so onClick can detect one that is still
	 * running and finish can cancel it.
	 */
	private AsyncTask<String, Void, String> commitEmailTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.userloggin);

		p_or_e = (EditText) findViewById(R.id.p_or_e);
		edittextuser = (EditText) findViewById(R.id.edittextuser);
		auto_checkbox = (CheckBox) findViewById(R.id.auto_checkbox);
		pw_checkbox = (CheckBox) findViewById(R.id.pw_checkbox);
		user_login = (Button) findViewById(R.id.user_login);
		user_register = (Button) findViewById(R.id.user_register);
		forget_pw = (TextView) findViewById(R.id.forget_pw);
		infor_bar = (RelativeLayout) findViewById(R.id.infor_bar);

		user_login.setOnClickListener(this);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		findViewById(R.id.cj_title_refresh).setVisibility(View.GONE);
		InitClick();
		// Runs after the listeners are attached, so the replayed login starts with the screen
		// fully wired.
		autoLogin();
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// The default "false" means that a missing preference disables auto-login.
		String permit_autologin = Util.readSharedPreferencesValue(
				UserLogin.this, "permit_autologin", "false");
		if ("true".equals(permit_autologin.trim())) {
			auto_checkbox_boolean = true;
			petext = Util.readSharedPreferencesValue(UserLogin.this,
					"permit_usename", "");
			pwdtext = Util.readSharedPreferencesValue(UserLogin.this,
					"permit_password", "");

			if (petext != null && pwdtext != null) {
				// The saved values are put into the fields so the user sees them while the login
				// runs without a button press.
				p_or_e.setText(petext);
				edittextuser.setText(pwdtext);
				// This task is not stored in commitEmailTask, so neither the running check in
				// onClick nor finish sees it.
				new UserLoginAsyncTask().execute();
			}
		}
	}

	private void InitClick() {
		// 查找密码
		forget_pw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserLogin.this, SecretFinderActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.remain, R.anim.out_to_right);
			}
		});
		// 自动登录
		auto_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true) {
							auto_checkbox_boolean = true;
						} else {
							auto_checkbox_boolean = false;
						}
					}
				});
		// 记住密码
		pw_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == true) {
					pw_checkbox_boolean = true;
				} else {
					pw_checkbox_boolean = false;
				}
			}
		});
		// 注册
		user_register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Registration opens only when currentpage is above 0, and receives that value
				// minus one; for example 3 passes 2, and 0 does nothing. getExtras() is null if
				// this screen was started without extras.
				int currentPage = getIntent().getExtras().getInt("currentpage");
				if (currentPage > 0) {
					currentPage = currentPage - 1;
					Intent intent = new Intent();
					intent.setClass(UserLogin.this, UserRegister.class);
					intent.putExtra("currentpage", currentPage);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child screen returns result 1 for request 1, this screen passes result 1 on to
		// its own caller and closes.
		if (resultCode == 1 && requestCode == 1) {
			Intent data1 = new Intent();
			setResult(1, data1);
			finish();
		}
	}

	/**
	 * 向服务器请求数据
	 */
	private String post(String url, String usename, String pwd) {
		// Stays empty on a non-200 status or an I/O failure, and onPostExecute treats an empty
		// result as a network error.
		String result = "";
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", usename));
		params.add(new BasicNameValuePair("pwd", pwd));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// The credentials travel as UTF-8 form fields named user and pwd in the request body,
			// not in the URL.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client
					.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each call builds its own client, and the finally block shuts its connections down
			// whether or not the request failed.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 没有邮箱权限对话框
	 */
	private void noPermitDialog() {
		// The dialog is shown first and its window content is then replaced with the no_permit
		// layout. The cancel button is hidden, so only the confirm button closes it.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.no_permit);
		Button ok = (Button) w.findViewById(R.id.permit_login);
		ok.setText(R.string.determine);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView tv = (TextView) w.findViewById(R.id.tvcontent);
		tv.setText(R.string.permit_email_nosure);
		Button cancel = (Button) w.findViewById(R.id.permit_quit);
		cancel.setVisibility(View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cj_title_back:
			finish();
			break;
		case R.id.user_login:
			// All spaces are removed, not just the ends; for example "ab c" becomes "abc" before
			// the blank checks.
			petext = p_or_e.getText().toString().replaceAll(" ", "");
			pwdtext = edittextuser.getText().toString().replaceAll(" ", "");
			if (petext == null || "".equals(petext.trim())) {
				Toast.makeText(UserLogin.this, "账号不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (pwdtext == null || "".equals(pwdtext.trim())) {
				Toast.makeText(UserLogin.this, "密码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				// If the previous task is still RUNNING, a wait message is shown instead of
				// sending a second request. Otherwise any older task is cancelled and replaced by
				// a new one.
				if ((commitEmailTask != null)
						&& (commitEmailTask.getStatus() != null)
						&& (commitEmailTask.getStatus() == AsyncTask.Status.RUNNING)) {
					DialogBoxUtil.showDialog(null, "正在提交，请稍等...");
				} else {
					if (commitEmailTask != null) {
						commitEmailTask.cancel(true);
					}
					commitEmailTask = new UserLoginAsyncTask();
					AjkAsyncTaskUtil<String> ajktask = new AjkAsyncTaskUtil<String>();
					ajktask.exeute(commitEmailTask, null);
				}
			}
			break;
		}
	}

	/**
	 * A Handler created with no arguments binds to the looper of the thread that builds the
	 * activity, which is the main thread. Messages from doInBackground therefore run where dialogs
	 * and toasts are allowed.
	 */
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// obj carries the server's msg text; status 1 opens the dialog and ignores that text.
			final String what = msg.obj.toString();
			if (msg.what == 1) {
				noPermitDialog();
			} else {
				Toast.makeText(UserLogin.this, what, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

		// After cancel, AsyncTask skips onPostExecute, so a cancelled login neither saves
		// credentials nor calls finish again.
		if (commitEmailTask != null) {
			commitEmailTask.cancel(true);
			commitEmailTask = null;
		}
	}

	/**
	 * 登录
	 */
	class UserLoginAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Filled in the background and read in onPostExecute; both stay null when the reply was
		 * not parsed.
		 */
		private String flag, power;

		@Override
		protected String doInBackground(String... word) {
			String apiUrl = Value.permiturl;
			StringBuffer url = new StringBuffer(apiUrl);
			// The trailing "?" adds no query parameters, because post sends the credentials in the
			// body.
			url.append("/api/login.php?");
			Log.i("tou", "url" + url);
			String result = post(url.toString(), petext, pwdtext);
			try {
				try {
					if (result != "网络异常?" && result != "暂时没有消息!"
							&& result != "用户名或密码错误?" && result != "未获到数据！"
							&& result != "404" && result != null
							&& !"".equals(result.trim())) {
						Log.i("tou", "result" + result);
						JSONObject jo = new JSONObject(result);
						flag = jo.get("status").toString();
						power = jo.get("power").toString();
						// Only statuses other than "2" are reported through hd. A non-numeric
						// status makes parseInt throw, and the outer catch then swallows it
						// without sending a message.
						if (!"2".equals(flag)) {
							Message ms = hd.obtainMessage();
							ms.obj = jo.get("msg").toString();
							if (flag != null) {
								ms.what = Integer.parseInt(flag);
							} else {
								ms.what = 0;
							}
							hd.sendMessage(ms);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception E) {
				E.printStackTrace();
			}
			// The raw text is returned so that onPostExecute can separate network failures from
			// parsed replies.
			return result;
		}

		@Override
		protected void onPreExecute() {
			infor_bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(String result) {
			infor_bar.setVisibility(View.GONE);
			user_login.setClickable(true);
			// Null, empty, "error" and the listed status texts all count as a network failure.
			if ("error".equals(result) || result == null || "".equals(result)
					|| result == "未获到数据！" || result == "用户名或密码错误?"
					|| result == "网络异常?" || result == "404") {
				Toast.makeText(UserLogin.this, "网络异常", Toast.LENGTH_SHORT)
						.show();
			} else if ("2".equals(flag)) {
				Toast.makeText(UserLogin.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				// An empty or missing power value leaves any previously saved level in place.
				if (power != null && !"".equals(power)) {
					Util.writeSharedPreferencesValue(UserLogin.this,
							"permit_level", power);
				}
				Util.writeSharedPreferencesValue(UserLogin.this,
						"permit_usename", petext);
				Util.writeSharedPreferencesValue(UserLogin.this,
						"permit_password", pwdtext);
				// Concatenating with "" stores "true" or "false", which is the exact text
				// autoLogin compares against.
				Util.writeSharedPreferencesValue(UserLogin.this,
						"permit_autologin", auto_checkbox_boolean + "");
				finish();
			}
		}
	}
}
