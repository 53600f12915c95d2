// Stand-in for the Baidu map engine manager (not served; there is no map engine to start).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, Object listener) {
		return true;
	}
}
