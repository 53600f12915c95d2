/*
 * Queries the server for completed business records tied to an ID number and lists them. onCreate
 * reads "apiUrl" and "sfzmhm" from the Intent, wires two buttons that close the screen, and then
 * starts AsyncDriveLicense. That task runs a GET in the background, parses the JSON reply into
 * list and sets its own state and msg. On the UI thread, onPostExecute either shows the error
 * panel with msg or attaches HaveCompletedAdapter to the list view.
 */
package com.dornedex.traffic.cjgyw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.HaveCompletedAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaveCompletedActivity extends CommomActivity {
	private String apiUrl;
	private String zjh;
	/**
	 * Filled on the background thread and handed to the adapter only after onPostExecute, so the
	 * UI never reads it while it is being built.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	ListView listview;
	ImageButton quit_have_done;
	ProgressDialog progressDialog;
	TextView error_text;
	Button error_back;
	View have_errer_note;
	HaveCompletedAdapter adapter;
	Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiUrl = getIntent().getExtras().getString("apiUrl");
		zjh = getIntent().getStringExtra("sfzmhm");
		setContentView(R.layout.have_completed);
		have_errer_note = findViewById(R.id.have_errer_note);
		error_back = (Button) findViewById(R.id.error_back);
		error_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		error_text = (TextView) findViewById(R.id.error_text);
		quit_have_done = (ImageButton) findViewById(R.id.quit_have_done);
		quit_have_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.have_done_list);
		// Started after every view is bound, because onPostExecute touches listview,
		// have_errer_note and error_text.
		new AsyncDriveLicense().execute();
	}

	private class AsyncDriveLicense extends AsyncTask<String, Void, String> {
		/**
		 * Starts at "-1" so any path that does not set it shows the error panel; a reply state
		 * other than "-1" or "1" leaves the screen with no adapter and no error panel.
		 */
		private String state = "-1";
		private String msg;

		@Override
		protected String doInBackground(String... param) {
			StringBuffer url = new StringBuffer(apiUrl);
			// action=7 queries by ID number; zjh is appended as is, without encoding.
			url.append("/api_chejia/public_search.php?action=7&zjh=");
			url.append(zjh);
			System.out.println("url : " + url);
			String result = HttpUtils
					.doGetNoPass(url.toString(), Value.session);
			// An "error" reply skips parsing and sets the network message; a reply that is not
			// valid JSON is caught below and also ends with state "-1".
			if (!result.equals("error") && result != "网络异常?"
					&& result != "暂时没有消息!" && result != "用户名或密码错误?"
					&& result != "未获到数据！" && result != "404") {
				try {
					JSONObject o = new JSONObject(result);
					state = o.getString("state");
					msg = o.getString("msg");
					// Read before state is checked, so the reply must contain "ywlb" whatever its
					// state, or the catch sets state to "-1".
					JSONArray arry = o.getJSONArray("ywlb");
					System.out.println("havedone msg :" + msg);
					System.out.println("havedone state :" + state);
					if (state.equals("1")) {
						for (int i = 0; i < arry.length(); i++) {
							JSONObject j = arry.getJSONObject(i);
							String ywzl = j.getString("ywzl");
							String sqrxm = j.getString("sqrxm");
							String ywlx = j.getString("ywlx");
							String ywslbh = j.getString("ywslbh");
							String ywslsj = j.getString("ywslsj");
							// One row per record, stored under the keys the adapter is given:
							// kind, type, name, shijian and ywslbh.
							Map<String, String> map = new HashMap<String, String>();
							map.put("kind", ywlx);
							map.put("type", ywzl);
							map.put("name", sqrxm);
							map.put("shijian", ywslsj);
							map.put("ywslbh", ywslbh);
							list.add(map);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					state = "-1";
				}
			} else {
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			}
			return result;
		}
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(HaveCompletedActivity.this);
			progressDialog.setMessage("查询中...");
			progressDialog.show();
		};
		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first so it closes on every outcome.
			progressDialog.dismiss();
			if (state.equals("-1")) {
				listview.setVisibility(View.GONE);
				have_errer_note.setVisibility(View.VISIBLE);
				error_text.setText(msg);
			} else if (state.equals("1")) {
				// The adapter also receives apiUrl, so it has the server base address.
				adapter = new HaveCompletedAdapter(HaveCompletedActivity.this,
						list, apiUrl);
				listview.setAdapter(adapter);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			// Result code 1 is set only on the back key; the two close buttons finish without
			// setting a result.
			setResult(1, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
