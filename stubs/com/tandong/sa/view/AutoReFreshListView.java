// Stand-in for tandong's AutoReFreshListView: a ListView that refreshes when pulled down at the top and loads more when scrolled to its end.
package com.tandong.sa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornedex.traffic.R;

public class AutoReFreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private final TextView footer;
	private boolean canRefresh = true;
	private boolean canLoadMore = true;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;
	/** 在顶部下拉超过这个距离（像素）松手即刷新 */
	private final float pullDistance;

	public AutoReFreshListView(Context context) {
		this(context, null);
	}

	public AutoReFreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public AutoReFreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		pullDistance = 60 * density;
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		addFooterView(footer, null, false);
		showFooter();
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/** 为 false 时不再加载更多，页脚隐去 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		showFooter();
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void onLoadMoreComplete() {
		loading = false;
		showFooter();
	}

	private void showFooter() {
		footer.setVisibility(canLoadMore ? VISIBLE : GONE);
		footer.setText(loading ? R.string.tandong_footer_loading : R.string.tandong_footer_load_more);
	}

	private void loadMore() {
		if (canLoadMore && !loading && !refreshing && loadMoreListener != null) {
			loading = true;
			showFooter();
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			downY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && ev.getY() - downY > pullDistance && canRefresh && !refreshing && refreshListener != null) {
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
		return super.dispatchTouchEvent(ev);
	}
}
