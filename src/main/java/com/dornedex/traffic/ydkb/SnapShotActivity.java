/*
 * Fetches entries once from apiUrl plus a fixed path, parses them with Gson into JamsDetail
 * objects held by a single JamsList, and shows them in a list. AsyncSnapShot runs from onCreate
 * behind a blocking progress dialog. A reply whose state is not "1" finishes the activity and
 * opens ErrorActivity with the message. Tapping a row opens SnapshotDetailActivity with the tapped
 * position and the whole JamsList as a Serializable extra.
 */
package com.dornedex.traffic.ydkb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.SnapshotAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.JamsDetail;
import com.dornedex.traffic.entity.JamsList;
import com.dornedex.traffic.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapShotActivity extends Activity implements View.OnClickListener {

	private Button info_return_back;
	ListView information_list;
	String TAG = "SnapShotActivity";
	SnapshotAdapter adapter;
	ImageButton quit_cabinet_login;
	// 以下为传输过来的值
	String type;
	String apiUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informationlist);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		apiUrl = intent.getStringExtra("apiUrl");
		System.out.println("apiUrl :" + apiUrl);
		info_return_back = (Button) findViewById(R.id.info_return_back);
		info_return_back.setOnClickListener(this);
		information_list = (ListView) findViewById(R.id.information_list);
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		quit_cabinet_login.setOnClickListener(this);

		new AsyncSnapShot().execute();

		information_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", arg2);
				// The position is an index into the same data list the adapter was built from, and
				// the whole list travels with it.
				bundle.putSerializable("jamslist", jamslist);
				i.putExtras(bundle);
				i.setClass(SnapShotActivity.this, SnapshotDetailActivity.class);
				startActivity(i);
			}
		});

	}

	/**
	 * One instance for the activity's lifetime: doInBackground sets its data list and the click
	 * listener passes this same object.
	 */
	private JamsList jamslist = new JamsList();;
	ProgressDialog progressDialog;
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	private class AsyncSnapShot extends AsyncTask<String, Void, String> {
		/**
		 * Starts at "-1" so a reply that never yields a state leads to the error screen.
		 */
		private String state = "-1";

		private String msg;

		@Override
		protected String doInBackground(String... params) {
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_yondu/yondu.php?action=kuaizhao");
			System.out.println("url : " + url);
			String result = HttpUtils.doGetNoPass(url.toString(), Value.session);

			if (result.equals("error") || result == "网络异常?" ||
					result == "暂时没有消息!" || result == "用户名或密码错误?"
					|| result == "未获到数据！" || result == "404") {
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			} else {
				try {
					JSONObject o = new JSONObject(result);
					Log.i("fsdf", result);
					state = o.getString("state");
					msg = o.getString("msg");
					System.out.println(" msg :" + msg);
					System.out.println(" state :" + state);
					if (state.equals("1")) {
						Gson gson = new Gson();
						// ydxx is taken back out as a JSON string for Gson, and the TypeToken
						// subclass keeps the generic List<JamsDetail> type that erasure would
						// otherwise lose.
						List<JamsDetail> datalist = gson.fromJson(
								o.getString("ydxx"),
								new TypeToken<List<JamsDetail>>() {
								}.getType());
						// Set on the background thread and read in onPostExecute; AsyncTask makes
						// the finished value visible to the main thread.
						jamslist.setDatalist(datalist);
						;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON error after state was read still forces the error screen.
					state = "-1";
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SnapShotActivity.this);
			progressDialog.setMessage("查询中...");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();

			if (state.equals("1")) {
				adapter = new SnapshotAdapter(SnapShotActivity.this,
						jamslist.getDatalist());
				information_list.setAdapter(adapter);
				Log.i(TAG, "jamslist.size==" + jamslist.getDatalist().size());
			} else {
				// Finishing before startActivity still launches ErrorActivity. It also removes
				// this screen from the back stack, so Back from the error screen does not return
				// here.
				finish();
				Intent i = new Intent(SnapShotActivity.this, ErrorActivity.class);
				i.putExtra("error", msg);
				startActivity(i);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_cabinet_login:
			finish();
			break;
		case R.id.info_return_back:
			finish();
			break;
		default:
			break;
		}

	}
}
