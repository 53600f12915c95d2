/*
 * Custom button that paints a stretched background bitmap, an optional icon ending just left of
 * centre, a text label, an optional countdown suffix "Ns" and an optional red dot. onTouchEvent
 * switches isDown, and onDraw uses that flag to choose between the normal and pressed bitmaps and
 * text colours. setTime starts a Handler loop that redraws and counts time down once a second
 * until it reaches 0. Bitmaps come from XML attributes through drawable2Bitmap or from the
 * setters, and any of them may be null, in which case it is not drawn.
 */
package com.valmera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valmera.myview.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

public class PopButton extends View{

	private float textSize;
	private int normalTextColor;
	private int pressTextColor;
	private Bitmap normalBgDrawable;
	private Bitmap pressBgDrawable;
	private Bitmap normalSrcDrawable;
	private Bitmap pressSrcDrawable;
	private String text;
	
	/**
	 * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; selects the pressed bitmaps and
	 * colour in onDraw.
	 */
	private boolean isDown;
	private boolean isShow = false;
	private Paint mPaint ;
	/**
	 * Horizontal gap in pixels between the icon's right edge and the centre, also used as the gap
	 * before the countdown text.
	 */
	private int maginLeftPop = 10;
	private Rect mBounds;
	
	private Paint readPointPaint;
	private float radius;
	/**
	 * Target icon size in pixels; 0 in either dimension leaves icons at their own size.
	 */
	private int srcWidth, srcHeight;
	
	private String TAG = "PopButton";
	
