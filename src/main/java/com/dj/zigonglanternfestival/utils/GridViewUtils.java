package com.dj.zigonglanternfestival.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 按子项宽度设置GridView的宽度和列数
 */
public class GridViewUtils {

	public static void setGridViewWidthBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.getCount() == 0 || numColumns <= 0) {
			return;
		}
		View item = adapter.getView(0, null, gridView);
		item.measure(0, 0);
		int itemWidth = item.getMeasuredWidth();
		int spacing = gridView.getHorizontalSpacing();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.width = itemWidth * numColumns + spacing * (numColumns - 1)
				+ gridView.getPaddingLeft() + gridView.getPaddingRight();
		gridView.setLayoutParams(params);
		gridView.setNumColumns(numColumns);
	}
}
