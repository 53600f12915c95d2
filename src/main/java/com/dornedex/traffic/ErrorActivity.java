/*
 * Shows an error message passed in by the caller under the "error" intent extra. The page offers
 * two controls that both close the screen.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ErrorActivity extends Activity {

	private Button errorBackButton;
	private TextView errorText;
	// 详细说明
	private String errorInfomation;

	private View back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so this line
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.error);

		// initData must run before initViews, because initViews puts errorInfomation into the text
		// view.
		initData();
		initViews();

	}

	/**
	 * 初始数据
	 */
	private void initData() {

		// getExtras() returns null when the launching intent carries no extras, so callers must
		// always supply the "error" string.
		errorInfomation = this.getIntent().getExtras().getString("error");
	}

	private void initViews() {

		errorText = (TextView) findViewById(R.id.error_text);
		errorText.setText(errorInfomation);

		errorBackButton = (Button) findViewById(R.id.error_back);
		errorBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ErrorActivity.this.finish();
			}
		});
		back = findViewById(R.id.error_infomation_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
