/*
 * Plays a counting badge on a TextView, showing "X n" for each number from a start value up to the
 * limit given to the constructor. Each number fades in while shrinking from 1.5 scale, then fades
 * out while shrinking to 0.5, with 250 ms per phase. centerAnimatorIn and centerAnimatorOut chain
 * each other through their end listeners. For example, a limit of 3 started at 1 shows 1, 2 and 3
 * for 500 ms each and then reports finish.
 */
package com.valmera.anim;

import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ContinuousAnimator {
	public static final int ANIMATOR_DURATION = 250;
	private AnimatorSet animatorCenterInSet;
	private AnimatorSet animatorCenterOutSet;
	/**
	 * Inclusive upper bound: the chain continues while the next number is at most this value. The
	 * constructor always replaces the default of 1.
	 */
	private int ANIMATOR_COUNT = 1;

	private OnContinuousAnimatorFinishListener onContinuousAnimatorFinishListener;

	public interface OnContinuousAnimatorFinishListener {
		void OnContinuousAnimatorFinish();
		void OnContinuousAnimatorPlayNumber(int n);
	}

	public void setOnContinuousAnimatorFinishListener(OnContinuousAnimatorFinishListener onContinuousAnimatorFinishListener) {
		this.onContinuousAnimatorFinishListener = onContinuousAnimatorFinishListener;
	}

	public ContinuousAnimator(int count) {
		this.ANIMATOR_COUNT = count;
	}

	/**
	 * The listener hears the number before it is shown. The out phase for this same number starts
	 * when the in animation ends.
	 */
	public void centerAnimatorIn(final int count, final TextView id_image_count_tv) {
		if (onContinuousAnimatorFinishListener != null) {
			onContinuousAnimatorFinishListener.OnContinuousAnimatorPlayNumber(count);
		}
		id_image_count_tv.setText("X " + count);
		animatorCenterInSet = new AnimatorSet();
		animatorCenterInSet.playTogether(
				ObjectAnimator.ofFloat(id_image_count_tv, "alpha", 0f, 1f),
				ObjectAnimator.ofFloat(id_image_count_tv, "scaleX", 1.5f, 1f), 
				ObjectAnimator.ofFloat(id_image_count_tv, "scaleY", 1.5f, 1f)
				);
		animatorCenterInSet.setDuration(ANIMATOR_DURATION);
		animatorCenterInSet.start();
		animatorCenterInSet.setInterpolator(new OvershootInterpolator());
		animatorCenterInSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				centerAnimatorOut(count, id_image_count_tv);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	public void centerAnimatorOut(final int count, final TextView id_image_count_tv) {
		animatorCenterOutSet = new AnimatorSet();
		animatorCenterOutSet.playTogether(
				ObjectAnimator.ofFloat(id_image_count_tv, "alpha", 1f, 0f),
				ObjectAnimator.ofFloat(id_image_count_tv, "scaleX", 1f, 0.5f), 
				ObjectAnimator.ofFloat(id_image_count_tv, "scaleY", 1f, 0.5f)
				);
		animatorCenterOutSet.setDuration(ANIMATOR_DURATION);
		animatorCenterOutSet.start();
		animatorCenterOutSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The limit is checked only after a number has been shown, so a start value
				// already above the limit still shows once before finish is reported. For example,
				// a limit of 2 started at 5 shows "X 5" and then finishes.
				int currentCount = count;
				currentCount++;
				if (currentCount <= ANIMATOR_COUNT) {
					centerAnimatorIn(currentCount, id_image_count_tv);
				} else {
					//结束动画
					if (onContinuousAnimatorFinishListener!=null) {
						onContinuousAnimatorFinishListener.OnContinuousAnimatorFinish();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
	
	/**
	 * Listeners are removed before cancel and end, so ending a set does not trigger its end
	 * listener, which would continue the chain or report finish. Only sets that are still running
	 * are stopped.
	 */
	public void clearCenterAnimator() {
		if (animatorCenterInSet != null && animatorCenterInSet.isRunning()) {
			animatorCenterInSet.removeAllListeners();
			animatorCenterInSet.cancel();
			animatorCenterInSet.end();
		}
		if (animatorCenterOutSet != null && animatorCenterOutSet.isRunning()) {
			animatorCenterOutSet.removeAllListeners();
			animatorCenterOutSet.cancel();
			animatorCenterOutSet.end();
		}
	}

}
