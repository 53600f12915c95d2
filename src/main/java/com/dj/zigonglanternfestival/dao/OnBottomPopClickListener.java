package com.dj.zigonglanternfestival.dao;

/**
 * 底部弹出菜单点击
 */
public interface OnBottomPopClickListener {
	void onClick(String content, int position);
}
