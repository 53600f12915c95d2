/*
 * Flies a gift view from where it is added inside contentView toward toView, or straight down to
 * contentView's bottom when toView is null. startAnim adds the view and waits for its first
 * layout. The screen offset is then measured, and the view covers half the distance while scaling
 * from 0.5 to 3 and fading in over 2000 ms. After a hold it covers the rest while scaling back to
 * 1 and fading out, then it is removed and the listener receives toView.
 */
package com.valmera.anim;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.example.giftanim.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class FlowerAnim {
	private static final String TAG = FlowerAnim.class.getSimpleName();
	private View animView;
	private View toView;
	private int sx;
	private int sy;
	private ViewGroup contentView;
	private boolean long_time = false;
	private int anim_time = 4000;
	public static final int ANIMATOR_IN_AND_OUT_TIME = 2000;
	private int ANIMATOR_COUNT = 1;

	private Handler handler = new Handler();
	private AnimListener listener;
	private AnimatorSet animatorSetIn;
	private AnimatorSet animatorSetout;
	private ContinuousAnimator continuousAnimator;

	public FlowerAnim(View animView, View toView, ViewGroup contentView, AnimListener listener) {
		this.animView = animView;
		this.toView = toView;
		this.contentView = contentView;
		this.listener = listener;

		initView();
	}


	public FlowerAnim(View animView, View toView, ViewGroup contentView) {
		this.animView = animView;
		this.toView = toView;
		this.contentView = contentView;

		initView();
	}

	/**
	 * The layout listener is registered before addView so that the first layout after insertion
	 * starts the animation, once the view has a real screen position. It then unregisters itself
	 * so later layouts do not restart the animation.
	 */
	public void startAnim(final int giftNumber) {
		this.ANIMATOR_COUNT = giftNumber;

		animView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {

				startAnim(animView, toView);

				animView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

		});
		// Custom layout params take effect only if setAddAnimViewLp was called before startAnim.
		if (addAnimViewLp != null) {
			contentView.addView(animView, addAnimViewLp);
		} else {
			contentView.addView(animView);
		}
	}
	
	private TextView id_image_count_tv;
	
	/**
	 * animView must contain a TextView with id id_image_count_tv. Otherwise findViewById returns
	 * null and startAnim fails when it sets the text.
	 */
	private void initView() {
		id_image_count_tv = (TextView) animView.findViewById(R.id.id_image_count_tv); 
	}

	private void startAnim(View myView, View endView) {
		id_image_count_tv.setText("X " + ANIMATOR_COUNT);
		Log.i(TAG, "--->>>onAnimationEnd startAnim");
		getCalculateViewLocation(myView, endView);
		animatorIn(myView, sx, sy);
	}

	private void getCalculateViewLocation(View myView, View endView) {
		int[] myViewlocation = new int[2];
		myView.getLocationOnScreen(myViewlocation);
		myView.measure(0, 0);

		int myViewx = myViewlocation[0];
		int myViewy = myViewlocation[1];

		int[] location = new int[2];
		if (endView != null) {
			endView.getLocationOnScreen(location);
			endView.measure(0, 0);
		}
		int x = location[0];
		int y = location[1];

		if (endView != null) {
			// Example: a view at screen (100, 300) and a target at (400, 50) give sx = 300 and sy
			// = -250, so the in phase ends at translation (150, -125).
			sx = x - myViewx;
			sy = y - myViewy;
		} else {
			sx = 0;
			sy = contentView.getMeasuredHeight() - myViewy;
		}
	}

	private void animatorIn(final View myView, final int sx, final int sy) {
		Log.i(TAG, "--->>>onAnimationEnd animatorIn");
		animatorSetIn = new AnimatorSet();
		continuousAnimator = new ContinuousAnimator(ANIMATOR_COUNT);
		animatorSetIn.playTogether(
				ObjectAnimator.ofFloat(myView, "translationX", 0, sx / 2),
				ObjectAnimator.ofFloat(myView, "translationY", 0, sy / 2),
				ObjectAnimator.ofFloat(myView, "scaleX", 0.5f, 3f),
				ObjectAnimator.ofFloat(myView, "scaleY", 0.5f, 3f),
				ObjectAnimator.ofFloat(myView, "alpha", 0f, 1f)
				);
		animatorSetIn.setDuration(ANIMATOR_IN_AND_OUT_TIME);
		animatorSetIn.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSetIn.start();
		animatorSetIn.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Example: with anim_time 4000 the delay is 4000 - 2 * 2000 = 0, so the out phase
				// follows at once; with 7000 it waits 3000 ms. anim_time is read here, so
				// setLong_time must run before the in phase ends to change the hold.
				int delayedTime = anim_time - ANIMATOR_IN_AND_OUT_TIME * 2;
				Log.i(TAG, "--->>>delayedTime:" + delayedTime);
				// The delayed runnable is posted on this Handler so that cleanAllAnimator can drop
				// it with removeCallbacksAndMessages.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						animatorOut(myView, sx, sy);
					}
				}, delayedTime);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}


	private void animatorOut(final View myView, final int sx, final int sy) {
		Log.i(TAG, "--->>>onAnimationEnd animatorOut");
		animatorSetout = new AnimatorSet();
		// The out phase starts from the same integer halves the in phase ended on. An odd offset
		// such as 301 therefore continues from 150 without a jump and still ends at 301.
		animatorSetout.playTogether(
				ObjectAnimator.ofFloat(myView, "translationX", sx / 2, sx),
				ObjectAnimator.ofFloat(myView, "translationY", sy / 2, sy),
				ObjectAnimator.ofFloat(myView, "scaleX", 3f, 1f),
				ObjectAnimator.ofFloat(myView, "scaleY", 3f, 1f),
				ObjectAnimator.ofFloat(myView, "alpha", 1f, 0f)
				);
		animatorSetout.setDuration(ANIMATOR_IN_AND_OUT_TIME);
		animatorSetout.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSetout.start();
		animatorSetout.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Log.i(TAG, "--->>>onAnimationEnd");
				contentView.removeView(myView);
				if (listener != null) {
					listener.onAnimationEnd(toView);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				contentView.removeView(myView);
			}
		});
	}


	private float getY(float x) {
		return -12 * x * x + 12 * x + x;
	}

	/**
	 * Everything here is skipped until animatorIn has created continuousAnimator, so a run still
	 * waiting for its first layout is not stopped. Listeners are removed before cancel and end, so
	 * the out phase is not scheduled, the view is not removed and the listener is not notified.
	 * Any exception is caught and printed.
	 */
	public void cleanAllAnimator() {
		try {
			if (continuousAnimator != null) {

				continuousAnimator.clearCenterAnimator();
				handler.removeCallbacksAndMessages(null);
				if (animatorSetout != null && animatorSetout.isRunning()) {
					animatorSetout.removeAllListeners();
					animatorSetout.cancel();
					animatorSetout.end();
				}
				if (animatorSetIn != null && animatorSetIn.isRunning()) {
					animatorSetIn.removeAllListeners();
					animatorSetIn.cancel();
					animatorSetIn.end();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ViewGroup.LayoutParams addAnimViewLp;

	public ViewGroup.LayoutParams getAddAnimViewLp() {
		return addAnimViewLp;
	}

	public void setAddAnimViewLp(ViewGroup.LayoutParams addAnimViewLp) {
		this.addAnimViewLp = addAnimViewLp;
	}

	public void setLong_time(boolean long_time) {
		this.long_time = long_time;
		if (long_time) {
			this.anim_time = 7000;
		} else {
			this.anim_time = 4000;
		}
	}

}
