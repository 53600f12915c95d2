package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.Decision;

import java.util.List;

/**
 * 处罚决定书列表：决定书编号及缴款情况（jkbj为0时未缴款）
 */
public class PenaltyDecisionAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Decision> list;
	ListView listview;

	public PenaltyDecisionAdapter(Context context, ListView listview, List<Decision> list) {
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
			convertView = mInflater.inflate(R.layout.penalty_decision_item, null);
		}
		Decision item = list.get(position);
		((TextView) convertView.findViewById(R.id.penalty_decision_item_jdsbh)).setText(item
				.getJdsbh());
		((TextView) convertView.findViewById(R.id.penalty_decision_item_jkbj)).setText("0"
				.equals(item.getJkbj()) ? "未缴款" : "已缴款");
		return convertView;
	}
}
