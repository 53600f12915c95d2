package com.photoselector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.photoselector.model.VedioAlbum;

import java.util.List;

/**
 * 相册列表：名称和视频数，当前相册前打勾
 */
public class VedioAlbumAdapter extends BaseAdapter {
	private Context context;
	private List<VedioAlbum> models;

	public VedioAlbumAdapter(Context context, List<VedioAlbum> models) {
		this.context = context;
		this.models = models;
	}

	public void setModels(List<VedioAlbum> models) {
		this.models = models;
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public VedioAlbum getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(padding, padding, padding, padding);
		}
		VedioAlbum album = getItem(position);
		tv.setText((album.isCheck() ? "✓ " : "") + album.getName() + " (" + album.getCount() + ")");
		return tv;
	}
}
