/*
 * Shows a bitmap that can be dragged with one finger and pinch-zoomed with two, by editing one
 * image Matrix that the view draws with. setImageBitmap fits the bitmap to the screen size from
 * DisplayMetrics, not the view's own size, centers it and computes the zoom limits. Each gesture
 * starts from savedMatrix, copied at finger down, so moves apply the total offset or scale since
 * then. While dragging or zooming the view tells the parent MyViewPager not to intercept touches,
 * and hands them back when an image edge is reached or a finger lifts.
 */
package com.dj.zigonglanternfestival.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dj.zigonglanternfestival.ui.MyViewPager;

public class ImageScanView extends ImageView{
	private int length;
	ImageView imgView;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	DisplayMetrics dm;
	Bitmap bitmap;
	// We can be in one of these 3 states
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * DRAG after the first finger goes down, ZOOM after a second finger lands more than 10 px
	 * away, NONE after any finger lifts.
	 */
	int mode = NONE;
	PointF prev = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began; each move scales by newDist / dist.
	 */
	float dist = 1f;
	/**
	 * Last accepted drag offset from the down point, reused when a new offset would pull an image
	 * edge inside the screen.
	 */
	float xMoved = 0f;
	float yMoved = 0f;
	// Limit zoomed-in size
	static final float MAX_SCALE = 4f;
	float maxScaleR;
	// Limit zoomed-out size
	float minScaleR;
	MyViewPager parentView;
	
