/*
 * An ImageView that acts as a two-state switch. It starts off with the switch_off drawable, flips
 * between off and on each time a finger lifts, and then reports the new status to an optional
 * listener. setSwitchOpen changes both the image and the status, while setStatus changes only the
 * stored status. Down and move events do nothing, but they are still consumed.
 */
package com.dj.zigonglanternfestival.custom.sliderswitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.R;

/**
 * 滑动开关
 */
public class SlideSwitch1 extends ImageView {

	public static final String TAG = "SlideSwitch";

	public static final int SWITCH_OFF = 0;
	public static final int SWITCH_ON = 1;
	public static final int SWITCH_SCROLING = 2;

	/**
	 * Holds SWITCH_OFF or SWITCH_ON. init, setStatus and the touch toggle are the only writers,
	 * and each writes one of these two values.
	 */
	private int mSwitchStatus;

	Bitmap mSwitch_on, mSwitch_off, mSwitch_thumb;

	private OnSwitchChangedListener mOnSwitchChangedListener = null;

	public interface OnSwitchChangedListener {
		void onSwitchChanged(SlideSwitch1 obj, int status);

	}

	public SlideSwitch1(Context context) {
		this(context, null);
	}

	public SlideSwitch1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideSwitch1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	private void init() {
		mSwitchStatus = SWITCH_OFF;
		setImageResource(R.drawable.switch_off);

	}

	public void setSwitchOpen() {
		setImageResource(R.drawable.switch_on);
		setStatus(true);
	}

	public void setOnSwitchChangedListener(
			OnSwitchChangedListener onSwitchChangedListener) {
		mOnSwitchChangedListener = onSwitchChangedListener;
	}

	/**
	 * Changes only the stored status and leaves the shown drawable as it is. setSwitchOpen pairs
	 * it with the on image. No listener is notified.
	 */
	public void setStatus(boolean State) {
		mSwitchStatus = State ? SWITCH_ON : SWITCH_OFF;
	}

	public int getStatus() {
		return mSwitchStatus;
	}

	/**
	 * Returning true for every action claims the whole gesture, which is what lets ACTION_UP reach
	 * this view.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		Log.d(TAG, "onTouchEvent  x=" + event.getX());

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			break;

		case MotionEvent.ACTION_MOVE:

			break;
		case MotionEvent.ACTION_UP:
			// each tap toggles the switch
			if (mSwitchStatus == SWITCH_ON) {
				mSwitchStatus = SWITCH_OFF;
				setImageResource(R.drawable.switch_off);
			} else {
				mSwitchStatus = SWITCH_ON;
				setImageResource(R.drawable.switch_on);

			}
			// The listener sees the status after the image has already been swapped. Programmatic
			// changes through setStatus or setSwitchOpen do not reach it.
			if (mOnSwitchChangedListener != null) {
				mOnSwitchChangedListener.onSwitchChanged(this, mSwitchStatus);

			}
			break;
		}
		return true;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

}
