package com.dalvebex.panda.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上报弹窗中的虚线分隔线，颜色较深
 */
public class DashedImagView_To_Report extends DashedImagView {

	public DashedImagView_To_Report(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLineColor() {
		return 0xFF999999;
	}
}
