// Stand-in for the LRecyclerView (jdsjlzx) load-more listener, called when the list is scrolled to its end.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
	void onLoadMore();
}
