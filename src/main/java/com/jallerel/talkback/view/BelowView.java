package com.jallerel.talkback.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 显示在参考控件下方的弹出菜单，内容为给定的布局
 */
public class BelowView {
    private PopupWindow popupWindow;
    private View belowView;

    public BelowView(Context context, int layout) {
        belowView = LayoutInflater.from(context).inflate(layout, null);
        popupWindow = new PopupWindow(belowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public View getBelowView() {
        return belowView;
    }

    /**
     * @param v 位置参考控件
     * @param focusable 弹出后是否获取焦点（返回键关闭）
     * @param xoff 相对参考控件左下角的横向偏移
     * @param yoff 纵向偏移
     */
    public void showBelowView(View v, boolean focusable, int xoff, int yoff) {
        popupWindow.setFocusable(focusable);
        popupWindow.showAsDropDown(v, xoff, yoff);
    }

    public void dismissBelowView() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
