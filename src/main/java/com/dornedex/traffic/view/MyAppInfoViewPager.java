/*
 * A ViewPager that logs the action and coordinates of each touch it handles, then lets the
 * standard pager process it. It also builds a gesture detector whose scroll callback logs the
 * distances.
 */
package com.dornedex.traffic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MyAppInfoViewPager extends ViewPager {

	public static final String TAG = "MyAppInfoViewPager";

	public MyAppInfoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d(TAG, "--->>>构造方法二");
		// The detector is built with only a listener and no Context.
		mGestureDetector = new GestureDetector(new XYScrollDetector());
	}

	public MyAppInfoViewPager(Context context) {
		super(context);
		Log.d(TAG, "--->>>构造方法一");
		mGestureDetector = new GestureDetector(new XYScrollDetector());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		Log.d(TAG, "--->>>" + "Action = " + action);
		Log.d(TAG, "--->>>" + "X = " + x + "  Y = " + y);
		return super.onTouchEvent(event);
	}

	View.OnTouchListener mGestureListener;

	class XYScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			Log.d(TAG, "--->>>distanceX:" + distanceX);
			Log.d(TAG, "--->>>distanceY:" + distanceY);
			// Returns true only when horizontal movement is strictly larger than vertical.
			// Example: dx 12, dy 5 gives true; equal distances give false.
			return !(Math.abs(distanceY) >= Math.abs(distanceX));
		}
	}

	private GestureDetector mGestureDetector;

}
