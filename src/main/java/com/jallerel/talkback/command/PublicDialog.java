package com.jallerel.talkback.command;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用确认对话框
 */
public class PublicDialog {

    public interface OnBtnClick {
        void onClickOK();

        void onClickCancel();
    }

    /**
     * @param showCancel 是否显示取消按钮
     */
    public static Dialog createDialog(Context context, String msg, boolean showCancel, final OnBtnClick onBtnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onBtnClick != null) {
                            onBtnClick.onClickOK();
                        }
                    }
                });
        if (showCancel) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onBtnClick != null) {
                        onBtnClick.onClickCancel();
                    }
                }
            });
        }
        return builder.create();
    }
}
