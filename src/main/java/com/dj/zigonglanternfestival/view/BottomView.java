package com.dj.zigonglanternfestival.view;

import android.content.Context;

/**
 * 底部弹出的面板，与 com.jallerel.talkback.view.BottomView 是同一个
 */
public class BottomView extends com.jallerel.talkback.view.BottomView {

    public BottomView(Context context, int theme, int layout) {
        super(context, theme, layout);
    }
}
