// Stand-in for the zhy recycler adapter with several row kinds: each row goes to the first delegate that takes it.
package com.zhy.adapter.recyclerview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
	protected Context mContext;
	protected List<T> mDatas;
	/** 行的类型就是委托在此表中的序号 */
	private final List<ItemViewDelegate<T>> delegates = new ArrayList<ItemViewDelegate<T>>();

	public MultiItemTypeAdapter(Context context, List<T> datas) {
		mContext = context;
		mDatas = datas;
	}

	public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
		delegates.add(delegate);
		return this;
	}

	public List<T> getDatas() {
		return mDatas;
	}

	@Override
	public int getItemViewType(int position) {
		T item = mDatas.get(position);
		for (int i = 0; i < delegates.size(); i++) {
			if (delegates.get(i).isForViewType(item, position)) {
				return i;
			}
		}
		throw new IllegalArgumentException("no ItemViewDelegate for position " + position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return ViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemViewLayoutId());
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}
}
