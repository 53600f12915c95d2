/*
 * Lets the user pick a branch office and a pickup time from lists fetched from the server,
 * recording both choices in the driverInfo bundle. The bundle comes from the starting intent,
 * supplies apiUrl, and receives a fixed way and yjfy of "0" in onCreate. AsyncDepartment loads
 * parallel arrays and binds two spinners to them. The spinner listeners then copy the selected
 * entries into driverInfo by index. The confirm button forwards the whole bundle to
 * DisplayApplyInformationActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentGetLicenseActivity extends Activity {
	private String TAG = "DepartmentGetLicenseActivity";
	private Bundle driverInfo;
	private String ywslsj;
	Button back_button;
	Button confirm_button;
	private String ywbh;
	ImageButton quit_penalty_notice;
	int bh;
	private String lxdh;
	Spinner sp1;
	Spinner sp2;
	String n;
	String r;
	String y;
	Button department_confirm;
	ProgressDialog progressDialog;
	private String apiUrl;
	private String way;
	private String fjdm;
	private String lzsj;
	private String yjdz;
	private String sqyy;
	private String yjfy;
	private String zjfy;
	private String[] lzsjList;
	private String[] fjdmList;
	private String[] ssfjShortList;
	private String[] ssfjList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department_get);
		way = "交警分局领取";

		// driverInfo must be present in the intent. It is changed in place and later forwarded
		// whole, so keys set here travel to the next screen.
		driverInfo = this.getIntent().getBundleExtra("driverInfo");
		driverInfo.putString("way", way);
		apiUrl = driverInfo.getString("apiUrl");
		yjfy = "0";
		driverInfo.putString("yjfy", yjfy);
		quit_penalty_notice = (ImageButton) findViewById(R.id.quit_penalty_notice);
		quit_penalty_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DepartmentGetLicenseActivity.this.finish();
			}

		});

		back_button = (Button) findViewById(R.id.returnback);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				DepartmentGetLicenseActivity.this.finish();

			}
		});

		department_confirm = (Button) findViewById(R.id.department_confirm);
		department_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				
				// The bundle is passed as it stands. If the spinners never reported a selection,
				// for example because loading failed, the fjdm, fjmc and lzsj keys are absent.
				Intent intent = new Intent(DepartmentGetLicenseActivity.this,
						DisplayApplyInformationActivity.class);
				intent.putExtra("driverInfo", driverInfo);
				startActivity(intent);

			}
		});

		confirm_button = (Button) findViewById(R.id.confirm);
		sp1 = (Spinner) findViewById(R.id.department_sp);
		sp2 = (Spinner) findViewById(R.id.get_time_sp);
		// The task starts before the listeners are attached. The listeners fire only once
		// onPostExecute sets the adapters, and by then the arrays they index are filled.
		new AsyncDepartment().execute();

		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// fjdmList, ssfjList and ssfjShortList are parallel arrays, and sp1 displays the
				// short names. Position 1 therefore stores fjdmList[1] as fjdm and ssfjList[1] as
				// fjmc.
				fjdm = fjdmList[position];
				driverInfo.putString("fjdm", fjdmList[position]);
				driverInfo.putString("fjmc", ssfjList[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// sp2 shows lzsjList entries as they are, so the label the user picked is the
				// value stored.
				lzsj = lzsjList[position];
				driverInfo.putString("lzsj", lzsj);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	/**
	 * Loads the branch and pickup-time lists with action=3, using the shared Value.session.
	 */
	private class AsyncDepartment extends AsyncTask<String, Void, String> {

		private String state = "-1";
		private String msg;

		@Override
		protected String doInBackground(String... params) {
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_chejia/public_search.php?action=3");
			Log.i(TAG,"url==" + url);
			String result = HttpUtils.doGetNoPass(url.toString(),
					Value.session);
			System.out.println("result :" + result);
			// An "error" reply skips parsing and leaves state at "-1".
			if (result.equals("error") || result == "网络异常?"
					|| result == "暂时没有消息!" || result == "用户名或密码错误?"
					|| result == "未获到数据！" || result == "404") {
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			} else {
				try {
					JSONObject o = new JSONObject(result);
					state = o.getString("state");
					msg = o.getString("msg");
					System.out.println("Depart msg :" + msg);
					// The arrays are filled only for state "1"; any other state leaves them null.
					if ("1".equals(state)) {
						//取得可领取的分局信息
						JSONArray lzfj = o.getJSONArray("lzfj");
						// All three arrays are sized to lzfj. A missing fjdm, ssfj or ssfj_short
						// key throws, and the catch below marks the whole load as failed.
						fjdmList = new String[lzfj.length()];
						ssfjList = new String[lzfj.length()];
						ssfjShortList = new String[lzfj.length()];
						for (int i = 0; i < lzfj.length(); i++) {
							JSONObject oj = lzfj.getJSONObject(i);
							fjdmList[i] = oj.getString("fjdm");
							ssfjList[i] = oj.getString("ssfj");
							ssfjShortList[i] = oj.getString("ssfj_short");
						}
						
						//取得领取时间信息
						JSONArray lzsj = o.getJSONArray("lzsj");
						lzsjList = new String[lzsj.length()];
						for (int j = 0; j < lzsj.length(); j++) {
							lzsjList[j] = lzsj.getString(j);
						}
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
			progressDialog = new ProgressDialog(DepartmentGetLicenseActivity.this);
			progressDialog.setMessage("数据加载中...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// A failed load opens ErrorActivity and also finishes this screen, so the user cannot
			// confirm with empty choices. A state other than "-1" or "1" leaves both spinners
			// without adapters.
			if (state.equals("-1")) {
				Intent i = new Intent(DepartmentGetLicenseActivity.this,
						ErrorActivity.class);
				i.putExtra("error", msg);
				startActivity(i);
				DepartmentGetLicenseActivity.this.finish();
			} else if (state.equals("1")) {
				// The adapter is backed directly by ssfjShortList, so spinner positions line up
				// with the indices of the other parallel arrays.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(DepartmentGetLicenseActivity.this,
						android.R.layout.simple_spinner_item, ssfjShortList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp1.setAdapter(adapter);
				
				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(DepartmentGetLicenseActivity.this,
						android.R.layout.simple_spinner_item, lzsjList);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp2.setAdapter(adapter1);
			}

		};

	}

}
