package com.dornedex.traffic;

import android.os.Bundle;
import android.widget.TextView;

import com.dj.zigonglanternfestival.utils.DevicesUtils;

/**
 * 关于软件：应用名称及版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTitle("关于软件");
		TextView version = (TextView) findViewById(R.id.about_version);
		version.setText(getString(R.string.app_name) + " " + DevicesUtils.getVersion(this));
	}
}
