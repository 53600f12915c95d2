/*
 * Minimal activity whose onCreate only inflates the subject_order_item layout as its content view,
 * with no further setup.
 */
package com.dornedex.traffic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class TestActivity extends Activity {
	
	 private View back, ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_order_item);
	}

}
