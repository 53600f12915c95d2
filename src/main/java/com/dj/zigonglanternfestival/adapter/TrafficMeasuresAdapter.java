/*
 * Shows traffic notices from a list of RongchengChildContent in one of two row layouts, fixed for
 * the adapter's whole life by the item type passed to the constructor. Type "2" shows each item's
 * title with its update time and type "1" its content with its update time. The view holder is
 * kept in each row's tag, so recycled rows reuse the views they already found.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.RongchengChildContent;

import java.util.ArrayList;

public class TrafficMeasuresAdapter extends BaseAdapter {
	private Context c;
	public ArrayList<RongchengChildContent> lists;
	/**
	 * Must be "1" or "2", the only values getView can inflate a layout for; because it never
	 * changes, every recycled view already has the matching layout.
	 */
	private String ITEM_TYPE;

	public TrafficMeasuresAdapter(Context c, ArrayList<RongchengChildContent> lists,String item_type) {
		this.c = c;
		this.lists = lists;
		this.ITEM_TYPE = item_type;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A new holder is filled only with the two text views of the chosen layout.
			if(ITEM_TYPE.equals("2")){
				convertView = View.inflate(c, R.layout.item_autorefresh, null);
				holder.item_autorefresh_content_tv = (TextView) convertView
						.findViewById(R.id.item_autorefresh_content_tv);
				
				holder.item_autorefresh_time_tv = (TextView) convertView
						.findViewById(R.id.item_autorefresh_time_tv);
			}else if(ITEM_TYPE.equals("1")){
				convertView = View.inflate(c, R.layout.item_road_message, null);
				holder.item_road_message_time_tv = (TextView) convertView
						.findViewById(R.id.item_road_message_time_tv);
				
				holder.item_road_message_content_tv = (TextView) convertView 
						.findViewById(R.id.item_road_message_content_tv);
			}
			
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RongchengChildContent childContent = lists.get(position);
		// Repeats the check used at inflation, so only the fields that were filled for this layout
		// are written.
		if(ITEM_TYPE.equals("2")){
			holder.item_autorefresh_content_tv.setText(childContent.getTitle());
			holder.item_autorefresh_time_tv.setText(childContent.getUpdate_ts());
		}else if(ITEM_TYPE.equals("1")){
			holder.item_road_message_content_tv.setText(childContent.getContent());
			holder.item_road_message_time_tv.setText(childContent.getUpdate_ts());
		}
		

		return convertView;
	}

	/**
	 * Holds text views for both layouts, but only the pair matching ITEM_TYPE is set; the other
	 * two stay null.
	 */
	class ViewHolder {

		TextView item_autorefresh_content_tv;
		TextView item_autorefresh_time_tv;
		TextView item_road_message_time_tv;
		TextView item_road_message_content_tv;
	

	}
}
