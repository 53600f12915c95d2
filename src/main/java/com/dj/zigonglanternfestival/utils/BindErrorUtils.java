/*
 * Shows a one-button dialog titled "提示" with msg as its text and a null click handler.
 */
package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.dialog.factory.NoCancleButtonDialogFactory;
import com.dj.zigonglanternfestival.info.NoCancleButtonDialogEntify;

/**
 * 类描述：绑定错误提示对话框
 */

public class BindErrorUtils {

    public static void ShowBindPopWindow(final Context context, String msg) {
        NoCancleButtonDialogEntify nEntify = new NoCancleButtonDialogEntify();
        NoCancleButtonDialogFactory nFactory = new NoCancleButtonDialogFactory(nEntify);
        nEntify.setTitleStr("提示");
        nEntify.setContentStr(msg);
        nEntify.setContext(context);
        nEntify.setaClick(null);
        nFactory.createDialog().show();
    }
}
