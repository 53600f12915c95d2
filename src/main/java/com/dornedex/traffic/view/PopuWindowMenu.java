package com.dornedex.traffic.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dornedex.traffic.R;

import java.util.ArrayList;

/**
 * 下拉菜单：在控件下方列出选项
 */
public class PopuWindowMenu extends PopupWindow {
	private ListView listView;

	public PopuWindowMenu(Context context, ArrayList<String> items) {
		super(LayoutInflater.from(context).inflate(R.layout.popu_window_menu, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listView = (ListView) getContentView().findViewById(R.id.popu_window_menu_lv);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_item_style, items));
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		setOutsideTouchable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
