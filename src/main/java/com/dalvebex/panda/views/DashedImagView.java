package com.dalvebex.panda.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线分隔线：沿控件中线画一条横向虚线
 */
public class DashedImagView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public DashedImagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(getLineColor());
		paint.setPathEffect(new DashPathEffect(new float[] { 8, 6 }, 0));
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	protected int getLineColor() {
		return 0xFFCCCCCC;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.reset();
		path.moveTo(0, getHeight() / 2f);
		path.lineTo(getWidth(), getHeight() / 2f);
		canvas.drawPath(path, paint);
	}
}
