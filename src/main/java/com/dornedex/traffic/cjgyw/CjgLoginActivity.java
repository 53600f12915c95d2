/*
 * Runs a two-step login by identity number: the user first asks the server for a dynamic code,
 * then logs in with the identity number plus that code. Each button click is validated on the UI
 * thread and hands off to an AsyncTask, which builds a GET request on apiUrl and parses a JSON
 * reply with "state" and "msg". A state of "-1" opens ErrorActivity. Otherwise the screen is
 * updated, or after a successful login the credentials are saved and BusinessSelectActivity is
 * opened. Both tasks share the single progressDialog field, and apiUrl must be read in onCreate
 * before either task runs.
 */
package com.dornedex.traffic.cjgyw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class CjgLoginActivity extends Activity {

	private String TAG = "CjgLoginActivity";
	private TextView wxtx;
	private EditText card;
	private EditText password;
	private TextView prompt;
	private Button getPassword;
	private Button cabinetLogin;
	private Button cabinetQuit;
	private ProgressDialog progressDialog;
	private View back;

	String apiUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// apiUrl comes from the "url" extra, and getExtras() is used without a check, so the
		// starting intent must carry extras.
		apiUrl = getIntent().getExtras().getString("url");

		setContentView(R.layout.cjg_login);
		// mPrefs is opened here so that saveAccount can use it later, when a login succeeds.
		mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		initView();
	}

	private void initView() {
		wxtx = (TextView) findViewById(R.id.wxtx);
		card = (EditText) findViewById(R.id.identity_card_num);
		password = (EditText) findViewById(R.id.password);
		prompt = (TextView) findViewById(R.id.password_prompt);
		getPassword = (Button) findViewById(R.id.get_password);
		getPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getPasswordFormServer();
			}
		});
		cabinetLogin = (Button) findViewById(R.id.cabinet_login);
		cabinetLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});

		cabinetQuit = (Button) findViewById(R.id.cabinet_quit);
		cabinetQuit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		back = findViewById(R.id.quit_cabinet_login);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The request starts only when the identity number is non-blank after trimming; a blank entry
	 * only shows a toast.
	 */
	private void getPasswordFormServer() {
		String personCard = card.getEditableText().toString();
		if (personCard != null && !"".equals(personCard.trim())) {
			new AsyncPasswordData().execute(personCard);
		} else {
			Toast.makeText(this, "请输入证件号！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The identity number is checked first, then the code, and both must be non-empty after
	 * trimming. The identity number is passed untrimmed as params[0], and the trimmed code as
	 * params[1].
	 */
	private void login() {
		String personCard = card.getEditableText().toString();
		if (personCard != null && !"".equals(personCard.trim())) {
			String pas = password.getText().toString().trim();
			if (pas != null && !"".equals(pas.trim())) {
				new LoginAsync().execute(personCard, pas);
			} else {
				Toast.makeText(this, "请输入你获得的动态验证码！", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请输入证件号！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * doInBackground writes state, msg and sjhm, and onPostExecute reads them on the UI thread.
	 * Because state starts at "-1", any path that never sets it ends on the error screen.
	 */
	private class AsyncPasswordData extends AsyncTask<String, Void, String> {
		private String personid;
		private String state = "-1";
		private String msg;
		private String sjhm;

		@Override
		protected String doInBackground(String... params) {
			personid = params[0];
			// The URL is apiUrl, then the path with action=1, then the identity number passed
			// through Util.encodeUrl.
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_chejia/user_login.php?action=1&zjh=");
			url.append(Util.encodeUrl(personid));

			String result = HttpUtils.doGetNoPass(url.toString(),
					Value.session);
			Log.i("apiUrl","apiUrl===" + apiUrl);
			// An "error" reply from doGetNoPass skips parsing and is reported with the generic
			// failure message.
			if (result.equals("error") || result == "网络异常?"
					|| result == "暂时没有消息!" || result == "用户名或密码错误?"
					|| result == "未获到数据！" || result == "404") {
				msg = "获取验证码失败，请检查你的网络是否畅通，然后再试!";
				state = "-1";
			} else {
				try {
					JSONObject o = new JSONObject(result);
					state = o.getString("state");
					msg = o.getString("msg");
					// The key is read as spelled, "moblie". A missing state, msg or moblie key
					// throws JSONException, which turns the whole reply into a failure.
					sjhm = o.getString("moblie");
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "获取验证码失败，请检查你的网络是否畅通，然后再试!";
					state = "-1";
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CjgLoginActivity.this);
			progressDialog.setMessage("正在获取验证码中...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Any state other than "-1" or "1" only dismisses the dialog.
			if (state.equals("-1")) {
				Intent i = new Intent(CjgLoginActivity.this, ErrorActivity.class);
				i.putExtra("error", msg);
				startActivity(i);
			} else if (state.equals("1")) {
				String strPrompt = "你获得的动态密码为：" + msg;
				prompt.setText(strPrompt);
				if (msg != null && msg.length() > 0) {
					prompt.setVisibility(View.VISIBLE);
				} else {
					prompt.setVisibility(View.GONE);
				}

				// The timer runs for 60000 ms in 1000 ms ticks. The code button stays unclickable
				// until MyCount.onFinish makes it clickable again.
				MyCount mc = new MyCount(60000, 1000);
				mc.start();
				getPassword.setClickable(false);
				wxtx.setVisibility(View.VISIBLE);
				wxtx.setText("温馨提示：您已经向" + sjhm
						+ "手机发送短信验证码，请注意查收，该短信验证码将在180秒后失效。");
			}
		};

	}

	/**
	 * onTick shows whole seconds left through integer division, so 59500 ms shows 59. onFinish
	 * restores the label and hides the code prompt.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getPassword.setText("获取手机随机密码");
			prompt.setVisibility(View.GONE);
			getPassword.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getPassword.setText("请等待60秒 (" + millisUntilFinished / 1000 + ")...");
		}
	}

	/**
	 * The identity number and code go to HttpUtils.doGet as separate user and password arguments,
	 * not in the query string. extras receives xm and sfzmhm only when state is "1".
	 */
	private class LoginAsync extends AsyncTask<String, Void, String> {
		Bundle extras = new Bundle();
		private String state = "-1";
		private String msg;
		private String mUser;
		private String mPassword;

		@Override
		protected String doInBackground(String... params) {
			mUser = params[0];
			mPassword = params[1];
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_chejia/user_login.php?action=2");
			Log.i(TAG,"url===" + url.toString());
			String result = "";
			try {
				result = HttpUtils.doGet(url.toString(), mUser, mPassword);
				Log.i("sds","result:" + result);
				JSONObject o = new JSONObject(result);
				msg = o.getString("msg");

				state = o.getString("state");
				if (state.equals("1")) {
					extras.putString("xm", o.getString("xm"));
					extras.putString("sfzmhm", o.getString("sfzmhm"));
				}
			} catch (ClientProtocolException e) {
				msg = "登录失败，稍后再试!";
				state = "-1";
			} catch (IOException e) {
				msg = "登录失败，稍后再试!";
				state = "-1";
			} catch (JSONException e) {
				msg = "登录失败，稍后再试!";
				state = "-1";
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(CjgLoginActivity.this);
			progressDialog.setMessage("正在登录中...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// An empty or null result shows msg in a toast. A result beginning with "域名" is shown
			// in the toast as it is.
			if (result == null || result.equals("") || result == "未获到数据！"
					|| result == "用户名或密码错误?"
					|| result.substring(0, 2).equals("域名")) {
				if (result != null && !result.equals("")
						&& result.substring(0, 2).equals("域名")) {
					Toast.makeText(CjgLoginActivity.this, result, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(CjgLoginActivity.this, result == null || result.equals("") ? msg : result, Toast.LENGTH_LONG).show();
				}
			} else {
				try {
					// State "-1" opens ErrorActivity. Every other state is treated as success: the
					// account is saved and BusinessSelectActivity gets extras plus apiUrl.
					// finish() runs in both cases, so the login screen does not stay on the back
					// stack.
					if (state.equals("-1")) {
						Intent i = new Intent(CjgLoginActivity.this,
								ErrorActivity.class);
						i.putExtra("error", msg);
						startActivity(i);
					} else {
						saveAccount(mUser, mPassword);
						Intent intent = new Intent();
						intent.setClass(CjgLoginActivity.this,
								BusinessSelectActivity.class);
						extras.putString("apiUrl", apiUrl);
						intent.putExtras(extras);
						startActivity(intent);
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	private SharedPreferences mPrefs;
	private static final String PREFS_NAME = "WEIBO_USER_PREFERENCES";

	/**
	 * Both values are stored under fixed keys, and commit() writes them synchronously before the
	 * next screen starts.
	 */
	private void saveAccount(String name, String passwd) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString("WEIBO_USERNAME", name);
		editor.putString("WEIBO_PASSWORD", passwd);
		editor.commit();
	}
}
