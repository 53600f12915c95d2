package com.jallerel.traffic.list;

/**
 * SpinnerWithSearch中选中一项：选中的文字及其在全部数据中的位置
 */
public interface OnSpinnerItemClickListener {
	void onItemClick(String context, int position);
}
