/*
 * Draws a recording level meter: a time label at the centre with rectNum filled bars mirrored on
 * each side, whose heights come from the list. addElement clamps a new level, scales it to a bar
 * height and inserts it next to the label, pushing older levels outward and dropping the
 * outermost. setVoiceTime and reset change the state the same way. These three methods share a
 * lock with onDraw and request a redraw with postInvalidate, so they can be called from a thread
 * other than the UI thread.
 */
package com.valmera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import com.valmera.myview.R;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

import java.util.LinkedList;

/**
 * 注释：录音波段的效果控制
 */
public class HorVoiceView extends VoiceWaveView {

	private Paint paint;

	private float lineWidth;
	/**
	 * One unit serves as bar width, gap between bars and height step; the value 8 applies only
	 * with the one-argument constructor.
	 */
	private float lineHeight = 8;
	private float maxLineheight;

	/** 横线的个数 **/
	private int rectNum = 15;

	private float textSize;

	private int textColor;

	private int color;

	private String text = "00";

	/**
	 * Bar heights in multiples of lineHeight, newest at index 0; the constructors and reset keep
	 * it at rectNum entries, each at least 1.
	 */
	LinkedList<Integer> list = new LinkedList<Integer>();

	/**
	 * No attributes are read here, so both colours, lineWidth and textSize stay 0 and only
	 * lineHeight keeps its default of 8.
	 */
	public HorVoiceView(Context context) {
		super(context);
		for (int i = 0; i < rectNum; i++) {
			list.add(1);
		}
		paint = new Paint();
	}

	public HorVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		for (int i = 0; i < rectNum; i++) {
			list.add(1);
		}
		paint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.HorVoiceView);
		// 横线的颜色值
		color = mTypedArray.getColor(R.styleable.HorVoiceView_voiceLineColor,
				0xFF000000);
		// 横线的宽度
		lineWidth = mTypedArray.getDimension(
				R.styleable.HorVoiceView_voiceLineWidth,
				AndroidUtil.dip2px(getContext(), 10));
		// 横线的高度
		lineHeight = mTypedArray.getDimension(
				R.styleable.HorVoiceView_voiceLineHeight,
				AndroidUtil.dip2px(getContext(), 3));
		maxLineheight = mTypedArray.getDimension(
				R.styleable.HorVoiceView_voiceLineHeight,
				AndroidUtil.dip2px(getContext(), 10));

		textSize = mTypedArray.getDimension(
				R.styleable.HorVoiceView_voiceTextSize,
				AndroidUtil.dip2px(getContext(), 18));

		textColor = mTypedArray.getColor(
				R.styleable.HorVoiceView_voiceTextColor, 0xFF000000);

		mTypedArray.recycle();
	}

	public HorVoiceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int widthcentre = this.getWidth() / 2;
		int heightcentre = this.getHeight() / 2;

		// 设置画笔
		paint.setStrokeWidth(0); // 线宽
		paint.setColor(textColor);

		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		float textWidth = paint.measureText(text);
		// Moving the baseline down by half of (ascent + descent) centres the glyphs vertically;
		// ascent is negative, so the result lies below heightcentre.
		canvas.drawText(text, widthcentre - textWidth / 2, heightcentre
				- (paint.ascent() + paint.descent()) / 2, paint);
		// 设置画笔
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL); // 设置画笔模式为填充
		paint.setStrokeWidth(lineWidth);// 设置画笔粗细
		paint.setAntiAlias(true); // 指定是否使用抗锯齿功能，如果使用，
									// 会使绘图速度变慢
		// 画横线
		for (int i = 0; i < rectNum; i++) {
			// Right-hand bar i spans lineHeight wide, starting one lineHeight past the label edge
			// with a step of 2 * lineHeight; with lineHeight 8, a label width of 40 and a centre
			// of 100, bar 0 covers x 128 to 136 and bar 1 covers 144 to 152.
			RectF rect = new RectF(
					widthcentre + i * 2 * lineHeight + textWidth / 2 + lineHeight,
					heightcentre - list.get(i) * lineHeight / 2,
					widthcentre + i * 2 * lineHeight + textWidth / 2 + 2 * lineHeight, 
					heightcentre + list.get(i) * lineHeight / 2);
			// Mirror image on the left: bar i spans the same offsets measured leftward from the
			// centre, and both bars are list.get(i) * lineHeight tall, centred on heightcentre.
			RectF rect2 = new RectF(
					widthcentre - (i * 2 * lineHeight + 2 * lineHeight + textWidth / 2),
					heightcentre - list.get(i) * lineHeight / 2,
					widthcentre - (i * 2 * lineHeight + textWidth / 2 + lineHeight), 
					heightcentre + list.get(i) * lineHeight / 2);
			canvas.drawRect(rect, paint);
			canvas.drawRect(rect2, paint);

		}
	}

	@Override
	public synchronized void addElement(Integer height) {

		// Levels above 30 are clamped to 30, so no bar grows beyond 30 / 5 = 6 units.
		if (height > 30) {
			height = 30;
		}

		// Dropping the last entry before inserting at index 0 keeps the list at rectNum entries,
		// which onDraw indexes directly.
		list.remove(rectNum - 1);
		// Integer division by 5 with a floor of 1: 23 gives 4, 3 gives 0 and is raised to 1, and a
		// negative level also gives 1.
		list.add(0, height / 5 >= 1 ? height / 5 : 1);
		Log.e("波峰", "height" + height);
		postInvalidate();
	}

	@Override
	public synchronized void setVoiceTime(String time) {
		text = time;
		postInvalidate();
	}

	@Override
	public synchronized void reset() {
		// Restores the label and rectNum flat bars of height 1, the same state the constructors
		// build.
		text = "00";
		list.clear();
		for (int i = 0; i < rectNum; i++) {
			list.add(1);
		}
		postInvalidate();
	};

}
