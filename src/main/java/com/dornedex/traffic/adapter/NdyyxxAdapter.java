/*
 * Shows title/name pairs from a list of maps using the cjyy_ndcjxx_item layout, reading each map's
 * "title" and "name" keys. A fresh row is inflated on every getView call, and convertView is never
 * reused.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornedex.traffic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NdyyxxAdapter extends BaseAdapter {
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private Context mctx;

	public NdyyxxAdapter(Context mctx, List<Map<String, String>> list) {
		this.list = list;
		this.mctx = mctx;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than causing an exception.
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
		TextView driver_title = (TextView) view.findViewById(R.id.driver_title);
		TextView driver_name = (TextView) view.findViewById(R.id.driver_name);
		// Both keys are read by exact name, and a map without one of them gives null.
		String driver_title_val = list.get(position).get("title");
		String driver_name_val = list.get(position).get("name");
		driver_title.setText(driver_title_val);
		driver_name.setText(driver_name_val);
		return view;
	}

}
