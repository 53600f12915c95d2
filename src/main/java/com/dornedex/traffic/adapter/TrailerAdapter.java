package com.dornedex.traffic.adapter;

import android.content.Context;
import android.widget.ListView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.TrailerInfomationItem;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * 拖车信息：每行一个标题和内容
 */
public class TrailerAdapter extends QuickAdapter<TrailerInfomationItem> {

	public TrailerAdapter(Context context, ListView listview, List<TrailerInfomationItem> list) {
		super(context, R.layout.trailer_item, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, TrailerInfomationItem item) {
		helper.setText(R.id.trailer_item_title, item.getTitle());
		helper.setText(R.id.trailer_item_value, item.getValue());
	}
}
