/*
 * Looks up a traffic penalty decision by its number. Blank input is rejected; otherwise AsyncData
 * calls apiUrl plus /api_punish/search.php with the encoded number and the saved username and
 * password, and parses the JSON reply into Decisions. When the state is "1", it opens
 * PenaltyDecisionActivity with the first entry's number and payment flag. Any other state shows
 * the server's message, and failure strings or a missing state show a network error.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.dornedex.traffic.entity.Decision;
import com.dornedex.traffic.entity.Decisions;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DecisionQueryActivity extends Activity {
	private View back;
	private Button query;
	private EditText decision;
	private ProgressDialog progressDialog;
	private SharedPreferences mPrefs;
	/**
	 * Base address read from the "apiUrl" extra and passed on to the detail screen.
	 */
	private String apiUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiUrl = getIntent().getStringExtra("apiUrl");
		setContentView(R.layout.decision_query);
		// The credentials saved under these preferences are sent with each query; missing values
		// default to empty strings.
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		back = findViewById(R.id.decision_query_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		query = (Button) findViewById(R.id.decision_query_query);
		query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				query();
			}
		});
		decision = (EditText) findViewById(R.id.decision_number);
	}

	private void query() {
		String decisionNum = decision.getEditableText().toString();
		if (decisionNum == null || "".equals(decisionNum.trim())) {
			Toast.makeText(DecisionQueryActivity.this, "请输入决定书编号！", Toast.LENGTH_LONG).show();
		} else {
			new AsyncData().execute(decisionNum);
		}
	}

	class AsyncData extends AsyncTask<String, Void, String> {

		/**
		 * If JSON parsing throws, this keeps its initial value; onPostExecute still checks it for
		 * null and for a missing state before using it.
		 */
		private Decisions decisions = new Decisions();
		private String decisionNum;

		@Override
		protected String doInBackground(String... params) {
			decisionNum = params[0];
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_punish/search.php?jdsbh=");
			url.append(Util.encodeUrl(decisionNum));
			Log.i("tou", "url" + url);
			String username = mPrefs.getString("WEIBO_USERNAME",
					"");
			String passwd = mPrefs.getString("WEIBO_PASSWORD", "");
			String result = HttpUtils.doPost(url.toString(), username, passwd, null);
			// Known failure strings from HttpUtils.doPost are returned without parsing, and
			// onPostExecute turns them into the error toast.
			if (result == "网络异常?" || result == "暂时没有消息!"
					|| result == "用户名或密码错误?" || result == "未获到数据！" || result == "404") {
				return result;
			}
			try {
				Log.i("tou", "result" + result);
				Gson gson = new Gson();
				decisions = gson.fromJson(result,
						new TypeToken<Decisions>() {
						}.getType());
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(DecisionQueryActivity.this);
			progressDialog.setMessage("正在查询中...");
			// The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if ("error".equals(result) || result == null || "".equals(result)
					|| result == "未获到数据！" || result == "用户名或密码错误?"
					|| result == "网络异常?" || result == "404"
					|| result == "暂时没有消息!" || decisions == null
					|| decisions.getState() == null) {
				Toast toast = Toast.makeText(DecisionQueryActivity.this,
						"网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// Only state "1" opens the detail screen, using the first list entry; its jkbj
				// string is parsed to an int and passed as "state".
				if(decisions.getState().equals("1")){
					Intent intent = new Intent();
					intent.setClass(DecisionQueryActivity.this,PenaltyDecisionActivity.class);
					intent.putExtra("apiUrl", apiUrl);
					intent.putExtra("bh", decisions.getList().get(0).getJdsbh());
					intent.putExtra("state", Integer.parseInt(decisions.getList().get(0).getJkbj()));
					startActivity(intent);
				}else{
					Toast toast = Toast.makeText(DecisionQueryActivity.this,
							decisions.getMsg(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	}

}
