// Stand-in for the zhy recycler-adapter item delegate: one kind of row, its layout and how it is filled.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {
	int getItemViewLayoutId();

	boolean isForViewType(T item, int position);

	void convert(ViewHolder holder, T t, int position);
}
