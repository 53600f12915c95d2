package com.dj.zigonglanternfestival.utils;

import android.widget.EditText;

/**
 * 让输入框重新获得焦点
 */
public class EditTextUtils {

	public static void forceGetFocus(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}
}
