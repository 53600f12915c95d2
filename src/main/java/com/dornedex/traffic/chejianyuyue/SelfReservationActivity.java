package com.dornedex.traffic.chejianyuyue;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.selfReservationAdapter;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.MyBookDetails;
import com.dornedex.traffic.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的预约：列出本人的车检预约，可取消或评价
 */
public class SelfReservationActivity extends CommomActivity implements View.OnClickListener {

	private ListView listView;
	private TextView emptyText;
	private String pfid, phone, pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_self_reservation);
		SharedPreferences mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		phone = mPrefs.getString("WEIBO_PHONE", "");
		pass = mPrefs.getString("WEIBO_PASSWORD", "");
		pfid = getIntent().getStringExtra("pfid");

		((TextView) findViewById(R.id.cj_title_txt)).setText("我的预约");
		findViewById(R.id.cj_title_refresh).setVisibility(View.INVISIBLE);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.self_reservation_list);
		emptyText = (TextView) findViewById(R.id.empty_text);
		listView.setEmptyView(emptyText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 评价后回到这里时刷新状态
		new AsyncData().execute();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private class AsyncData extends AsyncTask<Void, Void, ArrayList<MyBookDetails>> {
		private String msg = "请检查你的网络是否畅通，然后再试!";

		@Override
		protected ArrayList<MyBookDetails> doInBackground(Void... params) {
			String result = HttpUtils.doGetNoPass(Value.cjurl + "/api_new/orderlist.php?pfid=" + Uri.encode(pfid)
					+ "&phone=" + Uri.encode(phone) + "&pass=" + Uri.encode(pass));
			try {
				JSONObject o = new JSONObject(result);
				msg = o.optString("msg", "暂无预约");
				if ("true".equals(o.getString("state"))) {
					return new Gson().fromJson(o.getString("list"),
							new TypeToken<ArrayList<MyBookDetails>>() {
							}.getType());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<MyBookDetails> list) {
			emptyText.setText(msg);
			selfReservationAdapter adapter = new selfReservationAdapter(SelfReservationActivity.this,
					list, Value.cjurl, phone, pass);
			adapter.notifyAdapter(adapter);
			listView.setAdapter(adapter);
		}
	}
}