	public ImageScanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public ImageScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ImageScanView(Context context) {
		super(context);
		init();

	}
	private void init(){
		imgView = this;
		setScaleType(ScaleType.MATRIX);
		dm = getContext().getResources().getDisplayMetrics(); 
	}
	public MyViewPager getParentView() {
		return parentView;
	}
	public void setParentView(MyViewPager parentView) {
		this.parentView = parentView;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK drops the pointer index bits, so second-finger down and up events match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			xMoved = 0f;
			yMoved = 0f;
			savedMatrix.set(matrix);
			prev.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			setParentIntercept(false);
			// Under 10 px apart the fingers give no stable scale ratio, so the mode is left
			// unchanged.
			dist = spacing(event);
			// If finger is so close together, dont you zoom and
			// move just change the mode
			if (spacing(event) > 10f) {
				savedMatrix.set(matrix);
				// Also calculate the center point
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
			setParentIntercept(true);
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			setParentIntercept(true);
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				setParentIntercept(false);
				// Starts from the matrix saved at finger down, so xmove and ymove are totals since
				// then, not per-event steps.
				matrix.set(savedMatrix);
				// Calculate the distance of the movement
				float xmove = event.getX() - prev.x;
				float ymove = event.getY() - prev.y;
				float[] values = new float[9];
				matrix.getValues(values);
				// Clamps each axis to the screen: moving right is refused if the left edge would
				// pass 1 px, moving left if the right edge would fall inside the screen width.
				// Example: with the left edge at 0, a 30 px drag right gives 30 > 1, so the last
				// accepted offset is kept and the pager gets the touch to change page.
				if(xmove>0){
					if (getImageLeft() + xmove > 1) {
						xmove = xMoved;
						setParentIntercept(true);
					}
				}else{
					if (getImageRight() + xmove < this.dm.widthPixels - 1) {
						xmove = xMoved;
						setParentIntercept(true);
					}
				}
				if(ymove>0){
					if (getImageTop() + ymove > 1) {
						ymove = yMoved;
					}
				}else{
					if (getImageBottom() + ymove < this.dm.heightPixels - 1) {
						ymove = yMoved;
					}
				}
				matrix.postTranslate(xmove, ymove);
				xMoved = xmove;
				yMoved = ymove;
			} else if (mode == ZOOM) {
				setParentIntercept(false);
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The ratio is relative to the start of the pinch: fingers 100 px apart that
					// spread to 150 px give 1.5 times the saved scale.
					float tScale = (newDist / dist);
					float[] values = new float[9];
					matrix.getValues(values);
					matrix.postScale(tScale, tScale);
					center();
					CheckView();
				}
			}
			break;
		}
		imgView.setImageMatrix(matrix);
		// Returns true for every event so the view keeps receiving the rest of the gesture.
		return true;
	}
	private void setParentIntercept(Boolean value) {
		if(parentView!=null)
			parentView.setTouchIntercept(value);
	}
	/** Keep the scale within limits and re-center the image when it is smaller than the screen */
	private void CheckView() {
		if (bitmap != null) {
			float[] values = new float[9];
			matrix.getValues(values);
			if (mode == ZOOM) {
				if (values[0] < minScaleR) {
					matrix.setScale(minScaleR, minScaleR);
				}
				if (values[0] > MAX_SCALE) {
					matrix.set(savedMatrix);
				}
			}
			if (values[0] * bitmap.getWidth() < dm.widthPixels
					|| values[0] * bitmap.getHeight() < dm.heightPixels)
				center();
		}
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Calculate the mid point of the first two fingers
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	  @Override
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
		  // Fits the whole bitmap: a 2160x1920 bitmap on a 1080x1920 screen gets min(0.5, 1.0) =
		  // 0.5.
		  float tempScale =  Math.min(this.dm.widthPixels / (float) bitmap.getWidth(), this.dm.heightPixels / (float) bitmap.getHeight());
		  matrix.postScale(tempScale, tempScale);
		}
	}
	private void minZoom() {
		if (bitmap == null)
			return;
		// Allows zooming out until the longer side is 200 px: a 400x800 bitmap gives min(0.5,
		// 0.25) = 0.25, while bitmaps under 200 px get 1, so they never shrink below natural size.
		minScaleR = Math.min(200 / (float) bitmap.getWidth(), 200 / (float) bitmap.getHeight());
		if (minScaleR > 1)
			minScaleR = 1;
	}
	private void maxZoom() {
		if (bitmap == null)
			return;
		// The scale at which the bitmap spans twice the screen on its tighter axis, capped at
		// MAX_SCALE.
		maxScaleR = Math.min(this.dm.widthPixels*2 / (float) bitmap.getWidth(), this.dm.heightPixels*2 / (float) bitmap.getHeight());
		if(maxScaleR>MAX_SCALE){
			maxScaleR = MAX_SCALE;
		}
	}
	private void center() {
		center(true, true);
	}
	/**
	 * Maps the bitmap bounds through the current matrix and shifts them: a side smaller than the
	 * screen is centered, while a larger side is pulled back so no gap shows at the top or left,
	 * or, horizontally, at the right. Example: a 1000 px tall image with top 100 on a 1920 px
	 * screen moves down by (1920 - 1000) / 2 - 100 = 360.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		if (bitmap != null) {
			Matrix m = new Matrix();
			m.set(matrix);
			RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap
					.getHeight());
			m.mapRect(rect);
			float deltaX = 0, deltaY = 0;
			if (vertical) {
				int height = dm.heightPixels;
				if (rect.height() < height) {
					deltaY = (height - rect.height()) / 2- rect.top;
				} else if (rect.top > 0) {
					deltaY = -rect.top;
				}
			}
			if (horizontal) {
				int width = dm.widthPixels;
				if (rect.width() < width) {
					deltaX = (width - rect.width()) / 2 - rect.left;
				} else if (rect.left > 0) {
					deltaX = -rect.left;
				} else if (rect.right < width) {
					deltaX = width - rect.right;
				}
			}
			matrix.postTranslate(deltaX, deltaY);
		}
	}
	
	public float getImageRight(){
		if(bitmap == null){
			return 0;
		}
		float[] values = new float[9];
		matrix.getValues(values);
		return bitmap.getWidth()*values[Matrix.MSCALE_X]+values[Matrix.MTRANS_X];
	}
	
	public float getImageLeft(){
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MTRANS_X];
	}
	
	public float getImageTop(){
		if(bitmap == null){
			return 0;
		}
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MTRANS_Y]; 
	}
	
	/**
	 * The X scale also serves for height because every scale applied in this view is uniform.
	 */
	public float getImageBottom(){
		if(bitmap == null){
			return 0;
		}
		float[] values = new float[9];
		matrix.getValues(values);
		return bitmap.getHeight()*values[Matrix.MSCALE_X]+values[Matrix.MTRANS_Y];
	}
}
