/*
 * Lists the violations carried in an Illegals extra with summary counts, and lets the user pick
 * one to check whether it can be handled online. initData must run before initView, because
 * initView reads the list, carNum and the three counters that initData fills. Tapping a row starts
 * AsyncData with that row's position. The task posts a check request and, when the state is "1",
 * opens PenaltyNoticeActivity for a result, with the position as the request code.
 * onActivityResult uses that code to remove the handled row and update the counts shown.
 */
package com.dornedex.traffic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.adapter.IllegalAdapter;
import com.dornedex.traffic.entity.Illegal;
import com.dornedex.traffic.entity.Illegals;
import com.dornedex.traffic.utils.HttpUtils;
import com.dornedex.traffic.utils.Util;

import java.util.List;

import org.json.JSONObject;

/**
 * 需要处理的电子眼违法信息
 */

public class IllegalInformationListActivity extends CommomActivity {
	
	private String apiUrl;
	private ProgressDialog progressDialog;
	private IllegalAdapter adapter;
    private View back;//返回按钮
    private View prompt3;
    private TextView prompt1;
    private TextView prompt2;
    private ListView illegalMain;
    /**
     * total, count and number hold the overall, online-handleable and not-online-handleable counts
     * parsed in initData; only total and count change afterwards.
     */
    private int total = 0;
    private int count = 0;
    private int number = 0;
    private List<Illegal> list;
    private Illegals illegals;
    private String type;
    private String carNum;
    private SharedPreferences mPrefs;
    
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiUrl = getIntent().getStringExtra("apiUrl");
		setContentView(R.layout.illegal_information);
		mPrefs = getSharedPreferences("WEIBO_USER_PREFERENCES", MODE_PRIVATE);
		initData();
		initView();
	}
	
	/*
	 * 初始化界面数据
	 */
	private void initData(){
		
		Bundle bundle = getIntent().getExtras();
		illegals = (Illegals)bundle.getSerializable("illegals");
		list = illegals.getList();
		type = bundle.getString("type");
		carNum =  bundle.getString("carNum");
		
		// Each counter is parsed from a string field; a non-numeric value throws
		// NumberFormatException and the screen fails to open.
		total = Integer.parseInt(illegals.getZts());
		count = Integer.parseInt(illegals.getKwsblts());
		number = Integer.parseInt(illegals.getBkwsblts());
	}

	private void initView(){
		//返回按钮	
		back = findViewById(R.id.quit_illegal_infomation);	
		back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		prompt1 = (TextView)findViewById(R.id.prompt_text_one);
		prompt2 = (TextView)findViewById(R.id.prompt_text_two);
		
		// With carNum "A12345" and total 3, the first line reads "川A12345共有3项违法".
		StringBuffer str = new StringBuffer("川");
		str.append(carNum);
		str.append("共有");
		str.append(total);
		str.append("项违法");
		prompt1.setText(str);
		
		str = new StringBuffer("（可网上处理的");
		str.append(count);
		str.append("条，不能网上处理的");
		str.append(number);
		str.append("条）");
		prompt2.setText(str);
		
		prompt3 = findViewById(R.id.prompt_not_data);
		// The empty-data prompt is shown when the list is null or has no rows; the adapter is
		// still attached either way.
		if(null == list || list.size() <= 0){
			prompt3.setVisibility(View.VISIBLE);
		}
		
		illegalMain = (ListView)findViewById(R.id.illegal_main);
		adapter = new IllegalAdapter(this, illegalMain, list);
		illegalMain.setAdapter(adapter);
		illegalMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				AsyncData mAsyncData = new AsyncData();
				// The clicked position is passed to the task so the request and its later result
				// stay tied to the same row.
				mAsyncData.execute(arg2);
			}
		});
	}
	/*
	 * 处理完毕后的回调方法
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 marks the item as handled; requestCode is the row position that was passed
		// to startActivityForResult.
		if(resultCode == 1){
			// The row is removed before notifyDataSetChanged so the adapter redraws without it.
			list.remove(requestCode);
			adapter.notifyDataSetChanged();
			// While rows remain, total and count each drop by one, so 3 and 2 become 2 and 1, and
			// the not-online count is left unchanged. When the last row goes, the counters are not
			// updated and the empty prompt appears instead.
			if(null != list && list.size() > 0){
			    total--;
			    count--;
			    
			    StringBuffer str = new StringBuffer("川");
			    str.append(carNum);
			    str.append("共有");
			    str.append(total);
			    str.append("项违法");
			    prompt1.setText(str);
			
			    str = new StringBuffer("（可网上处理的");
			    str.append(count);
			    str.append("条，不能网上处理的");
			    str.append(number);
			    str.append("条）");
			    prompt2.setText(str);
			}else{
				prompt3.setVisibility(View.VISIBLE);
			}
		}
	}
	
	class AsyncData extends AsyncTask<Integer, Void, String>{
		
		private String xh;
		private String state;
		private String msg;
	    private int pos;
		@Override
		protected String doInBackground(Integer... arg0) {
		    pos = arg0[0];
		    // The row's xh is read on the worker thread and kept in a field so onPostExecute can
		    // pass it to the next screen.
		    xh = list.get(pos).getXh();
		    StringBuffer url = new StringBuffer(apiUrl);
		    // Only xh passes through Util.encodeUrl; type and carNum are appended exactly as held.
		    url.append("/api_punish/check_operating.php?");
		    url.append("xh=");
		    url.append(Util.encodeUrl(xh));
		    url.append("&");
		    url.append("type=");
		    url.append(type);
		    url.append("&");
		    url.append("num=");
		    url.append(carNum);
	    	String basicName = mPrefs.getString("WEIBO_USERNAME","");
	    	String basicPassword = mPrefs.getString("WEIBO_PASSWORD","");
			String str = HttpUtils.doPost(url.toString(), basicName, basicPassword, null);
			Log.i("sds", str);
			if("网络异常?" != str && "暂时没有消息!" != str && "用户名或密码错误?" != str && "未获到数据！" != str && "404" != str){
			    try {   
				    // state and msg stay null when parsing fails, so for a non-error response the
				    // later check falls through to ErrorActivity.
				    JSONObject json = new JSONObject(str);
				    state = json.getString("state");
				    msg = json.getString("msg");			
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
			return str;
		}
             
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(IllegalInformationListActivity.this);
				progressDialog.setMessage("正在查询中...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
			
			@Override
			protected void onPostExecute(String result) {
				progressDialog.dismiss();
				if ("error".equals(result) || result == null || "".equals(result)
						|| result == "未获到数据！" || result == "用户名或密码错误?" || result == "网络异常?" || result == "404") {
					Toast toast = Toast.makeText(IllegalInformationListActivity.this, "网络异常，请检查网络！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

			    } else 
					if("1".equals(state)){
						//可以处理，跳转到处罚通知界面
						    Intent intent = new Intent(IllegalInformationListActivity.this, PenaltyNoticeActivity.class);
							intent.putExtra("apiUrl", apiUrl);
							intent.putExtra("xh", xh);
							// pos becomes the request code, which onActivityResult then uses as
							// the index to remove.
							startActivityForResult(intent, pos);
				    }else{
							Intent intent = new Intent(IllegalInformationListActivity.this, ErrorActivity.class);
							intent.putExtra("error", msg);
							startActivity(intent);
					}
			}	

	}
	
}
