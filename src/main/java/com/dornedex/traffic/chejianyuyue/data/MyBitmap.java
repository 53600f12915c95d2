package com.dornedex.traffic.chejianyuyue.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 在图片上写字，做地图上的标记
 */
public class MyBitmap {

	/**
	 * 把text写在资源图片gResId的中间，返回新的图片
	 */
	public static Bitmap drawTextToBitmap(Context gContext, int gResId, String gText) {
		float scale = gContext.getResources().getDisplayMetrics().density;
		Bitmap bitmap = BitmapFactory.decodeResource(gContext.getResources(), gResId);
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize((int) (14 * scale));
		Rect bounds = new Rect();
		paint.getTextBounds(gText, 0, gText.length(), bounds);
		int x = (bitmap.getWidth() - bounds.width()) / 2;
		int y = (bitmap.getHeight() + bounds.height()) / 2;
		canvas.drawText(gText, x, y, paint);
		return bitmap;
	}
}
