/*
 * Shows a fixed set of application fields as label/value rows. The label comes from a built-in
 * array by position and the value comes from the caller's string list at the same position. Each
 * call inflates a fresh row.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornedex.traffic.R;

import java.util.List;

public class DisplayApplyInfoAdapter extends BaseAdapter {
	List<String> listData;
	Context context;
	LayoutInflater inflater;
	/**
	 * There are eight labels, matched to list entries by index, so the list must hold its values
	 * in this order and hold no more than eight of them.
	 */
	private String[] tasktype = { "业务种类", "领证方式", "领证日期", "申请人姓名", "身份证件号码",
			"号牌种类", "号牌号码","车驾管牌证费用"};

	public DisplayApplyInfoAdapter(Context context, List<String> tdlist) {
		listData = tdlist;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listData.size();
	}

	// 获得某一位置的数据
	public Object getItem(int position) {
		return listData.get(position);
	}

	// 获得唯一标识
	public long getItemId(int position) {
		return position;
	}

	// 获得每一个item的view
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.apply_info_item, null);
		TextView dis_item_name = (TextView) view
				.findViewById(R.id.dis_item_name);
		dis_item_name.setText(tasktype[position]);
		TextView dis_item_value = (TextView) view
				.findViewById(R.id.dis_item_value);

		dis_item_value.setText(listData.get(position));

		return view;
	}
}
