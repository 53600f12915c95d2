package com.dornedex.traffic.adapter;

import android.content.Context;
import android.widget.ListView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.Video;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * 视频列表：每行一个视频名称
 */
public class VideoItemAdapter extends QuickAdapter<Video> {

	public VideoItemAdapter(Context context, ListView listview, List<Video> list) {
		super(context, R.layout.video_item, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, Video item) {
		helper.setText(R.id.video_item_title, item.getTitle());
	}
}
