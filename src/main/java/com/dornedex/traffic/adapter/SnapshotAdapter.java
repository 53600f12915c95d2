package com.dornedex.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.JamsDetail;
import com.dornedex.traffic.imageloader.ImageLoader;

import java.util.List;

/**
 * 路况快照列表：图片、路段及上报时间
 */
public class SnapshotAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<JamsDetail> list;
	private ImageLoader mImageLoader;

	public SnapshotAdapter(Context context, List<JamsDetail> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance(context);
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
			convertView = mInflater.inflate(R.layout.snapshot_item, null);
		}
		JamsDetail item = list.get(position);
		((TextView) convertView.findViewById(R.id.snapshot_item_ld)).setText(item.getLd());
		((TextView) convertView.findViewById(R.id.snapshot_item_sj)).setText(item.getSj());
		mImageLoader.addTask(item.getTp(), (ImageView) convertView.findViewById(R.id.snapshot_item_img), "0");
		return convertView;
	}
}
