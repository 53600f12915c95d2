// Stand-in for the Baidu search (not served; no route service): a driving search answers with the straight line from start to end.
package com.baidu.mapapi.search;

import java.util.Arrays;
import java.util.Collections;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKSearchListener l = listener;
		if (l == null || start == null || end == null || start.pt == null || end.pt == null) {
			return -1;
		}
		MKRoute route = new MKRoute(Arrays.asList(start.pt, end.pt));
		final MKDrivingRouteResult result = new MKDrivingRouteResult(
				Collections.singletonList(new MKRoutePlan(Collections.singletonList(route))));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}

	public void destory() {
		listener = null;
	}
}
