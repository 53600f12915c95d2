// Stand-in for LRecyclerView (jdsjlzx): a RecyclerView that refreshes when pulled down at the top and loads more at its end.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.R;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private LRecyclerViewAdapter wrapAdapter;
	private final TextView footer;
	private boolean loadMoreEnabled = true;
	private boolean refreshing;
	private boolean loading;
	private boolean noMore;
	private float downY = -1;
	/** 在顶部下拉超过这个距离（像素）松手即刷新 */
	private final float pullDistance;

	public LRecyclerView(Context context) {
		this(context, null);
	}

	public LRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
		footer = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(pad, pad, pad, pad);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		showFooter();
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (dy > 0) {
					loadMoreIfAtEnd();
				}
			}
		});
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (adapter instanceof LRecyclerViewAdapter) {
			wrapAdapter = (LRecyclerViewAdapter) adapter;
			wrapAdapter.setFooterView(loadMoreEnabled ? footer : null);
		}
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (wrapAdapter != null) {
			wrapAdapter.setFooterView(enabled ? footer : null);
		}
	}

	/** 不再有数据时为 true：页脚显示“没有更多”，不再加载 */
	public void setNoMore(boolean noMore) {
		this.noMore = noMore;
		loading = false;
		showFooter();
	}

	/** 一次刷新或加载结束；pageSize 是这次得到的条数 */
	public void refreshComplete(int pageSize) {
		if (refreshing) {
			noMore = false;
		}
		refreshing = false;
		loading = false;
		showFooter();
	}

	private void showFooter() {
		footer.setText(noMore ? R.string.jdsjlzx_footer_no_more
				: loading ? R.string.jdsjlzx_footer_loading : R.string.jdsjlzx_footer_load_more);
	}

	private void loadMoreIfAtEnd() {
		if (!loadMoreEnabled || loading || refreshing || noMore || loadMoreListener == null
				|| !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
			return;
		}
		LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
		if (lm.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
			loading = true;
			showFooter();
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = canScrollVertically(-1) ? -1 : e.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && e.getY() - downY > pullDistance && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(e);
	}
}
