/*
 * Collects a plate number and plate type for an inspection booking and posts them, with the stored
 * phone and password, to order_start.php. A true state stores the returned step key and opens
 * either the violation list or the booking choice screen. A false state goes to the booking choice
 * only for the no-violations message and otherwise shows the message in a dialog.
 */
package com.dornedex.traffic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.async.AsyncJson;
import com.dornedex.traffic.chejianyuyue.ChooseVIYActivity;
import com.dornedex.traffic.common.Value;
import com.dornedex.traffic.entity.IllegalList;
import com.dornedex.traffic.utils.DialogBoxUtil;
import com.dornedex.traffic.utils.InputLowerToUpper;
import com.jallerel.traffic.list.PlateMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteCarInfoActivity extends CommomActivity implements View.OnClickListener {

	private String TAG = "WriteCarInfoActivity";
	private String step_key = "";
	private Context mContext;
	private EditText hphm;
	private TextView hpzl;
	private TextView province;
	private String[] hpzlArray;
	private String[] provinceArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_carinfo_layout);
		mContext = this;
		initView();
	}

	private void initView() {
		findViewById(R.id.cj_title_refresh).setVisibility(View.GONE);
		findViewById(R.id.cj_title_back).setOnClickListener(this);
		
		findViewById(R.id.pre_step_button).setOnClickListener(this);
		findViewById(R.id.booking_button).setOnClickListener(this);
		
		hpzl = (TextView)findViewById(R.id.check_car_hpzl);
		hpzl.setOnClickListener(this);
		province = (TextView)findViewById(R.id.check_car_province);
		province.setOnClickListener(this);
		
		hphm = (EditText) findViewById(R.id.check_car_hphm);
		// The transformation only changes how the text is shown in uppercase. tobook uppercases
		// the stored text itself before sending it.
		hphm.setTransformationMethod(new InputLowerToUpper());
		
		hpzlArray = getResources().getStringArray(R.array.cartype);
		// The province picker offers a single entry.
		provinceArray = new String[]{"川"};
	}

	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.cj_title_back:
			finish();
			break;
		case R.id.check_car_hpzl:
			DialogBoxUtil.spinner(this, hpzlArray, hpzl);
			break;
		case R.id.check_car_province:
			DialogBoxUtil.spinner(this, provinceArray, province);
			break;
		case R.id.pre_step_button:
			finish();
			break;
		case R.id.booking_button:
			tobook();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * A plate that is empty after trimming shows a toast and sends nothing. The plate type is sent
	 * as the PlateMap key for the type text currently shown, not as the text itself.
	 */
	private void tobook() {
		final String hphmStr = hphm.getText().toString().trim().toUpperCase();
		if (TextUtils.isEmpty(hphmStr)) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_write_hphm), Toast.LENGTH_SHORT).show();
			return;
		}else {
			String url = Value.cjurl + "/api_new/order_start.php";
			SharedPreferences sp = getSharedPreferences("WEIBO_USER_PREFERENCES", Context.MODE_PRIVATE); 
			final SharedPreferences.Editor mEditor = sp.edit();
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			
			String phone = sp.getString("WEIBO_PHONE", "");
			String password = sp.getString("WEIBO_PASSWORD", "");
			list.add(new BasicNameValuePair("phone",phone ));
			list.add(new BasicNameValuePair("pass",password));
			list.add(new BasicNameValuePair("cphm", hphmStr));
			list.add(new BasicNameValuePair("hpzl", new PlateMap().getKey(hpzl.getText().toString().trim())));
			
			Log.e(TAG, "url===" +  url);
			Log.e(TAG, "phone===" + phone);
			Log.e(TAG, "cphm===" + hphmStr);
			Log.e(TAG, "hpzl===" + new PlateMap().getKey(hpzl.getText().toString().trim()));
			AsyncJson json = new AsyncJson(WriteCarInfoActivity.this, true, list);
			json.setResult(new AsyncJson.Result() {
				
				@Override
				public void result(String json) {
					// A null response does nothing. A JSONException, for example from a missing
					// "state", "data", "step_key" or "msg" key, is only printed, and the user
					// stays on this screen.
					if (json != null) {
						try {
							JSONObject result = new JSONObject(json);
							Log.e(TAG, "result===" + result);
							if ("true".equals(result.getString("state"))) {
								Log.e(TAG, "data===" + result.getString("data").toString());
								Log.e(TAG, "step_key===" + result.getString("step_key").toString());
								// The step key returned by the server is kept in the shared user
								// preferences under WEIBO_STEP_KEY.
								mEditor.putString("WEIBO_STEP_KEY", result.getString("step_key").toString());
								mEditor.commit();
								
								Gson gson = new Gson();
								ArrayList<IllegalList> list = gson.fromJson(result.getString("data").toString(),new TypeToken<ArrayList<IllegalList>>() {
		                        }.getType());
								// A non-empty violation list opens IllegalListActivity with the
								// plate and the list. A null or empty one opens the booking choice
								// screen instead.
								if (list != null && list.size() > 0) {
									Intent intent = new Intent();
									intent.setClass(mContext, IllegalListActivity.class);
									intent.putExtra("hphm", hphmStr);
									intent.putExtra("wfxx", list);
									startActivity(intent);
								}else {
									Intent intent = new Intent();
									intent.setClass(mContext, ChooseVIYActivity.class);
									startActivity(intent);
								}
								
							}else {
								// The no-violations message is treated like an empty list and
								// continues to booking. Any other failure message is shown in a
								// dialog.
								if ("暂无违法信息".equals(result.getString("msg"))) {
									Intent intent = new Intent();
									intent.setClass(mContext, ChooseVIYActivity.class);
									startActivity(intent);
								}else {
									DialogBoxUtil.dialogNoticeInfo(mContext,  result.getString("msg"));
								}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			// The result listener is attached before execute, so it is in place when the request
			// completes.
			json.execute(url, phone,password);
		}
		
	}

}
