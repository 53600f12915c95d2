/*
 * Shows a driver's licence details, passed in through the Intent, as a two-column list and lets
 * the user go on to ChooseGetLincenseWayActivity. onCreate reads the "driverInfo" bundle and keeps
 * its name and remaining-days values. init binds the views and fills list with six title/value
 * rows. Only then is the adapter built over that list. The confirm button checks one business rule
 * before forwarding the same bundle, while the back and quit buttons just close the screen.
 */
package com.dornedex.traffic.cjgyw;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.DriverBaseInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverBaseInfoActivity extends CommomActivity implements
		View.OnClickListener {

	ImageButton quit_cabinet_login;
	TextView cjg_title_text;
	
	private DriverBaseInfoAdapter adapter;
	private ListView driverBaseListView;
	private Button driver_base_info_ok;
	private Button driver_base_info_back;

	/**
	 * Bundle handed in by the caller; init adds a key to it and the confirm button forwards this
	 * same object, so added keys reach the next screen.
	 */
	private Bundle driverInfo;
	/**
	 * Kept as text and parsed with Integer.valueOf only when the confirm button is pressed.
	 */
	String syrq_remain;
	String xm;
	
	/**
	 * Adapter rows in display order; each map holds a "title" label and a "name" value taken from
	 * driverInfo.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	private String TAG = "DriverBaseInfoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_base_info);
		driverInfo = getIntent().getBundleExtra("driverInfo");
		xm = driverInfo.getString("xm");
		syrq_remain = driverInfo.getString("syrq_remain");
		// Must run before the adapter is created, because it binds driverBaseListView and fills
		// list.
		init();
		adapter = new DriverBaseInfoAdapter(this, list);
		driverBaseListView.setAdapter(adapter);
	}

	public void init() {
		driverBaseListView = (ListView) findViewById(R.id.driver_base_listview);

		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		cjg_title_text = (TextView) findViewById(R.id.cjg_title_text);
		cjg_title_text.setText("驾驶证信息");

		quit_cabinet_login.setOnClickListener(this);

		driver_base_info_ok = (Button) findViewById(R.id.driver_base_info_ok);
		driver_base_info_ok.setOnClickListener(this);

		driver_base_info_back = (Button) findViewById(R.id.driver_base_info_back);
		driver_base_info_back.setOnClickListener(this);

		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "姓名");
		map.put("name", driverInfo.getString("xm"));
		// Copies the name into the bundle under "sqrxm" so the activity started on confirm
		// receives it under that key.
		driverInfo.putString("sqrxm", xm);
		list.add(map);

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("title", "证件号码");
		map1.put("name", driverInfo.getString("sfzmhm"));
		list.add(map1);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("title", "准驾车型");
		map2.put("name", driverInfo.getString("zjcx"));
		list.add(map2);

		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("title", "体验日期");
		map3.put("name", driverInfo.getString("syrq"));
		list.add(map3);

		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("title", "有效期止");
		map4.put("name", driverInfo.getString("yxqz"));
		list.add(map4);

		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("title", "驾驶证状态");
		map5.put("name", driverInfo.getString("zt"));
		list.add(map5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen here and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (R.id.driver_base_info_ok == v.getId()) {
			Log.i(TAG, "===" + driverInfo.getString("ywbh"));
			// When ywbh is "7", a remaining value above 90 (e.g. "120") shows the toast and stays
			// on this screen, while "90" or less goes on; any other ywbh skips the check.
			if(driverInfo.getString("ywbh").equals("7") && Integer.valueOf(syrq_remain)>90){
				Toast.makeText(getApplicationContext(), "体验日期之前的90日之内才能办理期满换证业务！", Toast.LENGTH_LONG).show();
			}else{
				intent.setClass(this, ChooseGetLincenseWayActivity.class);
				intent.putExtra("driverInfo", driverInfo);
				startActivity(intent);
			}
		} else if (R.id.driver_base_info_back == v.getId()) {
			finish();
		} else if (R.id.quit_cabinet_login == v.getId()) {
			finish();
		}
	}

}
