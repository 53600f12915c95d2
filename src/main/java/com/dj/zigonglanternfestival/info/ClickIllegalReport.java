package com.dj.zigonglanternfestival.info;

/**
 * 点击违法举报
 */
public interface ClickIllegalReport {
	void onClickIllegalReport();
}
