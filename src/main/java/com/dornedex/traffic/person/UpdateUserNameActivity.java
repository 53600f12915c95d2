/*
 * Lets the user change their user name. The new name is sent with the phone and password stored in
 * the WEIBO_USER_PREFERENCES preferences to set.php through HttpGetFromServer, and on success the
 * name is saved locally and the screen closes. The request listener receives a state code: case 0
 * parses the reply into the jsonString field, and case 1 reads that field, so case 1 only sees a
 * result if case 0 has already run for the same reply.
 */
package com.dornedex.traffic.person;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpGetFromServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户名
 */
public class UpdateUserNameActivity extends Activity implements
		View.OnClickListener {
	private Context mContext;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	private String TAG = "UpdateUserNameActivity";
	private String url = Value.baseurl + "/usercenter_new/set.php";
	private EditText txt_username;
	private ImageButton quit_car_acceptance_form;
	private Button btn_save;
	/**
	 * Set by the listener's case 0 and read by case 1. It stays null until a non-empty reply has
	 * been parsed, and it keeps the previous reply's value when a later reply is empty.
	 */
	private JSONObject jsonString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_username);
		txt_username = (EditText) findViewById(R.id.txt_username);
		quit_car_acceptance_form = (ImageButton) findViewById(R.id.quit_car_acceptance_form);
		btn_save = (Button) findViewById(R.id.btn_save);
		quit_car_acceptance_form.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		mContext = this;
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		mEditor = mPrefs.edit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_car_acceptance_form:
			finish();
			break;
		case R.id.btn_save://保存
			UpdateUserName();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng
		MobclickAgent.onPause(this);
	}

	/**
	 * 提交用户名修改
	 */
	private void UpdateUserName() {
		final String phone = mPrefs.getString("WEIBO_PHONE", "");
		String pwd = mPrefs.getString("WEIBO_PASSWORD", "");
		// Trimming makes input of only spaces count as empty, so it is rejected below.
		final String username = txt_username.getText().toString().trim();
		if ("".equals(username)) {
			Toast.makeText(mContext, "用户名不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			List<BasicNameValuePair> parm = new ArrayList<BasicNameValuePair>();
			parm.add(new BasicNameValuePair("phone", phone));
			parm.add(new BasicNameValuePair("pass", pwd));
			parm.add(new BasicNameValuePair("name", username));
			String urlString = url;
			Log.e(TAG, "urlString====="+urlString);
			HttpGetFromServer hpGetFromServer = new HttpGetFromServer(mContext,
					urlString, "用户名修改中...", parm);
			hpGetFromServer
					.setStateListener(new HttpGetFromServer.VerCodeStateListener() {

						@Override
						public void state(int state, String json) {
							switch (state) {
							case 1:

								try {
									// A "state" of "false" shows the server's "msg" text and
									// leaves the screen open. A missing key or a still-null
									// jsonString throws instead and lands in the catch below,
									// which shows the generic failure toast.
									if ("false".equals(jsonString.get("state"))) {
										Toast.makeText(mContext,
												jsonString.get("msg")
														.toString(),
												Toast.LENGTH_SHORT).show();
										break;
									}
									
									// The stored name is only overwritten after the reply has
									// passed the check above, so a rejected change leaves the old
									// name in the preferences.
									mEditor.putString("WEIBO_USERNAME", username);
									mEditor.commit();
									finish();
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(mContext, "用户名修改失败！",
											Toast.LENGTH_SHORT).show();
								}
								break;
							case 0:
								try {
									if (!TextUtils.isEmpty(json)) {
										// An empty reply leaves jsonString unchanged. Unparseable
										// text resets it to an empty object, whose missing "state"
										// key later sends case 1 into its catch.
										jsonString = new JSONObject(json);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									jsonString = new JSONObject();
								}
								Log.e(TAG, "jsonString====="+String.valueOf(jsonString));
								break;
							}
						}
					});
			hpGetFromServer.execute();
		}
	}
}
