package com.dornedex.traffic.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.JamsDetail;
import com.dornedex.traffic.imageloader.ImageLoader;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * 路况快照列表：图片、路段及上报时间
 */
public class SnapshotAdapter extends QuickAdapter<JamsDetail> {
	private ImageLoader mImageLoader;

	public SnapshotAdapter(Context context, List<JamsDetail> list) {
		super(context, R.layout.snapshot_item, list);
		mImageLoader = ImageLoader.getInstance(context);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, JamsDetail item) {
		helper.setText(R.id.snapshot_item_ld, item.getLd());
		helper.setText(R.id.snapshot_item_sj, item.getSj());
		mImageLoader.addTask(item.getTp(), (ImageView) helper.getView(R.id.snapshot_item_img), "0");
	}
}
