// Stand-in for the LRecyclerView (jdsjlzx) adapter: wraps the list's adapter and adds the load-more footer row.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
	@SuppressWarnings("rawtypes")
	private final RecyclerView.Adapter inner;
	private View footer;

	@SuppressWarnings("rawtypes")
	public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
		inner = innerAdapter;
		inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart, itemCount);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart, itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart, itemCount);
			}
		});
	}

	/** LRecyclerView 在 setAdapter 时交来页脚；为 null 时没有页脚行 */
	void setFooterView(View view) {
		footer = view;
		notifyDataSetChanged();
	}

	boolean isFooter(int position) {
		return footer != null && position == inner.getItemCount();
	}

	@Override
	public int getItemCount() {
		return inner.getItemCount() + (footer == null ? 0 : 1);
	}

	@Override
	public int getItemViewType(int position) {
		return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_FOOTER) {
			if (footer.getParent() instanceof ViewGroup) {
				((ViewGroup) footer.getParent()).removeView(footer);
			}
			return new RecyclerView.ViewHolder(footer) {
			};
		}
		return inner.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!isFooter(position)) {
			inner.onBindViewHolder(holder, position);
		}
	}
}
