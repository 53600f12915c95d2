/*
 * Lets the user pick one of two vehicle business types and routes the choice onward, showing the
 * current office name read from preferences key "fzjgmc". The register tab opens
 * CarSelfHelpQueryActivity directly when Util.cityName equals one city literal, and otherwise
 * posts a date query with type "N". The use tab always posts one with type "O". A reply with state
 * "0" stores sjlb and posts message 0, and the handler then opens SelfTransactionQueryActivity.
 */
package com.dornedex.traffic.selfhelp.choosenumber;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dornedex.traffic.BaseActivity;
import com.dornedex.traffic.R;
import com.dornedex.traffic.common.ConfigInfo;
import com.dornedex.traffic.entity.BLRQ;
import com.dornedex.traffic.utils.DesUtil;
import com.dornedex.traffic.utils.HttpPostFromServer;
import com.dornedex.traffic.utils.SharedPreferencesUtil;
import com.dornedex.traffic.utils.Util;
import com.dornedex.traffic.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * 业务类型选择界面
 * 包含车辆注册登记和使用登记
 */
public class BusinessTypeActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView registerUsersTypeTab;
	private ImageView useUsersTypeTab;
	private TextView dqcgs_tv; //当前车管所
	/**
	 * Date list from the last successful date query, handed on as the "sjlb" extra when message 0
	 * is handled.
	 */
	private String sjlb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesstype);
		loadView();
		initData();
		bindListener();
	}
	
	private void initData() {
		String dqcgs = SharedPreferencesUtil.getString("fzjgmc", "");
		dqcgs_tv.setText("当前车管所："+dqcgs);
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("业务种类选择");
	}
	
	private void loadView(){
		registerUsersTypeTab = (ImageView)findViewById(R.id.register_car_business_type_tab);
		useUsersTypeTab = (ImageView)findViewById(R.id.use_car_business_type_tab);
		dqcgs_tv = (TextView)findViewById(R.id.dqcgs_tv);
	}
	
	private void bindListener(){
		registerUsersTypeTab.setOnClickListener(this);
		useUsersTypeTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.register_car_business_type_tab:
			if(Util.cityName.equals("成都")){
				Intent intent = new Intent(this, CarSelfHelpQueryActivity.class);
				startActivity(intent);
			}else{
				getTransactionTime("N");
			}
			// These flags are written as soon as a tab is tapped, before any reply, so they stay
			// set even if the query fails: the register tab gives IS_ESC false and is_new_car "1",
			// the use tab true and "2".
			SharedPreferencesUtil.saveBoolean(ConfigInfo.IS_ESC, false);
			SharedPreferencesUtil.saveString("is_new_car", "1");
			break;
		case R.id.use_car_business_type_tab:
			getTransactionTime("O");
			SharedPreferencesUtil.saveBoolean(ConfigInfo.IS_ESC, true);
			SharedPreferencesUtil.saveString("is_new_car", "2");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Bound to the main thread's looper, since the activity is built there; message 0 carries no
	 * data, so the extra is read from the sjlb field.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				
				Intent intent = new Intent(mContext, SelfTransactionQueryActivity.class);
				intent.putExtra("sjlb", sjlb);
				startActivity(intent);
				
				break;
			}
		};
	};
	
	/**
	 * Posts the city code of Util.cityName and the type in "lx" to
	 * CarSelfHelpQueryActivity.url_rq; the map becomes one string through
	 * DesUtil.getEncryptDESStr, sent as the sole "data" field.
	 */
	private void getTransactionTime(String used) {
		HashMap<Object, Object> map = new HashMap<>();
		
		map.put("city", Utils.getCityCode(Util.cityName));
		
		map.put("lx", used);
		
		ArrayList<BasicNameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair("data", DesUtil.getEncryptDESStr(map)));
		
		HttpPostFromServer server = new HttpPostFromServer(mContext, CarSelfHelpQueryActivity.url_rq, list);
		server.setStateListener(new HttpPostFromServer.VerCodeStateListener() {
			
			private String mState = "";
			private String msg = "";
			@Override
			public void state(int what, String json) {
				switch (what) {
				case 1:
					BLRQ blrq = JSON.parseObject(json, BLRQ.class);
					mState = blrq.getState();
					msg = blrq.getMsg();
					// Only state "0" counts as success; any other state shows the server's msg as
					// a long toast and leaves sjlb unchanged.
					if(mState.equals("0")){
						handler.sendEmptyMessage(0);
						sjlb = blrq.getSjlb();
					}else{
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		});
		server.execute();
		
	}
}
