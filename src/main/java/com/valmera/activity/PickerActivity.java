package com.valmera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TimePicker;

/**
 * 滑动时间选择器
 */
public class PickerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TimePicker picker = new TimePicker(this);
		picker.setIs24HourView(true);
		setContentView(picker);
	}
}
