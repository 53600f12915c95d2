package com.dalvebex.panda.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.utils.Log;

public class LinearLayoutScale extends LinearLayout {

	/**
	 * 根据宽度比例伸缩
	 */
	public static final int MODEL_BY_WIDTH=1;
	/**
	 * 根据高度比例伸缩
	 */
	public static final int MODEL_BY_HEIGHT=2;
	
	/**
	 * 该View是根据宽度还是根据高度比例进行伸缩,默认0表示不伸缩
	 */
	private int modelBy=0;
	
	/**
	 * 伸缩比例,默认为1
	 */
	private float multiple=1f;

	public LinearLayoutScale(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//获取自定义属性和默认值
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LayoutScale);

		
		// Indexes 0 and 1 follow the attribute order in R.styleable.LayoutScale. Reordering the
		// attributes swaps these values.
		modelBy= a.getInt(0,0);
		multiple=a.getFloat(1,1f);
		a.recycle();
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures the children first; when scaling applies they are measured again at the
		// scaled size before setMeasuredDimension below sets this view's own size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int widthMode=MeasureSpec.getMode(widthMeasureSpec);
		int widthSize=MeasureSpec.getSize(widthMeasureSpec);
		int heightMode=MeasureSpec.getMode(heightMeasureSpec);
		int heightSize=MeasureSpec.getSize(heightMeasureSpec);
		
		Log.i("", "msg  getPaddingLeft()  "+heightSize+"   "+widthSize);
		
		int width;
		int height;
		
		//宽度
		if(widthMode == MeasureSpec.EXACTLY)
		{
			//如果match_parent或者具体的值，直接赋值
			width = widthSize;
		} else
		{
			
			// Outside EXACTLY mode the size comes from the measured children plus padding.
			width=getMeasuredWidth();
			//如果为wrap_content，宽度取测量结果，且不能超过父控件的Size
			if (widthMode == MeasureSpec.AT_MOST)
			{
				width=Math.min(width, widthSize);
			}
		}
		//高度
		if(heightMode == MeasureSpec.EXACTLY)
		{
			height = heightSize;
		} else
		{
			
			height=getMeasuredHeight();
			if (heightMode == MeasureSpec.AT_MOST)
			{
				height=Math.min(height, heightSize);
			}
		}
		
		
		
		
		//其他模式不对宽高做调整
		switch(modelBy)
		{
		// For example, width 300 with multiple 0.5 gives height 150, and the int cast truncates.
		// Any other modelBy keeps both sizes.
		case MODEL_BY_WIDTH:
			height=(int) (width*multiple);
			break;
		case MODEL_BY_HEIGHT:
			width=(int) (height*multiple);
			break;
		}
		
		if (modelBy == MODEL_BY_WIDTH || modelBy == MODEL_BY_HEIGHT)
		{
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		
		//设置按比例修改后的宽高
		setMeasuredDimension(width, height);
	}

	
}
