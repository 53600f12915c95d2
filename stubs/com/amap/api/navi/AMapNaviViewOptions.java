// Stand-in for the AMap navigation view options.
package com.amap.api.navi;

public class AMapNaviViewOptions {
	public void setSettingMenuEnabled(boolean enabled) {
	}
}
