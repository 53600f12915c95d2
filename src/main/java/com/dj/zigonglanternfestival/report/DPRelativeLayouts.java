package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：高度明显变小时视为软键盘弹出，恢复时视为收起
 */
public class DPRelativeLayouts extends RelativeLayout {

	private OnSoftKeyboardListeners onSoftKeyboardListener;

	public DPRelativeLayouts(Context context) {
		super(context);
	}

	public DPRelativeLayouts(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListeners listener) {
		this.onSoftKeyboardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 第一次布局（oldh为0）不算
		if (onSoftKeyboardListener == null || oldh == 0) {
			return;
		}
		int threshold = getResources().getDisplayMetrics().heightPixels / 4;
		if (oldh - h > threshold) {
			onSoftKeyboardListener.onShowSoftKeyboard();
		} else if (h - oldh > threshold) {
			onSoftKeyboardListener.onHideSoftKeyboard();
		}
	}
}
