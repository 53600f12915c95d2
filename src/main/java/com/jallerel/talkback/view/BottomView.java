package com.jallerel.talkback.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的面板：一个贴在屏幕底部、铺满宽度的对话框，内容为给定的布局
 */
public class BottomView {
    private Dialog dialog;
    private View view;
    private int animationStyle;

    public BottomView(Context context, int theme, int layout) {
        dialog = new Dialog(context, theme);
        view = LayoutInflater.from(context).inflate(layout, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    public View getView() {
        return view;
    }

    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * @param canceledOnTouchOutside 点击面板外是否关闭
     */
    public void showBottomView(boolean canceledOnTouchOutside) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        show(canceledOnTouchOutside);
    }

    public void show(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void setOnDismissListenrer(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    public void dismissBottomView() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
