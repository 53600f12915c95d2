/*
 * Lists the vehicles the server reports for a business number, and after the user picks one,
 * fetches that vehicle's details and opens CarBaseInfoActivity with them. onCreate reads apiUrl,
 * ywbh, xm, sfzmhm and ywlx from the intent and starts AsyncDriveLicense, which parses the ktyw
 * array into list; on success showTable adds one row per plate to CabinetMain. Tapping a row
 * records its plate number and type in car_hphm and car_hpzl, and the OK button starts
 * AsyncCarInfo only once both are set. AsyncCarInfo fills carInfo with the server fields plus
 * values carried in from the intent, and either task sends the user to ErrorActivity when its
 * state ends as "-1".
 */
package com.dornedex.traffic.cjgyw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.ErrorActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCarActivity extends CommomActivity implements View.OnClickListener{
	String TAG = "DriveLicenseBusine";
	String apiUrl;
	String ywbh;
	String xm,sfzmhm,ywlx;
	String car_hpzl,car_hphm;
	NumePlate numeplate;
	/**
	 * Filled on the background thread of AsyncDriveLicense and read by showTable on the main
	 * thread only after that task's onPostExecute.
	 */
	List<NumePlate> list = new ArrayList<NumePlate>();
	ProgressDialog progressDialog;
	/**
	 * Receives the response fields of AsyncCarInfo and is the only extra passed to
	 * CarBaseInfoActivity.
	 */
	Bundle carInfo = new Bundle();
	ImageButton quit_cabinet_login;
	private LinearLayout CabinetMain;
	private LinearLayout.LayoutParams layoutParams;
	private TableLayout tableLayout;
	private Button select_car_ok,select_car_cancle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car);
		apiUrl = getIntent().getExtras().getString("apiUrl");
		// A missing ywbh extra becomes "0" through the int default, and that string is what both
		// requests send.
		ywbh = String.valueOf(getIntent().getIntExtra("ywbh", 0));
		xm = getIntent().getExtras().getString("xm");
		sfzmhm = getIntent().getExtras().getString("sfzmhm");
		ywlx = getIntent().getStringExtra("ywlx");
		System.out.println("ywlx : "+ywlx);
		CabinetMain = (LinearLayout) findViewById(R.id.drive_license_business_list);
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		quit_cabinet_login .setOnClickListener(this);
		// onPostExecute runs on the main thread, which is busy in onCreate until it returns, so
		// the listeners below are always set before the task's result is handled.
		new AsyncDriveLicense().execute();
		select_car_ok = (Button) findViewById(R.id.select_car_ok);
		select_car_cancle = (Button) findViewById(R.id.select_car_cancle);
		select_car_cancle.setOnClickListener(this);
		select_car_ok .setOnClickListener(this);
	}

	/**
	 * Adds one single-row TableLayout per plate, numbering rows from one; a list of three plates
	 * yields rows labelled 1, 2 and 3.
	 */
	public void showTable(List<NumePlate> list) {
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// layoutParams is a shared field that getTable also applies to every table it builds.
		for (int i = 0; i < list.size(); i++) {
			CabinetMain.addView(getTable(list.get(i).getNumeplate_type(), list.get(i).getNumber(), i,   list.get(i).getSerial_number()),
					layoutParams);
		}
		CabinetMain.setBackgroundResource(R.drawable.select_cart_selector);
	}

	public TableLayout getTable(String cartype, String carnum, int i,String type) {

		// The field is overwritten on each call, so it keeps only the last table; each returned
		// table is added to CabinetMain by the caller.
		tableLayout = new TableLayout(this);
		tableLayout.setLayoutParams(layoutParams);
		tableLayout.setStretchAllColumns(true);
		TableRow tableRow = new TableRow(this);
		View view = getView(cartype, carnum, i,type);
		tableRow.addView(view);
		tableLayout.addView(tableRow);
		return tableLayout;

	}

	/**
	 * car_type is the display name (hpzlmc), while type carries the hpzl code; car_num and type
	 * are final so the click listener can capture them.
	 */
	public View getView(String car_type, final String car_num, final int i,final String type) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.seletc_car_item, null);

		// 设置视图的背景
		view.setBackgroundDrawable(new BitmapDrawable());

		// 视图可点击
		view.setFocusable(true);
		view.setClickable(true);

		TextView list_num_t = (TextView) view.findViewById(R.id.list_num);
		list_num_t.setText(String.valueOf(i+1));
		list_num_t.setTextSize(15);
		TextView car_type_t = (TextView) view.findViewById(R.id.car_type);
		car_type_t.setText(car_type);
		car_type_t.setTextSize(15);
		TextView car_num_t = (TextView) view.findViewById(R.id.car_num);
		// Only the displayed text gets the fixed prefix; car_hphm later receives the unprefixed
		// car_num.
		car_num_t.setText("川" + car_num);
		car_num_t.setTextSize(15);
		Log.i(TAG, "pos="+i);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Icons are reset first, then the tapped row's icon is set to the selected image.
				clearAllSelect();
				ImageView iv_select = (ImageView) arg0.findViewById(R.id.icon_item);
				iv_select.setImageResource(R.drawable.select_car_selected);
				// These two fields are the selection that the OK button checks and that
				// AsyncCarInfo sends.
				car_hphm = car_num;
				car_hpzl = type;
			}
		});

		return view;
	}
	/**
	 * 取消所有选中状态
	 */
	public void clearAllSelect(){
		// The children are the tables added by showTable, and findViewById searches down into each
		// inflated item for its icon.
		for(int i = 0;i<CabinetMain.getChildCount();i++){//遍历所有子项
			if(i != 0){
				ImageView iv_select = (ImageView) CabinetMain.getChildAt(i).findViewById(R.id.icon_item);
				iv_select.setImageResource(R.drawable.select_car);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			Intent data = new Intent();
			// Back returns result code 1 with an empty intent to an activity that started this one
			// for a result.
			setResult(1, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	} 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.quit_cabinet_login:
			finish();
			break;
		case R.id.select_car_cancle:
			finish();
			break;
		case R.id.select_car_ok:
			// OK with no row tapped does nothing and shows no message.
			if (car_hphm == null || car_hpzl == null) {
				break;
			}
			new AsyncCarInfo().execute();
			break;
		}
	}

	//提交车辆+车辆信息
	private class AsyncCarInfo extends AsyncTask<String, Void, String> {
		private String msg;
		private String state = "-1";

		@Override
		protected String doInBackground(String... params) {
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_chejia/public_search.php?action=2&");
			String tem = "";
			// With car_hpzl "02", ywbh "5" and car_hphm "A12345", the request ends in
			// "action=2&hpzl=02&ywbh=5&hphm=A12345".
			tem = "hpzl=" + car_hpzl + "&ywbh=" + ywbh + "&hphm=" + car_hphm;
			url.append(tem);
			System.out.println("url : " + url);
			String result = HttpUtils.doGetNoPass(url.toString(), Value.session);
			Log.i(TAG, "result======"+result);
			if (result.equals("error") || result.equals("网络异常?")
					|| result.equals("暂时没有消息!") || result.equals("用户名或密码错误?")
					|| result.equals("未获到数据！") || result.equals("404")) {
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			} else {

				try {

					JSONObject o = new JSONObject(result);
					state = o.getString("state");
					msg = o.getString("msg");
					// The vehicle fields are read only when state is "1"; if any is missing, the
					// catch below turns the result into an error.
					if (state.equals("1")) {						
						carInfo.putString("syr", o.getString("syr"));
						carInfo.putString("zjh", o.getString("zjh"));
						carInfo.putString("hpzlmc", o.getString("hpzlmc"));
						carInfo.putString("hphm", o.getString("hphm"));
						carInfo.putString("cllx", o.getString("cllx"));
						carInfo.putString("csys", o.getString("csys"));
						carInfo.putString("clsbdh", o.getString("clsbdh"));
						carInfo.putString("yxqz",o.getString("yxqz"));
						carInfo.putString("qzbfqz", o.getString("qzbfqz"));
						carInfo.putString("zt", o.getString("zt"));
						// These keys come from this screen rather than the response; hphm is put
						// twice, and the selected car_hphm overwrites the server value.
						carInfo.putString("ywbh", ywbh);
						carInfo.putString("hpzl", car_hpzl);
						carInfo.putString("apiUrl", apiUrl);
						carInfo.putString("xm", xm);
						carInfo.putString("ywlx", ywlx);
						carInfo.putString("hphm", car_hphm);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// Any parse failure replaces the server msg with a fixed no-vehicle message.
					msg = "没有开通该业务的车辆信息";
					state = "-1";
				}

			}
			return result;
		}

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(SelectCarActivity.this);
			progressDialog.setMessage("查询中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (state.equals("-1")) {
				Intent i = new Intent(SelectCarActivity.this,
						ErrorActivity.class);
				i.putExtra("error", msg);
				startActivity(i);
				SelectCarActivity.this.finish();
			} else if (state.equals("1")) {
				// This screen is not finished on success, so going back from CarBaseInfoActivity
				// returns to the list.
				Intent intent = new Intent();
				intent.setClass(SelectCarActivity.this,CarBaseInfoActivity.class);
				intent.putExtra("carInfo", carInfo);
				startActivity(intent);
			}
		}
	}

	/**
	 * 连接网络(判断车辆信息)
	 * 
	 */
	private class AsyncDriveLicense extends AsyncTask<String, Void, String> {
		private String msg;
		private String state = "-1";

		@Override
		protected String doInBackground(String... params) {
			StringBuffer url = new StringBuffer(apiUrl);
			url.append("/api_chejia/public_search.php?action=1&ywbh=");
			url.append(ywbh);
			System.out.println("url : " + url);
			String result = HttpUtils.doGetNoPass(url.toString(), Value.session);
			if (result.equals("error") || result.equals("网络异常?")
					|| result.equals("暂时没有消息!") || result.equals("用户名或密码错误?")
					|| result.equals("未获到数据！") || result.equals("404")) {
				msg = "请检查你的网络是否畅通，然后再试!";
				state = "-1";
			} else {

				try {

					JSONObject o = new JSONObject(result);
					state = o.getString("state");
					msg = o.getString("msg");
					// The array is read before the state check, so a response without ktyw falls
					// into the catch whatever its state.
					JSONArray sdf = o.getJSONArray("ktyw");
					System.out.println("Select msg :" + msg);
					if (state.equals("1")) {
						for(int i = 0  ;i < sdf.length();i++ ){
							JSONObject j = sdf.getJSONObject(i);
							String hphm = j.getString("hphm");
							String hpzl = j.getString("hpzl");
							String hpzlmc = j.getString("hpzlmc");
							System.out.println("hpzl :"+hpzl);
							numeplate = new NumePlate();
							numeplate.setSerial_number(hpzl);
 							numeplate.setNumeplate_type(hpzlmc);
							numeplate.setNumber(hphm);

								// A new NumePlate is made on each pass, so list entries are
								// distinct objects; serial_number holds the hpzl code that later
								// becomes car_hpzl.
								list.add(numeplate);
							}
						}

					
				} 
				
				catch (JSONException e) {
					e.printStackTrace();
					// msg is assigned before ktyw is read, so the server's message survives a
					// missing array; only a failure at or before that assignment falls back to the
					// network text.
					if (msg == null) msg = "请检查你的网络是否畅通，然后再试!";
					state = "-1";
				}

			}
			return result;
		}

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(SelectCarActivity.this);
			progressDialog.setMessage("查询中...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			if (state.equals("-1")) {

				Intent i = new Intent(SelectCarActivity.this,
						ErrorActivity.class);//进入错误界面
				i.putExtra("error", msg);
				SelectCarActivity.this.finish();
				startActivity(i);
			} else if (state.equals("1")) {
				// State "1" with an empty ktyw array shows just the styled container with no rows.
				showTable(list);
				
			}
		}

	}
}
