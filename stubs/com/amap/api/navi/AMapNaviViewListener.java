// Stand-in for the AMap navigation view listener (its buttons).
package com.amap.api.navi;

public interface AMapNaviViewListener {
	void onNaviCancel();

	void onNaviSetting();

	void onNaviMapMode(int isLock);

	void onNaviTurnClick();

	void onNextRoadClick();

	void onScanViewButtonClick();
}
