package com.dornedex.traffic.adapter;

import android.content.Context;

import com.dornedex.traffic.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约信息，每行一个标题（"title"）和内容（"value"）
 */
public class CJOrderSuccessAdapter extends QuickAdapter<HashMap<String, String>> {

	public CJOrderSuccessAdapter(Context mctx, ArrayList<HashMap<String, String>> list) {
		super(mctx, R.layout.cjyy_ndcjxx_item, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, HashMap<String, String> item) {
		helper.setText(R.id.driver_title, item.get("title"));
		helper.setText(R.id.driver_name, item.get("value"));
	}
}
