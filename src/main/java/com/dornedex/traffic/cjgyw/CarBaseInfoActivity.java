/*
 * Displays a vehicle record, received as the "carInfo" bundle, as a list of title/value rows, and
 * forwards part of it to ChooseGetLincenseWayActivity. onCreate reads the bundle and finds the
 * views before init runs, because init needs both carInfo and the list view. init builds the rows,
 * attaches the adapter, then fills driverInfo by reading rows back by index. The confirm button
 * sends that driverInfo as it stood when the screen was created.
 */
package com.dornedex.traffic.cjgyw;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dornedex.traffic.CommomActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.adapter.DriverBaseInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarBaseInfoActivity extends CommomActivity implements View.OnClickListener {
	private ListView driverBaseListView;
	private DriverBaseInfoAdapter adapter;
	/**
	 * Row model for the adapter; each map holds a "title" label and a "name" value, kept in
	 * display order.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	ProgressDialog progressDialog;
	String apiUrl, hphm, ywbh, hpzl, ywlx, xm;
	ImageButton quit_cabinet_login;
	Button driver_base_info_ok, driver_base_info_back;
	Bundle carInfo = new Bundle();
	/**
	 * Filled once in init and sent as the "driverInfo" extra when the confirm button is pressed.
	 */
	Bundle driverInfo = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_base_info);
		// Replaces the empty default bundle; the launching intent must carry "carInfo" or the
		// getString calls below fail.
		carInfo = getIntent().getBundleExtra("carInfo");
		hphm = carInfo.getString("hphm");
		ywbh = carInfo.getString("ywbh");
		hpzl = carInfo.getString("hpzl");
		apiUrl = carInfo.getString("apiUrl");
		xm = carInfo.getString("xm");
		ywlx = carInfo.getString("ywlx");
		quit_cabinet_login = (ImageButton) findViewById(R.id.quit_cabinet_login);
		quit_cabinet_login.setOnClickListener(this);
		driver_base_info_ok = (Button) findViewById(R.id.driver_base_info_ok);
		driver_base_info_ok.setOnClickListener(this);
		driver_base_info_back = (Button) findViewById(R.id.driver_base_info_back);
		driver_base_info_back.setOnClickListener(this);
		driverBaseListView = (ListView) findViewById(R.id.driver_base_listview);
		// Must come after the list view is found, since init sets its adapter.
		init();
	}

	public void init() {
		// Ten rows are appended in a fixed order, and the first four (from keys syr, zjh, hpzlmc
		// and hphm) are read back by index below, so reordering rows changes what is forwarded.
		Map<String, String> data = new HashMap<String, String>();
		data.put("title", "所有人");
		data.put("name", carInfo.getString("syr"));
		list.add(data);
		Map<String, String> data_ = new HashMap<String, String>();
		data_.put("title", "证件号码");
		data_.put("name", carInfo.getString("zjh"));
		list.add(data_);
		Map<String, String> data_a = new HashMap<String, String>();
		data_a.put("title", "号牌种类");
		data_a.put("name", carInfo.getString("hpzlmc"));
		list.add(data_a);
		Map<String, String> data2 = new HashMap<String, String>();
		data2.put("title", "号牌号码");
		data2.put("name", carInfo.getString("hphm"));
		list.add(data2);
		Map<String, String> data2_ = new HashMap<String, String>();
		data2_.put("title", "车辆类型");
		data2_.put("name", carInfo.getString("cllx"));
		list.add(data2_);
		Map<String, String> data2_1 = new HashMap<String, String>();
		data2_1.put("title", "车身颜色");
		data2_1.put("name", carInfo.getString("csys"));
		list.add(data2_1);
		Map<String, String> data3 = new HashMap<String, String>();
		data3.put("title", "车辆识别代码后四位");
		data3.put("name", carInfo.getString("clsbdh"));
		list.add(data3);
		Map<String, String> data_b = new HashMap<String, String>();
		data_b.put("title", "检验有效期止");
		data_b.put("name", carInfo.getString("yxqz"));
		list.add(data_b);
		Map<String, String> data_c = new HashMap<String, String>();
		data_c.put("title", "强制报废截至");
		data_c.put("name", carInfo.getString("qzbfqz"));
		list.add(data_c);
		Map<String, String> data_d = new HashMap<String, String>();
		data_d.put("title", "机动车状态");
		data_d.put("name", carInfo.getString("zt"));
		list.add(data_d);

		adapter = new DriverBaseInfoAdapter(CarBaseInfoActivity.this, list);
		driverBaseListView.setAdapter(adapter);

		// 司机基本信息添加bundle中
		driverInfo.putString("ywbh", ywbh);
		driverInfo.putString("apiUrl", apiUrl);
		driverInfo.putString("ywlx", ywlx);
		driverInfo.putString("hpzl", hpzl);
		// Index 0 is the syr row, so sqrxm carries carInfo's syr value; likewise index 1 is zjh, 2
		// is hpzlmc and 3 is hphm.
		driverInfo.putString("sqrxm", list.get(0).get("name"));
		driverInfo.putString("xm", xm);
		driverInfo.putString("hpzlmc", list.get(2).get("name"));
		driverInfo.putString("sfzmhm", list.get(1).get("name"));
		driverInfo.putString("hphm", list.get(3).get("name"));

	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent data = new Intent();
		// On back, result code 1 with an empty intent is set and the activity finishes; the event
		// is still passed on to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Quit and back both just close this screen; confirm opens the next screen without
		// finishing this one, so returning lands here again.
		switch (v.getId()) {
		case R.id.quit_cabinet_login:
			finish();
			break;
		case R.id.driver_base_info_back:
			finish();
			break;
		case R.id.driver_base_info_ok:
			Intent intent = new Intent(this, ChooseGetLincenseWayActivity.class);
			intent.putExtra("driverInfo", driverInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
