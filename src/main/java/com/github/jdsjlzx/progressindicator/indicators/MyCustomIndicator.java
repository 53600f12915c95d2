/*
 * Draws a looping panda refresh animation as a progress indicator. An infinite integer animator
 * steps through twelve drawable IDs and requests a redraw. Each draw decodes the current frame,
 * scales it to the indicator's bounds and paints it. The update listener and draw share
 * currentResId, and decoding needs LRecycleViewLibrayAppcation.context to have been set in the
 * application's onCreate.
 */
package com.github.jdsjlzx.progressindicator.indicators;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.github.jdsjlzx.LRecycleViewLibrayAppcation;
import com.github.jdsjlzx.R;
import com.github.jdsjlzx.progressindicator.Indicator;

import java.util.ArrayList;

/**
 * 自定义的熊猫刷新的动画
 */
public class MyCustomIndicator extends Indicator {

    private static final String TAG = MyCustomIndicator.class.getSimpleName();
    private int[] resIds = {
            //熊猫系列
            R.drawable.ic_panda_refersh_1, R.drawable.ic_panda_refersh_2, R.drawable.ic_panda_refersh_3,
            R.drawable.ic_panda_refersh_4, R.drawable.ic_panda_refersh_5, R.drawable.ic_panda_refersh_6,
            R.drawable.ic_panda_refersh_7, R.drawable.ic_panda_refersh_8, R.drawable.ic_panda_refersh_9,
            R.drawable.ic_panda_refersh_10, R.drawable.ic_panda_refersh_11, R.drawable.ic_panda_refersh_12
    };

    private int currentResId = resIds[0];

    @Override
    public void draw(Canvas canvas, Paint paint) {

        canvas.restore();
        Bitmap loadBitmap = BitmapFactory.decodeResource(LRecycleViewLibrayAppcation.context.getResources(), currentResId);//读取图片

        final int bWidth = loadBitmap.getWidth();
        final int bHeight = loadBitmap.getHeight();

        //缩放的比例
        float scaleWidth = ((float) getWidth()) / bWidth;
        float scaleHeight = ((float) getHeight()) / bHeight;

        //进行缩放
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap mBitmap = Bitmap.createBitmap(loadBitmap, 0, 0, bWidth, bHeight, matrix, true);

        // 绘制图片
        canvas.drawBitmap(mBitmap, 0, 0, paint);

        // Both bitmaps are released right after drawing, so every frame is decoded again from
        // resources on the next draw.
        if (!loadBitmap.isRecycled()) {
            loadBitmap.recycle();
        }

        if (!mBitmap.isRecycled()) {
            mBitmap.recycle();
        }

    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int delays = 50;
        // Runs from 0 to 12 over 1000 ms, so each frame shows for roughly 83 ms; the 50 ms start
        // delay applies only before the first cycle.
        ValueAnimator anim = ValueAnimator.ofInt(0, resIds.length);
        anim.setDuration(1000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setStartDelay(delays);
        addUpdateListener(anim, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // the animated value reaches resIds.length at the very end
                currentResId = resIds[Math.min(value, resIds.length - 1)];
                postInvalidate();
            }
        });
        animators.add(anim);
        return animators;
    }
}
