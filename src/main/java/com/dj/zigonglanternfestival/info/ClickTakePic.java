package com.dj.zigonglanternfestival.info;

/**
 * 选择路况类型后拍照或不拍照上报
 */
public interface ClickTakePic {
	void onClickTakePic(int type);

	void onClickTakeNoPic(int type);
}
