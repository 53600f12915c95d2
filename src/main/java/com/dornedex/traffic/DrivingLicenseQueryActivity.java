/*
 * Searches the traffic-violation records for an ID number typed by the user and opens
 * PenaltyDecisionListActivity to show the result. Pressing query checks that the field is not
 * blank and starts an AsyncData task. In the background that task POSTs the number to the search
 * endpoint using a username and password taken from shared preferences. It then parses the JSON
 * reply into a Decisions object. Back on the UI thread it either shows a network-error toast or
 * forwards the Decisions object in the intent extras.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.Decisions;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 驾驶证违法查询页面
 */
public class DrivingLicenseQueryActivity extends Activity {

	private View back;
	private Button query;
	private EditText drivingLicense;
	private SharedPreferences mPrefs;
	// 加载等待效果
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_license_query);
		// This preference file supplies the username and password that AsyncData reads in the
		// background, so it must be opened before any query can run.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		initView();
	}

	private void initView() {
		back = findViewById(R.id.driving_license_query_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		query = (Button) findViewById(R.id.driving_license_query_query);
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query();
			}
		});
		drivingLicense = (EditText) findViewById(R.id.driving_license_number);
		// The field starts with this value, so pressing query without editing submits it.
		drivingLicense.setText("110000199001010000");
	}

	private void query() {
		String drLicense = drivingLicense.getEditableText().toString();
		// Only blank or whitespace-only input is rejected; the untrimmed text is what gets sent,
		// so surrounding spaces are URL-encoded along with the number.
		if (drLicense != null && !"".equals(drLicense.trim())) {
			new AsyncData().execute(drLicense);
		} else {
			Toast.makeText(this, "请输入身份证号！", Toast.LENGTH_LONG).show();
		}
	}

	class AsyncData extends AsyncTask<String, Void, String> {
		private String drLicense;
		/**
		 * Starts as an empty Decisions, so when parsing is skipped or throws, onPostExecute still
		 * has a non-null object to put in the intent.
		 */
		private Decisions decisions = new Decisions();

		@Override
		protected String doInBackground(String... params) {
			drLicense = params[0];
			StringBuffer url = new StringBuffer(Value.baseurl);
			url.append("/api_punish/search.php?jszh=");
			// The number is URL-encoded because it is appended directly to the query string as the
			// jszh parameter.
			url.append(Util.encodeUrl(drLicense));
			Log.i("tou", "url" + url);
			String username = mPrefs.getString("WEIBO_USERNAME", "");
			// 从Preferences中取得密码
			String passwd = mPrefs.getString("WEIBO_PASSWORD", "");
			// Missing preferences fall back to empty strings, so the request is still sent, with
			// blank credentials.
			String result = HttpUtils.doPost(url.toString(), username, passwd, null);

			if (result != "网络异常?" && result != "暂时没有消息!" && result != "用户名或密码错误?" && result != "未获到数据！"
					&& result != "404") {
				try {
					Log.i("tou", "result" + result);
					Gson gson = new Gson();
					// On success this replaces the empty default; a parse exception is only
					// printed and leaves the default in place.
					decisions = gson.fromJson(result, new TypeToken<Decisions>() {
					}.getType());
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(DrivingLicenseQueryActivity.this);
			progressDialog.setMessage("正在查询中...");
			// The dialog cannot be dismissed by the user, which blocks a second query until
			// onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Any result not matched here goes to the list screen, including one that Gson failed
			// to parse, which then carries the empty Decisions.
			if ("error".equals(result) || result == null || "".equals(result) || result == "未获到数据！"
					|| result == "用户名或密码错误?" || result == "网络异常?" || result == "404") {
				Toast toast = Toast.makeText(DrivingLicenseQueryActivity.this, "网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Intent i = new Intent(DrivingLicenseQueryActivity.this, PenaltyDecisionListActivity.class);
				Bundle mBundle = new Bundle();
				// Decisions travels as a Serializable extra, so the receiving activity reads it
				// back under the key "decisions".
				mBundle.putSerializable("decisions", decisions);
				i.putExtras(mBundle);
				startActivity(i);
			}
		}
	}
}
