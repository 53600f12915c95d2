package com.dornedex.traffic.adapter;

import android.content.Context;
import android.widget.ListView;

import com.dornedex.traffic.R;
import com.dornedex.traffic.entity.Decision;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * 处罚决定书列表：决定书编号及缴款情况（jkbj为0时未缴款）
 */
public class PenaltyDecisionAdapter extends QuickAdapter<Decision> {

	public PenaltyDecisionAdapter(Context context, ListView listview, List<Decision> list) {
		super(context, R.layout.penalty_decision_item, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, Decision item) {
		helper.setText(R.id.penalty_decision_item_jdsbh, item.getJdsbh());
		helper.setText(R.id.penalty_decision_item_jkbj, "0".equals(item.getJkbj()) ? "未缴款" : "已缴款");
	}
}
