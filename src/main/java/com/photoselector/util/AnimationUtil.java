package com.photoselector.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

/**
 * 从动画资源加载补间动画，可链式设置后作用到控件上
 */
public class AnimationUtil {
	private Animation animation;

	public AnimationUtil(Context context, int animRes) {
		animation = AnimationUtils.loadAnimation(context, animRes);
	}

	public AnimationUtil setLinearInterpolator() {
		animation.setInterpolator(new LinearInterpolator());
		return this;
	}

	public void startAnimation(View view) {
		view.startAnimation(animation);
	}
}
