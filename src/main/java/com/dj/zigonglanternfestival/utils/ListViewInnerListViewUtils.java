package com.dj.zigonglanternfestival.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 自定义的一个listview要显示在另一个listview空间之内，所以listview的高度，要根据条目的总数来定
 * 
 * 
 */
public class ListViewInnerListViewUtils {

	/**
	 * Sizes a ListView nested inside another list to the sum of its rows plus dividers, capped at
	 * 250dp. Without an adapter the layout params are left unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,Context context) {
		// 1.获取listview的adapter
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// 所有条目的总高度
		int totalHeight = 0;
		// 2.循环adapter 获取每一个条目
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. No
			// convertView is passed, so every row is a fresh view.
			listItem.measure(0, 0);// 计算listitem的高度
			totalHeight += listItem.getMeasuredHeight();// 累加条目的高度
		}

		// listView.getDividerHeight(): 获取listview条目间的高度
		// 3.得到listview最终的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 100px with a 2px divider give 300 + 2 * 2 = 304.
		params.height = totalHeight + listView.getDividerHeight()
				* (adapter.getCount() - 1);

		int maxHeight = AndroidUtil.dip2px(context, 250);
		if(params.height > maxHeight){
			params.height = maxHeight;
		}
		
		// 4.将listview的最终的高度作用在listview上
		listView.setLayoutParams(params);

	}
	
	
	
	/**
	 * 计算listview的高度
	 * @param listView
	 * @return
	 */
	public static int getListViewHeight(ListView listView,Context context) {
		// 1.获取listview的adapter
		ListAdapter adapter = listView.getAdapter();
		// This is the same sum as above, but it is only returned, with no 250dp cap and no layout
		// change. A null adapter gives 0.
		int totalHeight = 0;
		if (adapter == null) {
		} else {
			// 所有条目的总高度
			// 2.循环adapter 获取每一个条目
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, listView);
				listItem.measure(0, 0);// 计算listitem的高度
				int measuredHeight = listItem.getMeasuredHeight();
				L.i("", "--->>>measuredHeight:" + measuredHeight);
				totalHeight += measuredHeight;// 累加条目的高度
			}
			
			totalHeight = totalHeight + listView.getDividerHeight()* (adapter.getCount() - 1);
		}
		return totalHeight;
	}
}
