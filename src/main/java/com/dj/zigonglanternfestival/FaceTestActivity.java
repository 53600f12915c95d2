/*
 * Displays the activity_face_test layout; its btn(View) method receives a view and does nothing
 * with it.
 */
package com.dj.zigonglanternfestival;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class FaceTestActivity extends Activity {

	private View back;
	private View ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_test);

	}
	public void btn(View view) {
	}
}
