/*
 * Shows exactly one of several alternative views, chosen by a 1-based type string, and hides all
 * the others.
 */
package com.dj.zigonglanternfestival.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Description：
 * 第一种：只有题目，没有图片
 * 第二种：题目和图片都有
 * 第三种：题目在最上面，图片在下面
 *
 */

public class RewardViewUtil {

    private  static final String TAG=  RewardViewUtil.class.getSimpleName();
    /**
     * 设置问题界面
     *
     * @param question_type
     * @param textView
     */
    public static void setQuestionView(String question_type, TextView textView) {
    }

    /**
     * 设置问题界面
     *
     * @param show_type
     * @param views     ly_title_no_pic, ly_title_and_pic, ly_pic_and_title
     */
    public static void setAnswerView(String show_type, View... views) {
        L.i(TAG,"--->>>show_type:"+show_type);
        int type = 0;
        try {
            // Converts the 1-based show_type to an index, so "2" selects views[1]; a non-numeric
            // or null value leaves type at 0, so the first view is shown.
            type =Integer.parseInt(show_type)-1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every non-null view is hidden first so that at most one stays visible.
        for (int i = 0; i < views.length; i++) {
            if(views[i]!=null){
                views[i].setVisibility(View.GONE);
            }
        }
        // Out-of-range types leave all views hidden; for example, "0" gives -1, and any value
        // above the number of views gives an index past the end.
        if (type>=0&&views.length>type&&views[type]!=null)
            views[type].setVisibility(View.VISIBLE);
    }

}
