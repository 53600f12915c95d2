package com.dornedex.traffic.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉框及列表共用的文字适配器
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		setDropDownViewResource(resource);
	}
}
