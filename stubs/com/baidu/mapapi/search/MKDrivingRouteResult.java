// Stand-in for a Baidu driving route result: its plans.
package com.baidu.mapapi.search;

import java.util.List;

public class MKDrivingRouteResult {
	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(List<MKRoutePlan> plans) {
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
