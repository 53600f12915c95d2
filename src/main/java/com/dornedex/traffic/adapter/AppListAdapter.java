/*
 * Lists AppCenter.AppItem entries as rows with an icon, a name and a description. Icons load
 * through the shared Universal Image Loader instance, using the display options held by
 * CrashApplication, and fade in through AnimateFirstDisplayListener.
 */
package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornedex.traffic.AppCenter;
import com.dornedex.traffic.Jsoup.AnimateFirstDisplayListener;
import com.dornedex.traffic.R;
import com.dornedex.traffic.error.CrashApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppListAdapter extends BaseAdapter {


	private List<AppCenter.AppItem> app_list_data;
	private Context context;
	
	public AppListAdapter(Context context,List<AppCenter.AppItem> app_list_data) {
		this.context = context;
		this.app_list_data = app_list_data;
	}

	@Override
	public int getCount() {
		return app_list_data.size();
	}

	@Override
	public AppCenter.AppItem getItem(int position) {
		return app_list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the inflated view is reused; the holder and its lookups are rebuilt on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_list_item, null);
		}
		
		final AppCenter.AppItem item = app_list_data.get(position);

		ListHolder holder = new ListHolder();
		holder.app_icon = (ImageView)convertView.findViewById(R.id.app_icon);
		holder.app_name = (TextView)convertView.findViewById(R.id.app_name);
		holder.app_dec = (TextView)convertView.findViewById(R.id.app_dec);

		// Appending "?id=" plus the current time gives each call its own URI, so every display
		// counts as a first display and fades in, and AnimateFirstDisplayListener's static list
		// gains an entry for each one. An icon URL that already has a query string gets a second
		// "?".
		ImageLoader.getInstance()
		.displayImage(item.getApp_icon()+ "?id=" + System.currentTimeMillis(), holder.app_icon
		, CrashApplication.getInstance().options,
		new AnimateFirstDisplayListener());
		holder.app_name.setText(item.getApp_name());
		holder.app_dec.setText(item.getApp_dec());
		return convertView;
	}


	public class ListHolder {
		public ImageView app_icon;
		public TextView app_name;
		public TextView app_dec;
	}

}
