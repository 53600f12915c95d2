/*
 * A RelativeLayout that picks its background at construction from the global Util.appName: an
 * orange color for "Panda" and a toolbar drawable for "TrafficCommon". Any other name keeps the
 * background set in XML.
 */
package com.jallerel.traffic.punish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.jallerel.traffic.punish.R;
import com.jallerel.traffic.punish.utils.Util;

public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d("", "--->>>Util.appName:" + Util.appName);
		if (Util.appName.equals("Panda")) {
			this.setBackgroundResource(R.color.orange);
		} else if (Util.appName.equals("TrafficCommon")) {
			this.setBackgroundResource(R.drawable.rootblock_add_toolbar_bg);
		}
	}

	/**
	 * Both shorter constructors chain into the three-argument one, so the background choice runs
	 * however the view is created.
	 */
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyRelativeLayout(Context context) {
		this(context, null);
	}

}
