/*
 * Lets the user pick which of the vehicles passed in the launching Intent to bind, then submits
 * the checked ones to the server. initData reads the list, setContentView builds one checkbox row
 * per vehicle, and each row keeps its entry's check flag in step with its box. The bind button
 * collects the checked entries into JSON and hands it to BindCar. mHandler reacts to the reply by
 * returning to MainActivity and saving the bound plates.
 */
package com.jallerel.traffic.punish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jallerel.traffic.bind.BindCar;
import com.jallerel.traffic.info.NoBindCarInfo;
import com.jallerel.traffic.punish.utils.SelfHelpPunishConfig;
import com.jallerel.traffic.punish.utils.Util;
import com.jallerel.traffic.punish.view.SubmitButton;
import com.jallerel.traffic.punish.view.manager.BaseActivity;
import com.dj.zigonglanternfestival.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class BindMotorVehicleActivity extends BaseActivity {

	private String TAG = "BindMotorVehicleActivity"; 
	/**
	 * Each entry's check flag mirrors its row's checkbox and is the only input the bind button
	 * reads.
	 */
	private ArrayList<NoBindCarInfo> noBindCarList;
	private String step_key;
	/**
	 * Set just before the request is sent and read back in mHandler on success, so it holds the
	 * last submitted selection.
	 */
	private String car_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because the rows are built from noBindCarList; registerListener
		// comes last because findViewById needs the content view in place.
		initData();
		setContentView();
		initThisView();
		registerListener();
	}
	private void setContentView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout myView = (RelativeLayout) inflater.inflate(R.layout.activity_bind_motor_vehicle, null);
		LinearLayout car_item_root = (LinearLayout) myView.findViewById(R.id.relative2);
		if(noBindCarList!=null){
			for(int i =0;i<noBindCarList.size();i++){
				LinearLayout carItemView = (LinearLayout) inflater.inflate(R.layout.bind_car_item, null);
				LinearLayout car_item = (LinearLayout) carItemView.findViewById(R.id.linear3);
				// The row is detached from its inflated parent, because Android refuses to add a
				// view that already has a parent to car_item_root.
				carItemView.removeView(car_item);
				TextView car_no = (TextView) car_item.findViewById(R.id.car_no);
				TextView car_type = (TextView) car_item.findViewById(R.id.car_type);
				final CheckBox isCheck = (CheckBox) car_item.findViewById(R.id.checkBox1);
				car_no.setText("川"+noBindCarList.get(i).getCar_num());
				car_type.setVisibility(View.GONE);
				// Each listener captures its own index, so a tap updates only that row's list
				// entry.
				final int pos =i;
				car_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						isCheck.setChecked(!isCheck.isChecked());
						noBindCarList.get(pos).setCheck(isCheck.isChecked());
					}
				});
				isCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
						noBindCarList.get(pos).setCheck(isCheck);
					}
				});
				car_item_root.addView(car_item);
			}
		}
		setContentView(myView);
	}
	private void initData() {
		// If the extra is missing the list stays null, so no rows are shown and the bind button
		// only shows the toast.
		noBindCarList = (ArrayList<NoBindCarInfo>) (getIntent().getSerializableExtra("no_bind_car"));
		step_key = getIntent().getStringExtra("step_key");
	}
	
	private void initThisView(){
		EditText txt_drivelicense = (EditText) findViewById(R.id.txt_drivelicense);
	}
	
	private void registerListener(){
		SubmitButton submitBtn = (SubmitButton) findViewById(R.id.dl_bind_car_next);
		submitBtn.setText("绑定");
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				doWhenClickBindBtn();
			}
		});
	}
	
	private void doWhenClickBindBtn(){
		// Only checked entries are copied, with just the plate and type set; for example, three
		// cars with only the second checked give a one-element array.
		ArrayList<NoBindCarInfo> sbitdata = new ArrayList<NoBindCarInfo>();
		if(noBindCarList!=null&&noBindCarList.size()>0){
			Iterator<NoBindCarInfo> it = noBindCarList.iterator();
			while(it.hasNext()){
				NoBindCarInfo carInfo = it.next();
				if(carInfo.isCheck()){
					NoBindCarInfo tmp = new NoBindCarInfo();
					tmp.setCar_num(carInfo.getCar_num());
					tmp.setCar_type(carInfo.getCar_type());
					sbitdata.add(tmp);
				}
			}
		}
		if(sbitdata!=null&&sbitdata.size()>0){
			car_info = JSON.toJSONString(sbitdata);
			Log.i(TAG,"car_info=="+car_info);
			BindCar bindCar = new BindCar(BindMotorVehicleActivity.this,mHandler);
			String url = SelfHelpPunishConfig.BASEURL + "/user_api/api1/binding_cars.php";
			bindCar.bindCar(
					null, 
					step_key,
					car_info, 
					url, 
					null);
		}else{
			ToastUtil.makeText(BindMotorVehicleActivity.this, "请选择绑定的车辆", Toast.LENGTH_SHORT).show();
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only a message with what equal to 3 is acted on; any other value is ignored.
			if (msg.what == 3){
				Log.i(TAG,"msg==3");
				ToastUtil.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(BindMotorVehicleActivity.this, MainActivity.class);// 回到首页，并清除其上的activity
				// If MainActivity is already in the back stack, the activities above it, this one
				// included, are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent); 
				finish();
				// car_info holds the JSON of the last submitted selection, set before the request; its
				// plates (car_num, without the province character) are saved.
				ArrayList<String> plates = new ArrayList<String>();
				// The stored JSON is parsed back so that the bare plate numbers, as submitted, are
				// what get saved.
				for (NoBindCarInfo car : JSON.parseArray(car_info, NoBindCarInfo.class)) {
					plates.add(car.getCar_num());
				}
				Util.saveCarInfoToSharedPreferences(context, plates.toArray(new String[0]));
			}};
	};
	@Override
	public void initView(View view) {
		super.initView(view);
		// BaseActivity calls initView, and the screen title is set there.
		setTitle("绑定机动车");
	}
	
}
