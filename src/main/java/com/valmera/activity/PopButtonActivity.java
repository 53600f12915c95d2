/*
 * Displays a layout that holds a PopButton, sets the button's normal and pressed backgrounds,
 * source drawables and text colors, and then sets its label.
 */
package com.valmera.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valmera.myview.R;
import com.valmera.view.PopButton;

public class PopButtonActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pop_button);
		
		
		// The cast requires the view with id my_button in activity_pop_button to be a PopButton;
		// any other view type throws a ClassCastException here.
		PopButton mw_buttom = (PopButton) findViewById(R.id.my_button);
		mw_buttom.setNormalBgDrawable(R.drawable.channel_talk_pop_button_bg_normal);
	    mw_buttom.setNormalSrcDrawable(R.drawable.channel_talk_pop_attention_normal);
	    mw_buttom.setNormalTextColor(getResources().getColor(R.color.orange));
		mw_buttom.setPressBgDrawable(R.drawable.channel_talk_pop_button_bg_press);
		mw_buttom.setPressSrcDrawable(R.drawable.channel_talk_pop_attention_press);
		mw_buttom.setPressTextColor(getResources().getColor(R.color.white));
		mw_buttom.setText("关注");
	}
}
