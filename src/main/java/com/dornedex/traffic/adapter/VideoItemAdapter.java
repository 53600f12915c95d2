package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.Video;

import java.util.List;

/**
 * 视频列表：每行一个视频名称
 */
public class VideoItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Video> list;
	ListView listview;

	public VideoItemAdapter(Context context, ListView listview, List<Video> list) {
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
			convertView = mInflater.inflate(R.layout.video_item, null);
		}
		((TextView) convertView.findViewById(R.id.video_item_title)).setText(list.get(position)
				.getTitle());
		return convertView;
	}
}
