/*
 * Each public method only schedules a redraw via postInvalidate, which may be called from any
 * thread; the view keeps no state and defines no drawing of its own.
 */
package com.valmera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VoiceWaveView extends View {

	public VoiceWaveView(Context context) {
		super(context);
	}

	public VoiceWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public synchronized void addElement(Integer mode) {
		postInvalidate();
	}

	public synchronized void setVoiceTime(String text) {
		postInvalidate();
	}

	public synchronized void reset() {
		postInvalidate();
	}
}
