package com.valmera.anim;

import android.view.View;

/**
 * FlowerAnim 动画结束的回调，参数为动画飞向的目标控件
 */
public interface AnimListener {
	void onAnimationEnd(View toView);
}
