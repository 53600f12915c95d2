package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.RongchengTMEItemInfo;

import java.util.List;

/**
 * 蓉城交管E通的子频道列表
 */
public class RongchengTransportationManagerEAdapter extends BaseAdapter {
	private Context context;
	private List<RongchengTMEItemInfo> lists;

	public RongchengTransportationManagerEAdapter(Context context, List<RongchengTMEItemInfo> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_rongcheng_tme, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_rongcheng_tme_title_tv);
		title.setText(lists.get(position).getTitle());
		return convertView;
	}
}