	public PopButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		initReadPointPaint();
		mBounds = new Rect();
		
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyView);
		
		// Drawables other than bitmaps and nine-patches come back as null here and are then not
		// drawn.
		normalBgDrawable = drawable2Bitmap(array.getDrawable(R.styleable.MyView_normalBgDrawable));
		
		pressBgDrawable = drawable2Bitmap(array.getDrawable(R.styleable.MyView_pressBgDrawable));
		
		normalSrcDrawable = drawable2Bitmap(array.getDrawable(R.styleable.MyView_normalSrcDrawable));
		
		pressSrcDrawable = drawable2Bitmap(array.getDrawable(R.styleable.MyView_pressSrcDrawable));
		
		normalTextColor = array.getColor(R.styleable.MyView_normalTextColor, 0xFF000000);
		
		pressTextColor = array.getColor(R.styleable.MyView_pressTextColor, 0xFFFFFFFF);
		
		text = array.getString(R.styleable.MyView_ktext);
		
		// The default of 40 is in pixels, because getDimension returns its default value
		// unconverted.
		textSize = array.getDimension(R.styleable.MyView_ktextSize, 40);
		
		srcWidth = (int) array.getDimension(R.styleable.MyView_srcWidth, 0);
		
		srcHeight = (int) array.getDimension(R.styleable.MyView_srcHeight, 0);
		
		array.recycle();
	}
	
	private void initReadPointPaint() {
		readPointPaint = new Paint();
		readPointPaint.setAntiAlias(true);
		readPointPaint.setColor(Color.RED);
		readPointPaint.setStrokeWidth(AndroidUtil.dip2px(getContext(),1));
		readPointPaint.setStyle(Paint.Style.FILL);
		radius = AndroidUtil.dip2px(getContext(),3);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		
		// Sizes to the normal background only when neither dimension is EXACTLY and width is
		// AT_MOST and normalBgDrawable is non-null.
		if(wMode != MeasureSpec.EXACTLY && hMode != MeasureSpec.EXACTLY){
			if(wMode == MeasureSpec.AT_MOST && normalBgDrawable != null){
				int bgW = normalBgDrawable.getWidth();
				int bgH = normalBgDrawable.getHeight();
				// Measures to the bitmap's pixel size; in every other case the size from
				// super.onMeasure stands.
				setMeasuredDimension(bgW, bgH);
			}
			
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(isDown){
			if(pressBgDrawable != null){
				// The background is stretched to the whole view, ignoring its aspect ratio.
				canvas.drawBitmap(pressBgDrawable, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
			}
			
			if(pressSrcDrawable != null){
				// Scaling replaces the field, so later draws reuse the scaled bitmap as long as
				// its size matches the target.
				if(srcWidth != 0 && srcHeight != 0){
					if(srcWidth != pressSrcDrawable.getWidth() || srcHeight != pressSrcDrawable.getHeight()){
						pressSrcDrawable = zoomImg(pressSrcDrawable, srcWidth, srcHeight);
					}
				}
				// The icon keeps its size, is centred vertically and ends maginLeftPop pixels left
				// of the horizontal centre.
				canvas.drawBitmap(pressSrcDrawable, null, 
						new Rect(getWidth() / 2 - pressSrcDrawable.getWidth()-maginLeftPop, 
								(getHeight() - pressSrcDrawable.getHeight()) / 2, 
								getWidth() / 2 -maginLeftPop, 
								(getHeight() +pressSrcDrawable.getHeight())/ 2), 
						mPaint);
			}
		}else{

			if(normalBgDrawable != null){
				canvas.drawBitmap(normalBgDrawable, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
			}
			
			if(normalSrcDrawable != null){
				if(srcWidth != 0 && srcHeight != 0){
					if(srcWidth != normalSrcDrawable.getWidth() || srcHeight != normalSrcDrawable.getHeight()){
						normalSrcDrawable = zoomImg(normalSrcDrawable, srcWidth, srcHeight);
					}
				}
				canvas.drawBitmap(normalSrcDrawable, null, 
						new Rect(getWidth() / 2 - normalSrcDrawable.getWidth()-maginLeftPop, 
								(getHeight() - normalSrcDrawable.getHeight()) / 2, 
								getWidth() / 2 -maginLeftPop, 
								(getHeight() +normalSrcDrawable.getHeight())/ 2), 
						mPaint);
			}
		}
		mPaint.setTextSize(textSize);
		
		// A null label becomes "" and stays so, because the field itself is overwritten.
		if(text == null){
			text = "";
		}
		
		// getTextBounds gives the tight pixel box of the glyphs; its height sets the baseline
		// (height + textHeight) / 2, which roughly centres the text.
		mPaint.getTextBounds(text, 0, text.length(), mBounds);
		float textHeight = mBounds.height();
		float textWidth = mBounds.width();
		
		if(isDown){
			mPaint.setColor(pressTextColor);
		}else{
			mPaint.setColor(normalTextColor);
		}
		
		// With no icon, the label is centred and the countdown follows it after a gap; the red dot
		// is drawn only in the icon branch below.
		if(pressSrcDrawable == null && normalSrcDrawable == null){
			canvas.drawText(text, (getWidth() - textWidth) / 2, (getHeight()+textHeight) / 2, mPaint);
			
			// The countdown uses a size 8 px smaller; the paint keeps it until the next draw sets
			// textSize again.
			mPaint.setTextSize(textSize-8);
			if(time > 0 ){
				canvas.drawText(time+"s", (getWidth()+textWidth) / 2+maginLeftPop, (getHeight()+textHeight) / 2, mPaint);
			}
		}else{
			// With an icon, the label starts at the icon's right edge, so icon and label sit
			// together around the centre.
			canvas.drawText(text, getWidth() / 2 -maginLeftPop, (getHeight()+textHeight) / 2, mPaint);
			
			mPaint.setTextSize(textSize-8);
			if(time > 0 ){
				canvas.drawText(time+"s", getWidth() / 2 +textWidth+maginLeftPop, (getHeight()+textHeight) / 2, mPaint);
			}
			
			if(isShow){
				drawRedPoint(canvas,textHeight,textWidth);
			}
			
		}
	}
	
	public void setMaginLeftPop(int Margin) {
		 this.maginLeftPop = Margin;
	}
	
	private void drawRedPoint(Canvas canvas,float textHeight,float textWidth) {
		 // Example: width 200, text width 60 and radius 6 give cx = 100 + 60 + 3 = 163, just past
		 // the label's right end, with cy above the text top.
		 int cx = (int) (getWidth()/2+textWidth+radius/2);
		 int cy = (int) (getHeight()/2-textHeight/2-radius/2);
	     canvas.drawCircle(cx,cy,radius,readPointPaint);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG, "kxl event.getAction() == "+event.getAction());
		// Actions are compared as whole values; moves and other events keep the current pressed
		// state.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			isDown = true;
			invalidate();
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			// The click is delivered before the pressed look is cleared.
			performClick();
			isDown = false;
			invalidate();
		}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
			isDown = false;
			invalidate();
		}
		// Always returns true, so the view keeps receiving the rest of each gesture after
		// ACTION_DOWN.
		boolean re = true;
		Log.i(TAG, "kxl onTouchEvent re == "+re);
		return re;
	}
	
	private int time;

	/**
	 * The handler is created without a Looper, so messages run on the thread that built the view,
	 * normally the UI thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The decrement happens before the requested redraw runs, so setTime(3) gives
				// draws showing 2s, then 1s, then no suffix, and the loop stops on the next tick
				// when time is 0.
				if(time > 0){
					invalidate();
					time --;
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			}
		};
	};
	public void setTime(int time){
		this.time =time;
		// Removing a pending tick keeps only one countdown loop running when setTime is called
		// again.
		if(handler.hasMessages(1)){
			handler.removeMessages(1);
		}
		handler.sendEmptyMessage(1);
	}
	
	public Bitmap getNormalBgDrawable() {
		return normalBgDrawable;
	}
	public void setNormalBgDrawable(Bitmap normalBgDrawable) {
		// The setters here do not call invalidate; the change appears on the next redraw.
		this.normalBgDrawable = normalBgDrawable;
	}
	
	public void setNormalBgDrawable(int resouseId) {
		// BitmapFactory returns null if the resource cannot be decoded, which leaves this layer
		// undrawn.
		this.normalBgDrawable = BitmapFactory.decodeResource(getResources(), resouseId);
	}
	
	public Bitmap getPressBgDrawable() {
		return pressBgDrawable;
	}
	public void setPressBgDrawable(Bitmap pressBgDrawable) {
		this.pressBgDrawable = pressBgDrawable;
	}
	
	public void setPressBgDrawable(int resouseId) {
		this.pressBgDrawable = BitmapFactory.decodeResource(getResources(), resouseId);
	}
	
	public Bitmap getNormalSrcDrawable() {
		return normalSrcDrawable;
	}
	public void setNormalSrcDrawable(Bitmap normalSrcDrawable) {
		this.normalSrcDrawable = normalSrcDrawable;
	}
	
	public void setNormalSrcDrawable(int resouseId) {
		this.normalSrcDrawable = BitmapFactory.decodeResource(getResources(), resouseId);
	}
	
	public Bitmap getPressSrcDrawable() {
		return pressSrcDrawable;
	}
	public void setPressSrcDrawable(Bitmap pressSrcDrawable) {
		this.pressSrcDrawable = pressSrcDrawable;
	}
	
	public void setPressSrcDrawable(int resouseId) {
		this.pressSrcDrawable = BitmapFactory.decodeResource(getResources(), resouseId);
	}
	
	public int getNormalTextColor() {
		return normalTextColor;
	}
	public void setNormalTextColor(int normalTextColor) {
		this.normalTextColor = normalTextColor;
	}
	public int getPressTextColor() {
		return pressTextColor;
	}
	public void setPressTextColor(int pressTextColor) {
		this.pressTextColor = pressTextColor;
	}
	public float getTextSize() {
		return textSize;
	}
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
	public void setTextSizeResouseId(int resouseId) {
		// getDimension converts the resource to pixels for the current display.
		this.textSize = getResources().getDimension(resouseId);
	}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Drawable转换成Bitmap
	 * 
	 * @param drawable
	 *            可以是 Drawable
	 * @return
	 */
	private Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null) {
			// A BitmapDrawable hands back its own bitmap; a nine-patch is rendered into a new
			// bitmap at its intrinsic size, using ARGB_8888 unless it is opaque, when RGB_565 is
			// used.
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else if (drawable instanceof NinePatchDrawable) {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				drawable.draw(canvas);
			} else {
				// Other drawable types, such as colour or shape drawables, yield null; a null
				// input also returns null through the variable's initial value.
				return null;
			}
		}
		return bitmap;
	}
	
	/**
	 * Unlike the other setters, this one redraws at once; the dot only appears when an icon is
	 * set.
	 */
	public void setRedPointState(boolean isShow){
		this.isShow = isShow;
		invalidate();
	}

	/**
	 * 缩放图片
	 * @param bm
	 * @param newWidth 
	 * @param newHeight
	 * @return
	 */
	public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		float scale = scaleHeight;
		// Both axes use the smaller ratio so the image fits inside the target: 100 by 50 scaled to
		// 40 by 40 uses 0.4 and gives 40 by 20.
		if(scaleWidth<scaleHeight){
			scale = scaleWidth;
		}
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}
	
}
