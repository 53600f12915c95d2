/*
 * WebView that ignores the size its parent offers and always measures itself as the screen width
 * by the screen height less 50 dp in pixels, using screen sizes read once in the constructor.
 */
package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.dj.zigonglanternfestival.utils.AndroidUtil;

public class MyWebViewLayout extends WebView {

	private Context context;
	private int height;
	private int width;

	public MyWebViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		height = AndroidUtil.getScreenHeight(context);
		width = AndroidUtil.getScreenWidth(context);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The screen sizes were cached at construction, so this pass uses those values, not the
		// current display size.
		int buttomViewHeight = AndroidUtil.dip2px(context, 50f);

		setMeasuredDimension(width, height - buttomViewHeight);

		Log.d("", "--->>>height:" + height + ",buttomViewHeight:"
				+ buttomViewHeight);
	}
}
