/*
 * Menu screen for a person already identified by the calling screen: it shows the name and ID
 * number passed in and sends each button to a different flow. The vehicle business and completed
 * business buttons start their screens directly with the apiUrl and ID extras. The driving licence
 * button first runs AsyncDriveLicense, which fetches the licence record, fills the driverInfo
 * bundle and then opens either the licence screen or the error screen. Both quit controls and the
 * back key close the screen.
 */
package com.dornedex.traffic.cjgyw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessSelectActivity extends CommomActivity implements View.OnClickListener{
	String TAG = "";
	private Button jiashizhengyewu , jidongcheyewu , banliguoyewu , selector_business_quit;
	private String xm , sfzmhm;
	ProgressDialog progressDialog ;
	ImageButton quit_cabinet_login;
	Bundle driverInfo = new Bundle();
	private String apiUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before init() because init copies xm and sfzmhm into the text views.
		xm = getIntent().getExtras().getString("xm");
		sfzmhm = getIntent().getExtras().getString("sfzmhm");
		apiUrl = getIntent().getExtras().getString("apiUrl");
		setContentView(R.layout.business_select);
		init();
	}

	
	public void init(){
		jiashizhengyewu = (Button) findViewById(R.id.jiashizhengyewu);
		jiashizhengyewu.setOnClickListener(this);
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		quit_cabinet_login.setOnClickListener(this);
		jidongcheyewu = (Button) findViewById(R.id.jidongcheyewu);
		banliguoyewu = (Button) findViewById(R.id.banliguoyewu);
		banliguoyewu.setOnClickListener(this);
		jidongcheyewu.setOnClickListener(this);
		selector_business_quit = (Button) findViewById(R.id.selector_business_quit);
		selector_business_quit.setOnClickListener(this);
		TextView xm1 = (TextView)findViewById(R.id.xm);
		xm1.setText(xm);
		TextView sfzmhm1 = (TextView)findViewById(R.id.sfzmhm);
		sfzmhm1.setText(sfzmhm);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			// Back reports result code 1 to the caller before closing; the key is still passed on
			// to the base class.
			setResult(1, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void onClick(View v) {
	
		Intent intent = new Intent();
		// Only the licence button needs a network call; the other routes pass along the values
		// received in onCreate.
		if(R.id.jiashizhengyewu == v.getId())
			new AsyncDriveLicense().execute();
		else if(R.id.jidongcheyewu == v.getId()){
			intent.setClass(BusinessSelectActivity.this, CarBusinessActivity.class);
			intent.putExtra("apiUrl", apiUrl);
			intent.putExtra("xm", xm);
			intent.putExtra("sfzmhm", sfzmhm);
			intent.putExtra("ywlx", "机动车业务");
			startActivity(intent);
		}
		else if(R.id.banliguoyewu == v.getId()){
			intent.setClass(BusinessSelectActivity.this, HaveCompletedActivity.class);
			intent.putExtra("apiUrl", apiUrl);
			intent.putExtra("sfzmhm", sfzmhm);
			startActivity(intent);
		}
		else if(R.id.selector_business_quit == v.getId())
			finish();
		else if(R.id.quit_cabinet_login == v.getId())
			finish();
	}
	private class AsyncDriveLicense extends AsyncTask<String , Void , String>{
		private String state = "-1";
		private String msg;
		@Override
		protected void onPreExecute() {
			// The dialog is kept in the activity field so onPostExecute can dismiss it; it cannot
			// be cancelled, so the user waits for the request to finish.
			progressDialog = new ProgressDialog(BusinessSelectActivity.this);
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			Log.i("sdsad", apiUrl);
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_chejia/public_search.php?action=6");
			// Runs on the background thread and sends the shared Value.session; the returned text
			// is checked against known failure replies before JSON parsing.
			String result = HttpUtils.doGetNoPass(url.toString(),Value.session);
			Log.i(TAG, "url==" + url);
			Log.i(TAG, "result==" + result);
			if(result.equals("error") || result == "网络异常?"
					|| result == "暂时没有消息!" || result == "用户名或密码错误?"
					|| result == "未获到数据！" || result == "404"){
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			}else {
				JSONObject json = null;
				try {
					json = new JSONObject(result);
					// state and msg come from the reply; a missing key throws JSONException and
					// lands in the failure branch below.
					state = json.getString("state");
					msg = json.getString("msg");
					if(state.equals("1")){
						// Only a state of "1" fills driverInfo, and the reply's zjh is stored
						// under the sfzmhm key. driverInfo belongs to the activity, so values from
						// an earlier lookup stay in it.
						driverInfo.putString("xm", json.getString("xm"));
						driverInfo.putString("sfzmhm", json.getString("zjh"));
						driverInfo.putString("zjcx",json.getString("zjcx"));
						driverInfo.putString("zt",json.getString("zt"));
						driverInfo.putString("yxqz",json.getString("yxqz"));
						driverInfo.putString("syrq",json.getString("syrq"));
						driverInfo.putString("syrq_remain",json.getString("syrq_remain"));
						driverInfo.putString("ywbh", json.getString("ywbh"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "请检查你的网络是否畅通，然后再试!";
					state = "-1";
				}
			}
			return result;
		}
		
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			Intent intent = new Intent();
			// Any state other than "-1" or "1", for example "0", only closes the dialog and stays
			// on this screen.
			if(state.equals("-1")){
				intent = new Intent(BusinessSelectActivity.this, ErrorActivity.class);
				intent.putExtra("error", msg);
				startActivity(intent);
			}else if(state.equals("1")){
				intent.setClass(BusinessSelectActivity.this, DriveLicenseBusinessActivity.class);
				driverInfo.putString("apiUrl", apiUrl);
				driverInfo.putString("ywlx", "驾驶证业务");
				intent.putExtra("driverInfo", driverInfo);
				startActivity(intent);
			}
		}
	}
}
