package com.dj.zigonglanternfestival.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

/**
 * 属性动画工具
 */
public class ObjectAnimatorUtil {

	/**
	 * 频道名称旁的箭头渐隐渐现一次，结束后向handler发送what消息（收到后可再次调用形成循环）
	 */
	public static void startRoomNameAnimator(View view, final Handler handler, final int what, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f, 1f);
		animator.setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (handler != null) {
					handler.sendEmptyMessage(what);
				}
			}
		});
		animator.start();
	}
}
