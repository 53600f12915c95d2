package com.dj.zigonglanternfestival.report;

/**
 * 软键盘弹出和收起
 */
public interface OnSoftKeyboardListeners {
	void onShowSoftKeyboard();

	void onHideSoftKeyboard();
}
