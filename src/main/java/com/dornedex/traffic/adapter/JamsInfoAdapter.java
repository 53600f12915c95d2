package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornedex.traffic.R;

import java.util.List;
import java.util.Map;

/**
 * 拥堵信息：信息内容（xxxx）及时间（sj）
 */
public class JamsInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, String>> list;

	public JamsInfoAdapter(Context context, List<Map<String, String>> list) {
		this.list = list;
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
			convertView = mInflater.inflate(R.layout.jams_info_item, null);
		}
		Map<String, String> item = list.get(position);
		((TextView) convertView.findViewById(R.id.jams_info_item_xxxx)).setText(item.get("xxxx"));
		((TextView) convertView.findViewById(R.id.jams_info_item_sj)).setText(item.get("sj"));
		return convertView;
	}
}
