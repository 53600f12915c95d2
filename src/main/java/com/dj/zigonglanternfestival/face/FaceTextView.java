package com.dj.zigonglanternfestival.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示带表情的文字
 */
public class FaceTextView extends TextView {

	public FaceTextView(Context context) {
		super(context);
	}

	public FaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param type 表情大小，见 FaceConversionUtil.getExpressionString
	 */
	public void setText(CharSequence text, String type) {
		setText(FaceConversionUtil.getInstace().getExpressionString(getContext(), text, type));
	}
}
