package com.dj.zigonglanternfestival.utils;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入框字数限制：超出时删掉刚输入的部分并提示
 */
public class EditTextInputLimitUtils {

	/**
	 * @param s onTextChanged中的当前内容
	 * @param count onTextChanged中本次输入的字数
	 */
	public static void inPutLimit(EditText editText, int maxLength, CharSequence s, int count) {
		if (s == null || s.length() <= maxLength) {
			return;
		}
		Editable editable = editText.getText();
		int end = editText.getSelectionEnd();
		int start = Math.max(0, end - (s.length() - maxLength));
		editable.delete(start, end);
		editText.setSelection(start);
		ToastUtil.makeText(editText.getContext(), "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
	}
}
