package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornedex.traffic.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约信息，每行一个标题（"title"）和内容（"value"）
 */
public class CJOrderSuccessAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> list;
	private Context mctx;

	public CJOrderSuccessAdapter(Context mctx, ArrayList<HashMap<String, String>> list) {
		this.list = list;
		this.mctx = mctx;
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
		View view = View.inflate(mctx, R.layout.cjyy_ndcjxx_item, null);
		TextView title = (TextView) view.findViewById(R.id.driver_title);
		TextView value = (TextView) view.findViewById(R.id.driver_name);
		title.setText(list.get(position).get("title"));
		value.setText(list.get(position).get("value"));
		return view;
	}

}
