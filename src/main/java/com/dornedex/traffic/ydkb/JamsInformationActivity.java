/*
 * Shows a list of entries fetched from the server at apiUrl plus a fixed path, and fetches them
 * again every 30 seconds while the activity is in the foreground. Each fetch runs an AsyncJamsInfo
 * task, which shows a blocking progress dialog and parses the JSON into per-task rows on a
 * background thread. Back on the main thread it either builds a new adapter over the shared list
 * or shows the error panel. A Handler runnable posted in onResume refetches and reposts itself,
 * onPause and onDestroy remove it, and the refresh button adds a fetch outside that schedule.
 */
package com.dornedex.traffic.ydkb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.JamsInfoAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JamsInformationActivity extends Activity implements View.OnClickListener {

	private Button road_return_back;
	private LinearLayout errorshow;
	private TextView error_text;
	private Button error_back;
	ListView road_busy_listview;
	String TAG = "JamsinformationActivity";
	private Button road_refresh;
	/**
	 * Polling delay in milliseconds: 30000 ms gives one fetch every 30 s, counted from when each
	 * run posts the next.
	 */
	private int pre_time = 30000;
	JamsInfoAdapter adapter;
	// 以下为传输过来的值
	String type;
	String apiUrl;

	ProgressDialog progressDialog;
	/**
	 * Backing data for the adapter. It is replaced only on a successful fetch, so a failed one
	 * leaves the last good rows in place.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	ImageButton quit_cabinet_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_busy_place);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		apiUrl = intent.getStringExtra("apiUrl");
		System.out.println("apiUrl :" + apiUrl);
		road_return_back = (Button) findViewById(R.id.road_return_back);
		road_return_back.setOnClickListener(this);
		road_refresh = (Button) findViewById(R.id.road_refresh);
		road_refresh.setOnClickListener(this);
		errorshow = (LinearLayout) findViewById(R.id.errorshow);
		error_text = (TextView) findViewById(R.id.error_text);
		error_back = (Button) findViewById(R.id.error_back);
		road_busy_listview = (ListView) findViewById(R.id.road_busy_listview);
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		quit_cabinet_login.setOnClickListener(this);
		// The first fetch starts at once; onResume only schedules the next one, 30 s later.
		new AsyncJamsInfo().execute();

		// 定义一个Handler，使用handler.post(runnable)就代表定义的这个匿名内部类中的内容在主线程中执行。
		handler = new Handler();
		// 其中run方法中的内容就是需要在主线程中执行的内容。我们这里用于启动循环任务。
		runnable = new Runnable() {

			@Override
			public void run() {
				new AsyncJamsInfo().execute();
				// Reposting from inside run keeps the loop alive until removeCallbacks breaks it.
				handler.postDelayed(this, pre_time);
			}

		};
		error_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private class AsyncJamsInfo extends AsyncTask<String, Void, String> {
		/**
		 * Starts at "-1" so any path that never reads a state from the reply ends in the error
		 * branch.
		 */
		private String state = "-1";

		private String msg;

		/**
		 * Rows are built off the main thread and copied into list only in onPostExecute, so the
		 * adapter's data is never changed from the background thread.
		 */
		private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_yondu/yondu.php?action=xinxi");
			System.out.println("url : " + url);
			String result = HttpUtils.doGetNoPass(url.toString(), Value.session);

			if (result.equals("error") || result == "网络异常?" ||
					result == "暂时没有消息!" || result == "用户名或密码错误?"
					|| result == "未获到数据！" || result == "404")
			{
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			} else {
				try {
					JSONObject o = new JSONObject(result);
					state = o.getString("state");
					msg = o.getString("msg");
					System.out.println("have msg :" + msg);
					System.out.println("havestate :" + state);
					// Only state "1" reads the ydxx array. Each element becomes one map with keys
					// "xxxx" and "sj", so a three-element array yields three rows.
					if (state.equals("1")) {
						JSONArray arry = o.getJSONArray("ydxx");
						for (int i = 0; i < arry.length(); i++) {
							JSONObject j = arry.getJSONObject(i);
							String xxxx = j.getString("xxxx");
							System.out.println("xxx :" + xxxx);
							String sj = j.getString("sj");
							Map<String, String> map = new HashMap<String, String>();
							map.put("xxxx", xxxx);
							map.put("sj", sj);
							rows.add(map);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed body or a missing key resets state to "-1". msg keeps whatever
					// was read before the failure and may be null.
					state = "-1";
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(JamsInformationActivity.this);
			progressDialog.setMessage("查询中...");
			// Non-cancelable, so the user waits until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (state.equals("1")) {
				list.clear();
				list.addAll(rows);
				adapter = new JamsInfoAdapter(JamsInformationActivity.this,
						list);
				road_busy_listview.setAdapter(adapter);
			} else {
				// On failure the error panel is shown while the previous rows stay in the list;
				// the panel's back button closes the activity.
				errorshow.setVisibility(View.VISIBLE);
				error_text.setText(msg);
			}

		}

	}

	// 定义一个Handler，使用handler.post(runnable)就代表定义的这个匿名内部类中的内容在主线程中执行。
	Handler handler;
	// 其中run方法中的内容就是需要在主线程中执行的内容。我们这里用于启动循环任务。
	Runnable runnable;

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause=====");
		// Stops polling when the activity leaves the foreground; onResume restarts it with a fresh
		// 30 s delay.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop=====");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy=====");
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume=====");
		handler.postDelayed(runnable, pre_time);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart=====");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_cabinet_login:
			finish();
			break;
		case R.id.road_return_back:
			finish();
			break;
		case R.id.road_refresh:
			// A manual refresh starts a task immediately without changing the polling schedule.
			new AsyncJamsInfo().execute();
			break;
		default:
			break;
		}

	}

}
