/*
 * ImageView that turns touches into a debounced callback. A press fires OnImageViewClickListener
 * only when more than D_TIME has passed since the last press that fired.
 */
package com.dj.zigonglanternfestival.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyCustomTalkClickImageView
        extends ImageView {
    private OnImageViewClickListener mOnImageViewClickListener;
    public static final long D_TIME = 1000L;
    /**
     * Both times are static, so every instance shares one window: a press on one view within
     * D_TIME of a fired press on another view is ignored.
     */
    private static long endTime;
    private static long startTime;

    public void setOnImageViewClickListener(OnImageViewClickListener onImageViewClickListener) {
        this.mOnImageViewClickListener = onImageViewClickListener;
    }

    public MyCustomTalkClickImageView(Context context) {
        super(context);
    }

    public MyCustomTalkClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomTalkClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCustomTalkClickImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("infos", "onTouchEvent ---> ACTION_DOWN  000    "+endTime );
                endTime = System.currentTimeMillis();
                // startTime moves only when the callback fires, so ignored presses do not extend
                // the window. For example, after a fire at 5000, a press at 5600 (gap 600) is
                // dropped and a press at 6100 (gap 1100) fires. The first press in the process
                // fires because startTime starts at 0.
                if (endTime - startTime > D_TIME) {
                    Log.i("infos", "onTouchEvent ---> ACTION_DOWN  111   " + (endTime - startTime));
                    if (mOnImageViewClickListener != null) {
                        mOnImageViewClickListener.onImageViewClick();
                    }
                    startTime = endTime;
                }
                Log.i("infos", "onTouchEvent ---> ACTION_DOWN  222   " + startTime );
                break;
        }
        // Returning true for every action without calling super consumes the whole gesture, so
        // touches do not trigger listeners set with setOnClickListener.
        return true;
    }

    public interface OnImageViewClickListener {
        public void onImageViewClick();
    }


}
