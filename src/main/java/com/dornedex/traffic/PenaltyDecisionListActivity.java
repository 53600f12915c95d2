/*
 * Lists penalty decisions passed as a serialized Decisions under "decisions". Tapping a row
 * fetches that decision's details in the background through AsyncData. Depending on the response,
 * it then opens PenaltyDecisionInformationActivity or ErrorActivity. mPrefs is opened before
 * initView, because AsyncData reads the stored credentials from it. AsyncData runs in three steps:
 * onPreExecute shows a blocking dialog, doInBackground posts and parses into dInfo, and
 * onPostExecute dismisses the dialog and routes.
 */
package com.dornedex.traffic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dornedex.traffic.adapter.PenaltyDecisionAdapter;
import com.dornedex.traffic.entity.DecInfo;
import com.dornedex.traffic.entity.Decision;
import com.dornedex.traffic.entity.Decisions;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/***
 * 违法处罚决定书列表界面
 * 
 */
public class PenaltyDecisionListActivity extends CommomActivity {

	private View back;
	
	private PenaltyDecisionAdapter adapter;
	/**
	 * Replaced by dec.getList() when there is data; the item click handler indexes it by position,
	 * so it must be the same list the adapter shows.
	 */
	private List<Decision> listData = new ArrayList<Decision>();

	//处罚决定书列表数据
	private Decisions dec;
	
	//决定书列表控件
	private ListView listView;
	//ProgressDialog加载页面
	private ProgressDialog progressDialog;
	//无数据提示
	private View prompt;
	private SharedPreferences mPrefs;
	private String apiUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.penalty_decision_list);
		mPrefs = PenaltyDecisionListActivity.this.getSharedPreferences("WEIBO_USER_PREFERENCES",
				Context.MODE_PRIVATE);
		
		initData();
		initView();
	}

	private void initData(){
		Bundle bundle = this.getIntent().getExtras();
		dec = (Decisions) bundle.getSerializable("decisions");
		apiUrl = bundle.getString("apiUrl");
	}
	
	private void initView(){
		back = findViewById(R.id.decisions_back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView)findViewById(R.id.penalty_decision_item_list);
		prompt = findViewById(R.id.not_data_prompt);
		// A missing Decisions or a state of "-1" shows only the no-data prompt, with no adapter or
		// click listener set.
		if(dec==null || dec.getState().equals("-1")){
			prompt.setVisibility(View.VISIBLE);
		}else{
			listData = dec.getList();
			adapter = new PenaltyDecisionAdapter(this, listView, listData);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A new task is made per click, since an AsyncTask instance can execute only
					// once.
					AsyncData asyncData = new AsyncData();
					asyncData.execute(listData.get(position).getJdsbh());
				}
			});
			
		}
	}
	class AsyncData extends AsyncTask<String, Void, String>{

		private String decisionNum;
		/**
		 * Starts as an empty DecInfo and stays so if parsing fails, because the catch only logs
		 * and the raw result is still returned.
		 */
		private DecInfo dInfo=new DecInfo();
		@Override
		protected String doInBackground(String... params) {
			decisionNum = params[0];
			StringBuffer url=new StringBuffer(apiUrl);
			// The decision number is URL-encoded here, giving apiUrl +
			// /api_punish/license_violation_info.php?jdsbh=<number>.
			url.append("/api_punish/license_violation_info.php?jdsbh=");
			url.append(Util.encodeUrl(decisionNum));
			Log.i("tou", "url"+url);
			String username = mPrefs.getString("WEIBO_USERNAME", "");
			String passwd = mPrefs.getString("WEIBO_PASSWORD", "");
			String result = HttpUtils.doPost(url.toString(), username, passwd, null);
			// Results matching these known message strings are returned before any parsing.
			if (result == "网络异常?" || result == "暂时没有消息!"
					|| result == "用户名或密码错误?" || result == "未获到数据！" || result == "404") {
				return result;
			}
			try {
				Log.i("tou", "result"+result);
				Gson gson= new Gson();
				dInfo=gson.fromJson(result, new TypeToken<DecInfo>() {}.getType());
			} catch (Exception e) {
				try{
					e.printStackTrace();
				}catch(Exception em){
					em.printStackTrace();
				}
			}
			return result;
		}
		@Override
	     protected void onPreExecute() {
			// Not cancelable, so it stays up until onPostExecute dismisses it.
			progressDialog =new ProgressDialog(PenaltyDecisionListActivity.this);
			progressDialog.setMessage("正在查询中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
			// 退出进度条
			progressDialog.dismiss();
			
			// "error", null, empty and the listed messages all produce the same centered network
			// toast.
			if ("error".equals(result) || result == null || "".equals(result) || result == "未获到数据！"
					|| result == "用户名或密码错误?" || result == "网络异常?" || result == "404") {
				Toast toast = Toast.makeText(PenaltyDecisionListActivity.this, "网络异常，请检查网络！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// A state of "1" opens the detail screen with the parsed dInfo and apiUrl; any
				// other state opens ErrorActivity with a fixed message.
				if(dInfo.getState().equals("1")){
					Intent intent=new Intent();
					intent.setClass(PenaltyDecisionListActivity.this, PenaltyDecisionInformationActivity.class);
					intent.putExtra("dInfo",dInfo);
					intent.putExtra("apiUrl", apiUrl);
					startActivity(intent);
				}else{
					Intent intent=new Intent(PenaltyDecisionListActivity.this,ErrorActivity.class);
					intent.putExtra("error", "没有！");
					startActivity(intent);
				}
			}
		}
		
	}
	
}
