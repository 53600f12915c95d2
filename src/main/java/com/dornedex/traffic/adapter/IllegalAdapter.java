/*
 * Shows Illegal records as rows with time, address, content, money, points and a handling-state
 * label. A row is inflated only when no recycled view is given. Either way, its six TextViews are
 * looked up again and filled from the record at that position, so nothing from a previous record
 * stays on screen.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.Illegal;

import java.util.List;

public class IllegalAdapter extends BaseAdapter{

	List<Illegal> listData;
	Context context;
	ListView listview;
	
	public IllegalAdapter(Context context, ListView listview, List<Illegal> tdlist) {
		listData = tdlist;
		this.context = context;
		this.listview = listview;
	}
	@Override
	public int getCount(){
		
		return listData.size();
	}
	@Override
	public Object getItem(int position){
		
		return listData.get(position);
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.illegal_infomation_item, null);
		}
		// The holder is created anew on each call and is not stored in the view, so it only groups
		// the lookups for this call.
		IllegalListHolder holder = new IllegalListHolder();
	
		Illegal illegal = listData.get(position);
		holder.time = (TextView)convertView.findViewById(R.id.illegal_time);
		holder.time.setText(illegal.getWfsj());
		holder.place = (TextView)convertView.findViewById(R.id.illegal_address);
		holder.place.setText(illegal.getWfdz());
		holder.content = (TextView)convertView.findViewById(R.id.illegal_msg);
		holder.content.setText(illegal.getWfxw());
		holder.money = (TextView)convertView.findViewById(R.id.illegal_money);
		holder.money.setText(illegal.getFkje());
		holder.point = (TextView)convertView.findViewById(R.id.illegal_point);
		holder.point.setText(illegal.getJf());
		holder.illegal_deal_state = (TextView)convertView.findViewById(R.id.illegal_deal_state);
		// A getWscl() value of exactly 1 shows the deal string, and 0 or any other value shows
		// noway_deal. Both branches set text, so a recycled row never keeps the previous record's
		// state.
		if (illegal.getWscl() == 1) {
			holder.illegal_deal_state.setText(R.string.deal);
		}else {
			holder.illegal_deal_state.setText(R.string.noway_deal);
		}
		return convertView;
	}
	
	public static class IllegalListHolder{
		TextView time;
		TextView place;
		TextView content;
		TextView money;
		TextView point;
		TextView illegal_deal_state;
	}

}
