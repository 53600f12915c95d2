/*
 * Lists completed business records, one row per map, showing kind, type, applicant name and time.
 * Tapping a row's have_done_deal area opens HaveCompletedInfoActivity with the record's "ywslbh"
 * and the adapter's apiUrl as extras. Built rows are kept in a map keyed by position, so each
 * position is inflated and filled once and later calls return that same view.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.cjgyw.HaveCompletedInfoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaveCompletedAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Maps each position to its built row and is never cleared here. A row keeps the text it got
	 * on first display even if the list entry at that position changes later.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();
	List<Map<String,String>> list;
	private String apiUrl;
	
	public HaveCompletedAdapter(Context context, List<Map<String,String>> list,String apiUrl) {
		this.context = context;
		this.list = list;
		this.apiUrl = apiUrl;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = map.get(position);
		if (null == view) {
			view = inflater.inflate(R.layout.have_done_item, null);
			TextView yewuzhonglei = (TextView) view
					.findViewById(R.id.yewuzhonglei);
			yewuzhonglei.setText(list.get(position).get("kind"));
			TextView yewuleixing = (TextView) view
					.findViewById(R.id.yewuleixing);
			yewuleixing.setText(list.get(position).get("type"));
			TextView shenqingrenxingming = (TextView) view
					.findViewById(R.id.shenqingrenxingming);
			shenqingrenxingming.setText(list.get(position).get("name"));
			TextView shijian = (TextView) view.findViewById(R.id.shijian);
			shijian.setText(list.get(position).get("shijian"));
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.have_done_deal);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent i = new Intent();
					i.setClass(context, HaveCompletedInfoActivity.class);
					// The list is read when the tap happens, so this extra reflects the entry at
					// that position at tap time, not when the row was built.
					i.putExtra("ywslbh", list.get(position).get("ywslbh"));
					i.putExtra("apiUrl", apiUrl);
					context.startActivity(i);

				}
			});
			map.put(position, view);
		}
		return view;
	}

}
