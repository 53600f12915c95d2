/*
 * Collects a phone number and password, hashes the password and signs in through LoginUtil, whose
 * callback first delivers the raw response for parsing and then the signal to act on it. On
 * success the result is handed to LoginResultUtils, then jumpPanda and startNextActivity each act
 * when their launch extras are set, and finally push identifiers for the user are uploaded.
 * jumpPanda returns the credentials and a pending target to the caller as an activity result,
 * while startNextActivity opens the class named by the "from" extra. The activity registers itself
 * with StackUtils for its lifetime.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.Log;
import com.dornedex.traffic.utils.LoginResultUtils;
import com.dornedex.traffic.utils.LoginUtil;
import com.dornedex.traffic.utils.SHA256;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.StackUtils;
import com.dornedex.traffic.utils.UploadingBDPushDataAsyncTask;
import com.dornedex.traffic.view.CommonDialog;
import com.dj.zigonglanternfestival.BaseWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private TextView txt3, txt4;
	private ImageButton quit_car_acceptance_form;
	/**
	 * mPrefs holds user data, is edited through mEditor by LoginResultUtils and is read back for
	 * WEIBO_PHONE; preferences is the separate "setting" file that supplies r_pfid.
	 */
	private SharedPreferences mPrefs, preferences;
	private SharedPreferences.Editor mEditor;
	private Context mContext;
	private Button btn_login;
	private EditText txt_phone, txt_pwd;
	/**
	 * One Intent shared by onClick and startNextActivity; each use only replaces its target class
	 * before starting it.
	 */
	private Intent intent;
	private Bundle bundle;
	private JSONObject jsonString;
	private String TAG = "LoginActivity";
	private String pushUrl = Value.baseurl + "/usercenter/baidu_push_api.php";
	/**
	 * Class name from the "from" extra; when it is set, that class is opened after a successful
	 * login with all extras this activity received.
	 */
	private String clsString = null;
	private String jump_relogin_str = null;
	/**
	 * Compared with Value.TO_PANDA_NEED_LOGIN_VALUE in jumpPanda; the fields after it are only
	 * forwarded in that case.
	 */
	private String toPanda = null;
	private String toActivity = "";
	private String fragment = "";
	private String wapurl = "";
	private String title = "";
	private boolean isShowBottom = false;
	private String backActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		txt3 = (TextView) findViewById(R.id.txt3);
		txt4 = (TextView) findViewById(R.id.txt4);
		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		btn_login = (Button) findViewById(R.id.btn_login);
		txt_phone = (EditText) findViewById(R.id.txt_phone);
		txt_pwd = (EditText) findViewById(R.id.txt_pwd);
		quit_car_acceptance_form.setOnClickListener(this);
		txt3.setOnClickListener(this);
		txt4.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		intent = new Intent();
		mContext = LoginActivity.this;
		// 获取SharedPreferences对象
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		preferences = getSharedPreferences("setting", MODE_PRIVATE);
		mEditor = mPrefs.edit();

		clsString = getIntent().getStringExtra("from");
		jump_relogin_str = getIntent().getStringExtra("jump_relogin_str");
		bundle = getIntent().getExtras();
		
		toPanda = getIntent().getStringExtra(Value.TO_PANDA_NEED_LOGIN_KEY);
		
		toActivity = getIntent().getStringExtra(Value.TO_ACTIVITY);
		fragment = getIntent().getStringExtra("jump_fragment_key");
		
		wapurl = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		isShowBottom = getIntent().getBooleanExtra("showBottom", false);
		backActivity = getIntent().getStringExtra("backActivity");
		StackUtils.add(this); // 添加登录界面到Activity堆栈中
		// A non-empty relogin message is shown in a dialog as soon as the screen opens.
		if (!TextUtils.isEmpty(jump_relogin_str)) {
			showDialog(jump_relogin_str);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_car_acceptance_form:
			finish();
			break;
		case R.id.txt3:
			intent.setClass(this, ForgetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.txt4:
			intent.setClass(this, RegisterUserActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			login();
			break;
		}
	}

	private void login() {

		final String username = txt_phone.getText().toString().trim();
		// Only the hash is passed on to LoginUtil, LoginResultUtils and jumpPanda; the plain text
		// is not kept.
		final String pwd = SHA256.Encrypt(txt_pwd.getText().toString().trim(),
				null);
		if ("".equals(username)) {
			Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		if ("".equals(pwd)) {
			Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The listener relies on call order: type 0 parses the response into the jsonString field
		// and type 1 then reads it, so a type 1 without a successful parse shows a generic failure
		// toast.
		LoginUtil.login(mContext, username, pwd, true,
				new LoginUtil.VerCodeStateListener() {
					@Override
					public void state(int type, String reflectData) {
						switch (type) {
						case 0:
							// 返回数据解析
							try {
								jsonString = new JSONObject(reflectData);
							} catch (JSONException e) {
								e.printStackTrace();
								jsonString = null;
							}
							Log.e(TAG, "jsonString====="
									+ String.valueOf(jsonString));
							break;
						case 1:
							if (jsonString == null) {
								Toast.makeText(mContext, "登录失败，请稍后重试！", Toast.LENGTH_SHORT).show();
								break;
							}
							try {
								// Only the string "false" counts as a rejected login; any other
								// state value takes the success path, and a missing state or msg
								// key throws a JSONException caught below.
								if ("false".equals(jsonString.get("state"))) {
									Toast.makeText(mContext,
											jsonString.get("msg").toString(), Toast.LENGTH_SHORT).show();
								} else {
									// Order matters: results are saved first, jumpPanda may set a
									// result and finish, startNextActivity may open the "from"
									// class, and the push upload runs last in every case.
									LoginResultUtils.loginResultOperation(jsonString,
											mEditor, pwd,LoginActivity.this);
									jumpPanda(username, pwd);
									startNextActivity();
									upLoadingBDPushData();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				});
	}
	
	/**
	 * Returns the credentials and pending target as the activity result that
	 * LoadurlActivity.onActivityResult reads. The url, title, showBottom and backActivity extras
	 * are added only when the target is BaseWebViewActivity.
	 */
	private void jumpPanda(String username, String pwd) {
		if (toPanda != null && toPanda.equals("") == false) {
			if (toPanda.equals(Value.TO_PANDA_NEED_LOGIN_VALUE)) {
				Intent intent = new Intent(mContext, LoadurlActivity.class);
				intent.putExtra("phone", username);
				intent.putExtra("passWord", pwd);
				intent.putExtra("classname", "com.dornedex.traffic.LoginActivity");
				intent.putExtra("toActivity", toActivity);
				if (!TextUtils.isEmpty(fragment)) {
					intent.putExtra("jump_fragment_key", fragment);
				}
				if (toActivity.equals(BaseWebViewActivity.class.getCanonicalName())) {
					intent.putExtra("url", wapurl);
					intent.putExtra("title", title);
					intent.putExtra("showBottom", isShowBottom);
					intent.putExtra("backActivity", backActivity);
				}
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
	
	/**
	 * Opens clsString with the extras this activity was started with, then finishes; without a
	 * "from" extra the screen stays open.
	 */
	private void startNextActivity() {
		if (clsString != null) {
			intent.setClassName(mContext, clsString);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 登录前提示用户
	 */
	public void showDialog(String jump_relogin_str) {
		// Informational only: both click handlers take no action.
		CommonDialog commonDialog = new CommonDialog(this, "提示", jump_relogin_str,
				CommonDialog.OK, new CommonDialog.CommonDialogClick() {
					@Override
					public void confirmClick() {
					}

					@Override
					public void cancelClick() {

					}
				});
		commonDialog.show();
	}
	
	/**
	 * 登录成功后推送唯一标识符等给后台
	 */
	private void upLoadingBDPushData() {
		// Each value defaults to "" when absent, and the upload is sent regardless.
		String userid = SharedPreferencesUtil.getString("baidu_uid", "");
		String cgannelid = SharedPreferencesUtil.getString("channelId", "");
		String phone = mPrefs.getString("WEIBO_PHONE", "");
		String pfid = preferences.getString("r_pfid", "");
		Log.d(TAG, "--->pushUrl:" + pushUrl + ",userid:" + userid
				+ ",cgannelid:" + cgannelid + ",phone:" + phone + ",pfid:"
				+ pfid);
		List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
		parm.add(new BasicNameValuePair("userid", userid));
		parm.add(new BasicNameValuePair("cgannelid", cgannelid));
		parm.add(new BasicNameValuePair("phone", phone));
		parm.add(new BasicNameValuePair("pfid", pfid));
		UploadingBDPushDataAsyncTask pushtask = new UploadingBDPushDataAsyncTask(
				this, pushUrl, parm);
		// The response is only parsed and logged; a parse failure is printed and otherwise
		// ignored.
		pushtask.setStateListener(new UploadingBDPushDataAsyncTask.PushDataStateListener() {

			@Override
			public void state(int type, String reflectData) {
				try {
					JSONObject jsonString = new JSONObject(reflectData);
					Log.d(TAG, "baidu push jsonString=====" + jsonString);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});
		// Parameters travel in the constructor, so execute gets an empty argument array.
		pushtask.execute(new String[0]);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the StackUtils.add in onCreate.
		StackUtils.remove(this);
	}
}
