/*
 * Shows a vertical column of buttons, one for each entry of a label-to-activity map, and starts
 * the mapped activity when its button is tapped.
 */
package com.valmera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

	/**
	 * A HashMap does not keep insertion order, so the buttons appear in its iteration order rather
	 * than the order initList adds them. A repeated label replaces the earlier entry.
	 */
	Map<String, Class> arrayList = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout loyout = new LinearLayout(this);
		setContentView(loyout);
		loyout.setOrientation(LinearLayout.VERTICAL);
		// The map must be filled before initView runs, or no buttons are created.
		initList();
		initView(loyout);
	}

	private void initList() {
		arrayList.put("按钮背景和字颜色变化", PopButtonActivity.class);
		arrayList.put("滑动时间选择器", PickerActivity.class);
	}

	private void initView(LinearLayout loyout) {
		for (final Map.Entry<String, Class> act : arrayList.entrySet()) {
			Button button = new Button(this);
			loyout.addView(button);
			button.setText(act.getKey());
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(MainActivity.this, act.getValue());
					startActivity(intent2);
				}
			});
		}
	}
}
