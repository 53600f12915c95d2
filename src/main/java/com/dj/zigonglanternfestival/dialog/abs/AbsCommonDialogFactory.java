package com.dj.zigonglanternfestival.dialog.abs;

/**
 * 通用对话框的工厂：由各自的entity构造对应的AbsCommonDialog
 */
public abstract class AbsCommonDialogFactory {

    public abstract AbsCommonDialog createDialog();
}
