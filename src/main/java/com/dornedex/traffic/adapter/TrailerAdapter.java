package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.TrailerInfomationItem;

import java.util.List;

/**
 * 拖车信息：每行一个标题和内容
 */
public class TrailerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<TrailerInfomationItem> list;
	ListView listview;

	public TrailerAdapter(Context context, ListView listview, List<TrailerInfomationItem> list) {
		this.list = list;
		this.listview = listview;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.trailer_item, null);
		}
		TrailerInfomationItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.trailer_item_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.trailer_item_value)).setText(item.getValue());
		return convertView;
	}
}
