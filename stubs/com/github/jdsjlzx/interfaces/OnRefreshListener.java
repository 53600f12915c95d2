// Stand-in for the LRecyclerView (jdsjlzx) pull-to-refresh listener.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
	void onRefresh();
}
