/*
 * Two buttons run a server session test through a shared session value. The first button's GET to
 * index.php parses sessionid and yzm from the JSON reply, and the second button sends that yzm as
 * a query parameter to index1.php. The second request therefore returns "error" until the first
 * has succeeded. Each task shows a non-cancelable progress dialog while it runs and a centred
 * toast when the result counts as a failure.
 */
package com.dornedex.traffic;

import com.dj.zigonglanternfestival.config.ZiGongConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import org.json.JSONObject;

public class TextActivity extends Activity {
	private Button but1, but2;
	private ProgressDialog progressDialog;
	/**
	 * Written by AsyncData on its background thread, and yzm is then read by AsyncData1.
	 */
	private String sessionid,yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);
		initView();
	}

	private void initView() {
		but1 = (Button) findViewById(R.id.ba1);
		but2 = (Button) findViewById(R.id.ba2);
		but1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AsyncData().execute();
			}
		});
		but2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncData1().execute();
			}
		});
	}
	class AsyncData1 extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			String url = ZiGongConfig.SERVER + "/session_test/index1.php?yzm=";
			// yzm stays null until the first button's request has parsed it, and "error" makes
			// onPostExecute show the toast.
			if (yzm == null) {
				return "error";
			}
			
			url = url + yzm;
			String result = HttpUtils.doGetNoPass(url, Value.session);
			
			Log.i("sds", result);
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TextActivity.this);
			progressDialog.setMessage("正在查询中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before the result is checked, so it closes whether or not the
			// request succeeded.
			progressDialog.dismiss();
			// Each of these results shows the same network-error toast.
			if ("error".equals(result)
					|| result == null
					|| "".equals(result)
					|| result == "未获到数据！"
					|| result == "用户名或密码错误?"
					|| result == "网络异常?"
					|| result == "404") {
				Toast toast = Toast.makeText(TextActivity.this,
						"网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	class AsyncData extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String url = ZiGongConfig.SERVER + "/session_test/index.php";
			String result = HttpUtils.doGetNoPass(url, Value.session);
			Log.i("sds", result);
			if (result != "网络异常?"
					&& result != "暂时没有消息!"
					&& result != "用户名或密码错误?"
					&& result != "未获到数据！"
					&& result != "404") {
				JSONObject o;
				try {
					// A body that is not JSON, or that lacks either key, throws JSONException; the
					// catch then sets result to "error" so the toast appears.
					o = new JSONObject(result);
					sessionid = o.getString("sessionid");
					yzm = o.getString("yzm");
				} catch (Exception e) {
					result = "error";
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
			progressDialog = new ProgressDialog(TextActivity.this);
			progressDialog.setMessage("正在查询中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if ("error".equals(result)
					|| result == null
					|| "".equals(result)
					|| result == "未获到数据！"
					|| result == "用户名或密码错误?"
					|| result == "网络异常?"
					|| result == "404") {
				Toast toast = Toast.makeText(TextActivity.this,
						"网络异常，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
}
