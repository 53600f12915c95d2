package com.dj.zigonglanternfestival.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 包着 MyListView 的 ScrollView，列表选中项由 smoothScrollTo 滚到可见处
 */
public class ReScrollView extends ScrollView {

	public ReScrollView(Context context) {
		super(context);
	}

	public ReScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
