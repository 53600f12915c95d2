/*
 * Shows a bitmap that can be dragged with one finger and pinch-zoomed with two, keeping the live
 * transform in matrix and a snapshot in savedMatrix. Each gesture starts by copying matrix into
 * savedMatrix, and every move rebuilds matrix from that snapshot plus the total offset or scale
 * since the gesture began. While the image is being dragged or zoomed, the parent pager is told
 * not to intercept touches, so it does not page. The pager is released again when a horizontal
 * drag reaches an image edge or a finger lifts. setImageBitmap fits the new bitmap to the screen,
 * centres it and computes the zoom limits; the screen size from DisplayMetrics serves as the
 * viewport throughout.
 */
package com.dornedex.traffic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageScanView extends ImageView {

	/**
	 * The transform drawn on screen; it is pushed to the view at the end of every touch event.
	 */
	Matrix matrix = new Matrix();
	/**
	 * Copy of matrix taken at ACTION_DOWN or at a pinch start; moves always restart from it, so
	 * offsets are totals rather than increments.
	 */
	Matrix savedMatrix = new Matrix();
	Bitmap bitmap;
	// 动作标志：无
	static final int NONE = 0;
	// 动作标志：拖动
	static final int DRAG = 1;
	// 动作标志：缩放
	static final int ZOOM = 2;
	int mode = NONE;
	PointF prev = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing at the pinch start; the zoom factor is the current spacing divided by this
	 * value.
	 */
	float dist = 1f;
	DisplayMetrics dm;
	ImageView imgView;
	MyViewPager parentView;

	float minScaleR;// 最小缩放比例
	static final float MAX_SCALE = 4f;// 最大缩放比例

	public ImageScanView(Context context) {
		super(context);
		init();
	}

	public ImageScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageScanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyViewPager getParentView() {
		return parentView;
	}

	public void setParentView(MyViewPager parentView) {
		this.parentView = parentView;
	}

	private void init() {
		imgView = this;
		// MATRIX scale type is required for setImageMatrix to have any effect.
		setScaleType(ScaleType.MATRIX);
		dm = getContext().getResources().getDisplayMetrics();
	}

	/**
	 * Last accepted drag offsets; when a move would expose an edge, these are reused so the image
	 * stays where it last was.
	 */
	float xMoved = 0;
	float yMoved = 0;

	public boolean onTouchEvent(MotionEvent event) {

		// Masking strips the pointer index, so second-finger down and up events match the POINTER
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			xMoved = 0;
			yMoved = 0;
			savedMatrix.set(matrix);
			prev.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
			// 设置父viewpagerview为可切换
			setParentIntercept(true);
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 设置父viewpagerview为可切换
			setParentIntercept(true);
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 设置父viewpagerview为不可切换
			setParentIntercept(false);
			dist = spacing(event);
			// Pinches that start with the fingers closer than 10 px are ignored, which keeps the
			// later division by dist from using a tiny divisor.
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// 设置父viewpagerview为不可切换
				setParentIntercept(false);
				matrix.set(savedMatrix);
				// Offset from the down point, applied to savedMatrix rather than to the previous
				// move.
				float xMove = event.getX() - prev.x;
				float yMove = event.getY() - prev.y;
				float values[] = new float[9];
				matrix.getValues(values);
				if (xMove > 0) {
					// The left edge is read from savedMatrix. Example: saved left -50 and xMove 60
					// gives 10 > 1, so the last accepted xMoved (say 50) is used instead and the
					// left edge lands at 0. The pager is then allowed to take over the swipe.
					if (getImageLeft() + xMove > 1) {// 左边框显示了，不能再移动了
						xMove = xMoved;
						setParentIntercept(true);
					}
				} else {
					if (getImageRight() + xMove < dm.widthPixels - 1) {// 右边框显示了，不能再移动了
						xMove = xMoved;
						setParentIntercept(true);
					}
				}
				// Vertical limits work the same way but never hand the gesture to the pager.
				if (yMove > 0) {
					if (getImageTop() + yMove > 1) {// 上边框显示了，不能再移动了
						yMove = yMoved;
					}
				} else {
					if (getImageBottom() + yMove < dm.heightPixels - 1) {// 下边框显示了，不能再移动了
						yMove = yMoved;
					}
				}
				matrix.postTranslate(xMove, yMove);
				xMoved = xMove;
				yMoved = yMove;
			} else if (mode == ZOOM) {
				// 设置父viewpagerview为不可切换
				setParentIntercept(false);
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Example: fingers 100 px apart at the pinch start and 150 px now give 1.5,
					// applied to the snapshot. postScale scales about the origin, and center()
					// then moves the image back into view.
					float tScale = newDist / dist;
					float tmpValues[] = new float[9];
					matrix.getValues(tmpValues);
					matrix.postScale(tScale, tScale);
					center();
					CheckView();
				}
			}
			break;
		}
		imgView.setImageMatrix(matrix);
		// Consuming every event, including DOWN, keeps the MOVE and UP events of the gesture
		// coming to this view.
		return true;
		// return true表示将事件消耗掉了，imageview不会再响应
	}

	private void setParentIntercept(Boolean ret) {
		if (getParentView() != null) {
			getParentView().setTouchIntercept(ret);
		}
	}

	/**
	 * In zoom mode, clamps the scale to [minScaleR, MAX_SCALE], then recentres if the image is
	 * smaller than the screen. setScale drops any translation, and a too-large scale reverts to
	 * the pinch-start snapshot. The size test uses the scale read before either clamp.
	 */
	private void CheckView() {
		if (bitmap == null) {
			return;
		}

		float p[] = new float[9];
		matrix.getValues(p);
		if (mode == ZOOM) {
			if (p[0] < minScaleR) {
				matrix.setScale(minScaleR, minScaleR);
			}
			if (p[0] > MAX_SCALE) {
				matrix.set(savedMatrix);
			}
		}

		if (p[0] * bitmap.getWidth() < dm.widthPixels
				|| p[0] * bitmap.getHeight() < dm.heightPixels) {
			center();
		}
	}

	/**
	 * Smallest scale lets the bitmap's longer side shrink to 200 px, never above 1. Example: an
	 * 800x400 bitmap gives min(0.25, 0.5) = 0.25.
	 */
	private void minZoom() {
		if (bitmap == null) {
			return;
		}
		minScaleR = Math.min((float) 200 / (float) bitmap.getWidth(),
				(float) 200 / (float) bitmap.getHeight());
		if (minScaleR > 1f)// 不比原图还小
			minScaleR = 1f;
	}

	/**
	 * Example: a 1080x1920 screen and a 540x960 bitmap give min(4, 4) = 4, which is also the cap.
	 */
	private void maxZoom() {
		if (bitmap == null) {
			return;
		}
		maxScaleR = Math.min((float) dm.widthPixels * 2 / (float) bitmap.getWidth(),
				(float) dm.heightPixels * 2 / (float) bitmap.getHeight());
		if (maxScaleR > 4f)// 最大不超过4倍
			maxScaleR = 4f;
	}

	float maxScaleR;// 最大缩放比例


	private void center() {
		center(true, true);
	}

	/**
	 * Maps the bitmap bounds through matrix and translates so that a dimension smaller than the
	 * screen is centred and a gap at a screen edge is closed. Example: screen width 1080, scaled
	 * width 600 and left 100 give deltaX = 240 - 100 = 140.
	 */
	protected void center(boolean horizontal, boolean vertical) {

		if (bitmap == null) {
			return;
		}

		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			int screenHeight = dm.heightPixels;
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			}
		}

		if (horizontal) {
			int screenWidth = dm.widthPixels;
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	public float getImageRight() {
		if (bitmap == null) {
			return 0;
		}
		float right = 0;
		float p[] = new float[9];
		matrix.getValues(p);
		// Right edge is the x scale times the width plus the x translation; this holds only while
		// the matrix has no rotation or skew.
		right = p[0] * bitmap.getWidth() + p[2];
		return right;
	}

	public float getImageLeft() {
		float left = 0;
		float p[] = new float[9];
		matrix.getValues(p);
		left = p[2];
		return left;
	}

	public float getImageTop() {
		if (bitmap == null) {
			return 0;
		}
		float top = 0;
		float p[] = new float[9];
		matrix.getValues(p);
		top = p[5];
		return top;
	}

	public float getImageBottom() {
		if (bitmap == null) {
			return 0;
		}
		float top = 0;
		float p[] = new float[9];
		matrix.getValues(p);
		// Uses the x scale for the height, which relies on the scale always being uniform.
		top = p[5] + p[0] * bitmap.getHeight();
		return top;
	}

	// 触碰两点的距离
	private float spacing(MotionEvent event) {
		// Needs at least two pointers in the event; it is only called from pinch paths.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	// 取手势中心点
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * The order matters: reSet fits the bitmap, center positions it, and the matrix is applied
	 * before the limits are computed from the new bitmap.
	 */
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		reSet();
		center();
		imgView.setImageMatrix(matrix);
		minZoom();
		maxZoom();
		invalidate();
	}

	private void reSet() {
		matrix.reset();
		if (bitmap != null) {
			// 按屏幕尺寸等比缩放
			float tempScale = Math.min((float) dm.widthPixels / bitmap.getWidth(),
					(float) dm.heightPixels / bitmap.getHeight());
			// Example: a 1080x1920 screen and a 2160x1920 bitmap give min(0.5, 1.0) = 0.5, so the
			// whole image fits.
			matrix.postScale(tempScale, tempScale);
		}
	}
}
