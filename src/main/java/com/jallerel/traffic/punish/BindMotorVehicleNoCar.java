/*
 * Shows the vehicle-binding screen variant used when there is no car: onCreate inflates the layout
 * and sets it as content, then looks up views and attaches a click listener to the send button,
 * and initView sets the screen title.
 */
package com.jallerel.traffic.punish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jallerel.traffic.punish.view.manager.BaseActivity;

import java.util.ArrayList;

public class BindMotorVehicleNoCar extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		initData();
		initThisView();
		registerListener();
	}

	/**
	 * This runs before initThisView and registerListener, because both look views up with
	 * findViewById.
	 */
	private void setContentView() {
		LayoutInflater flater = LayoutInflater.from(this);
		RelativeLayout myView = (RelativeLayout) flater.inflate(R.layout.activity_bind_motor_vehicle_no_car, null);
		LinearLayout layout1 = (LinearLayout) myView.findViewById(R.id.relative2);
		setContentView(myView);
	}

	private void initData() {

	}

	private void initThisView() {
		EditText text = (EditText) findViewById(R.id.txt_drivelicense);
	}
	
    private void registerListener(){
		Button btn_send=(Button)findViewById(R.id.btn_send_short);
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final ArrayList<String> itemStr = new ArrayList<String>();
				// Builds ten strings from i * 1000000 for i from 0 to 9, giving "0", "1000000" …
				// "9000000".
				for (int i = 0; i < 10; i++) {
					itemStr.add(String.valueOf(1000000 * i));
				}
			}
		 });
		
    }
    
	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("绑定机动车");
	}	
    
}
