package com.photoselector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.photoselector.model.Vedio;
import com.photoselector.view.VedioItemView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 视频网格（每行3个正方形项）；记住勾选的视频，复用的项显示正确的勾选状态
 */
public class VedioAdapter extends BaseAdapter implements VedioItemView.OnVedioItemCheckedListener {
	private Context context;
	private List<Vedio> vedios;
	private int itemWidth;
	private VedioItemView.OnVedioItemCheckedListener checkedListener;
	private Set<String> checked = new HashSet<String>();

	public VedioAdapter(Context context, List<Vedio> vedios) {
		this.context = context;
		this.vedios = vedios;
	}

	public void setCheckedListener(VedioItemView.OnVedioItemCheckedListener checkedListener) {
		this.checkedListener = checkedListener;
	}

	/** @param screenWidth 网格总宽度，每项为其三分之一 */
	public void setItemWidth(int screenWidth) {
		this.itemWidth = screenWidth / 3;
	}

	public void setVedios(List<Vedio> vedios) {
		this.vedios = vedios;
	}

	@Override
	public int getCount() {
		return vedios == null ? 0 : vedios.size();
	}

	@Override
	public Vedio getItem(int position) {
		return vedios.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VedioItemView item = (VedioItemView) convertView;
		if (item == null) {
			item = new VedioItemView(context, this);
			item.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
		}
		Vedio vedio = getItem(position);
		item.setVedio(vedio, checked.contains(vedio.getPath()));
		return item;
	}

	@Override
	public void OnVedioCheckedChange(Vedio vedio, CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			checked.add(vedio.getPath());
		} else {
			checked.remove(vedio.getPath());
		}
		if (checkedListener != null) {
			checkedListener.OnVedioCheckedChange(vedio, buttonView, isChecked);
		}
	}
}
