/*
 * Shows a confirmation message taken from the "success" extra of the starting Intent. Both the
 * button and the toolbar back view close the screen.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

public class SuccessActivity extends Activity {

	private TextView successText;
	private Button successBackButton;
	private View back;
	private String successInfomation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_success);
		initData();
		initViews();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		try {
			// getBytes() encodes with the platform default charset and the result is decoded as
			// UTF-8. When the default is UTF-8, as on Android, the text comes back unchanged. If
			// decoding throws, successInfomation stays null.
			successInfomation = new String(extras.getString("success").getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		successText = (TextView) findViewById(R.id.success_text);
		successText.setText(successInfomation);
		successBackButton = (Button) findViewById(R.id.success_back);
		successBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SuccessActivity.this.finish();
			}
		});
		back = findViewById(R.id.success_infomation_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SuccessActivity.this.finish();
			}
		});
	}

}
