/*
 * Shows a list of PersonCarInfo entries as rows of R.layout.car_item, each displaying its plate
 * number from getClhp, upper-cased and prefixed with 川. Rows are recycled, and the found child
 * views are cached in a ViewHolder stored in each row's tag.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.data.PersonCarInfo;

import java.util.ArrayList;

public class AddCarItemAdapter extends BaseAdapter{

	private Context mContext;
	private ArrayList<PersonCarInfo> carInfo = new ArrayList<PersonCarInfo>();

	/**
	 * Leaves mContext unset and the list empty, so getCount returns 0 until another list is used.
	 */
	public AddCarItemAdapter()
	{

	}
	public AddCarItemAdapter(Context context, ArrayList<PersonCarInfo> car)
	{
		mContext = context;
		// Keeps the caller's list itself rather than a copy, so later changes to it show after
		// notifyDataSetChanged.
		carInfo = car;
	}

	@Override
	public int getCount() {
		return carInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return carInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.car_item, null);		 
			viewHolder = new ViewHolder();
			viewHolder.txt_cphm = (TextView) convertView.findViewById(R.id.txt_cphm);
			viewHolder.img0 = (ImageView) convertView.findViewById(R.id.img0);
			convertView.setTag(viewHolder);
		} else {

			// A recycled row already holds its ViewHolder, so no lookups are repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A plate "a12345" displays as "川A12345"; a null plate throws NullPointerException.
		viewHolder.txt_cphm.setText("川" + carInfo.get(position).getClhp().toUpperCase());
		return convertView;
	}

	private class ViewHolder {

		private TextView txt_cphm;
		private ImageView img0;
	}
}
