// Stand-in for the LRecyclerView (jdsjlzx) progress indicator: a drawable that subclasses draw and animate with their own animators.
package com.github.jdsjlzx.progressindicator;

import java.util.ArrayList;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class Indicator extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public abstract void draw(Canvas canvas, Paint paint);

	public abstract ArrayList<ValueAnimator> onCreateAnimators();

	@Override
	public void draw(Canvas canvas) {
		int count = canvas.save();
		draw(canvas, paint);
		canvas.restoreToCount(count);
	}

	public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
		animator.addUpdateListener(listener);
	}

	public int getWidth() {
		return getBounds().width();
	}

	public int getHeight() {
		return getBounds().height();
	}

	public void postInvalidate() {
		invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
