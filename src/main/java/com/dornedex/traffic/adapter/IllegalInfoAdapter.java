/*
 * Binds DriverIllegalInfo records to list rows showing time, address, content, two money amounts,
 * score, a payment value and the jdsbh value. New rows have their seven TextViews cached in a
 * ViewHolder stored as the tag. Recycled rows get that holder back from the tag, and then every
 * field is rewritten from the record at that position.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.DriverIllegalInfo;

import java.util.ArrayList;

public class IllegalInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<DriverIllegalInfo> list;

	public IllegalInfoAdapter(Context context,
			ArrayList<DriverIllegalInfo> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.illegal_info_list_item, null);
			holder = new ViewHolder();
			holder.timeTxt = (TextView) convertView.findViewById(R.id.tvtime);
			holder.addressTxt = (TextView) convertView
					.findViewById(R.id.tvsite);
			holder.contentTxt = (TextView) convertView
					.findViewById(R.id.tvcontent);
			holder.paymentTxt = (TextView) convertView
					.findViewById(R.id.tvupto_money);
			holder.fundTxt = (TextView) convertView.findViewById(R.id.tv_money);
			holder.scoreTxt = (TextView) convertView
					.findViewById(R.id.tvscore);
			holder.jdsbhTxt = (TextView) convertView.findViewById(R.id.jdsbh_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.timeTxt.setText(list.get(position).getWfsj());
		holder.addressTxt.setText(list.get(position).getWfdz());
		holder.contentTxt.setText(list.get(position).getWfnr());
		// Concatenating with "" turns the value into text. If the getter returns a number, this
		// keeps setText from treating it as a string resource id.
		holder.fundTxt.setText("" + list.get(position).getFkje_dut());
		holder.scoreTxt.setText("" + list.get(position).getCjfs());
		String payment = list.get(position).getJkbj();
		// Each setText runs for both new and recycled rows, so no text from a previous record
		// remains.
		holder.paymentTxt.setText(payment);
		holder.jdsbhTxt.setText(list.get(position).getJdsbh());
		return convertView;
	}

}
