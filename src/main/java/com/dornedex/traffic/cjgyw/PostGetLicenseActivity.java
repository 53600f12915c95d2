/*
 * Collects a mailing address and phone number for receiving the licence by post, and prefills both
 * from a server lookup. onCreate stamps the fixed fee "15" and the way onto the driverInfo bundle
 * passed in by the caller, starts AsyncAdressPhone and wires the buttons. The task's result either
 * fills the two fields or replaces this screen with ErrorActivity. Confirm copies the edited
 * fields into the same bundle under yjdz and lxdh and hands it on to
 * DisplayApplyInformationActivity, so that one bundle gathers every value of the flow.
 */
package com.dornedex.traffic.cjgyw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮局领取 (post_get.xml)
 */
public class PostGetLicenseActivity extends Activity{
	Button back_button,confirm_button;
	EditText adress,phonenum;
	private Bundle driverInfo;
	ImageButton quit_cabinet_login;
	ProgressDialog progressDialog;
	int bh;
	String way,n,y,r;
	private String apiUrl;
	private String zjfy,yjfy,ywslsj,yjdz,lxdh,sqyy;
	private String TAG = "PostGetLicenseActivity";
	@Override
	@SuppressLint("NewApi") 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.post_get);
        yjfy = "15";
        way = "邮局领取";
		// The caller must supply a driverInfo bundle that holds apiUrl and sfzmhm; the lookup task
		// reads both from it.
		driverInfo = getIntent().getBundleExtra("driverInfo"); 
		driverInfo.putString("yjfy", yjfy);
		driverInfo.putString("way",way);	
		apiUrl = driverInfo.getString("apiUrl");
		back_button = (Button) findViewById(R.id.returnback);
		confirm_button = (Button) findViewById(R.id.confirm);
		adress = (EditText) findViewById(R.id.get_department_text);
		phonenum = (EditText) findViewById(R.id.get_phonenum_text);
		// The lookup starts while the screen is still being wired, and on success its result
		// overwrites whatever the user has typed into the two fields by then.
		new AsyncAdressPhone().execute();
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		quit_cabinet_login.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		confirm_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				System.out.println("adress :"+adress.getText().toString()+"phonenum :"+phonenum.getText().toString());
				// "".endsWith(s) is true only when s is empty, so this rejects a blank address,
				// while whitespace-only input passes.
				if(adress.getText()==null || "".endsWith(adress.getText().toString())){
					Toast.makeText(PostGetLicenseActivity.this, "请输入邮寄地址...", Toast.LENGTH_SHORT).show();	
				}else if(phonenum.getText()==null || "".endsWith(phonenum.getText().toString())){
					Toast.makeText(PostGetLicenseActivity.this, "请输入联系电话...", Toast.LENGTH_SHORT).show();
				}else{
					// These are written only after both checks pass, so the next screen gets
					// non-empty yjdz and lxdh.
					driverInfo.putString("yjdz", adress.getText().toString());
					driverInfo.putString("lxdh", phonenum.getText().toString());
					Intent intent = new Intent(PostGetLicenseActivity.this,DisplayApplyInformationActivity.class);
					intent.putExtra("driverInfo", driverInfo);
					startActivity(intent);
				}
			}
			
		});
	}

	
	/**
	 * 连接网络 通过邮寄地址、邮寄电话（同时解析邮寄地址、邮寄电话）
	 */
	private class AsyncAdressPhone extends AsyncTask<String, Void,String> {
		private String msg;
		/**
		 * Starts at "-1", so any path that never reaches the JSON parse is reported as an error;
		 * "1" means the server returned stored contact data.
		 */
		private String state = "-1";

		@Override
		protected String doInBackground(String... params) {
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_chejia/public_search.php?action=4&&zjh="+driverInfo.getString("sfzmhm"));
			Log.i(TAG, "url=="+url);
			String result = HttpUtils.doGetNoPass(url.toString(), Value.session);
			Log.i(TAG, "result=="+result);
		
			// A match with any of these six fixed strings is treated as a failed request rather
			// than a JSON body.
			if (result.equals("error") || result.equals("网络异常?") || result.equals("暂时没有消息!")|| result.equals("用户名或密码错误?")|| result.equals("未获到数据！")|| result.equals("404")) {
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			}else {
				try {
					JSONObject o = new JSONObject(result);
					state = o.getString("state");
					msg = o.getString("msg");
					if (state.equals("1")) {
						// The contact fields are read only when state is "1", so a missing yjdz or
						// lxdh on that path lands in the catch and becomes an error.
						yjdz = o.getString("yjdz");
						lxdh = o.getString("lxdh");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "请检查你的网络是否畅通，然后再试!";
					state = "-1";
				}

			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(PostGetLicenseActivity.this);
			progressDialog.setMessage("数据加载中...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// A state other than "-1" or "1" leaves the fields empty for manual entry and shows no
			// message.
			if (state.equals("-1")) {

				Intent i = new Intent(PostGetLicenseActivity.this,
						ErrorActivity.class);
				i.putExtra("error", msg);
				startActivity(i);
				PostGetLicenseActivity.this.finish();
			} else if (state.equals("1")){
				adress.setText(yjdz);
				phonenum.setText(lxdh);
			}

		}
	}
	
}
