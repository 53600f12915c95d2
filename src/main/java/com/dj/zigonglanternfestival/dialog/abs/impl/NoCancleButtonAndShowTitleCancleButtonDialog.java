/*
 * NoCancleButtonDialog that also makes the title close icon visible. Tapping it dismisses the
 * dialog with no callback, through the base onClick.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.view.View;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class NoCancleButtonAndShowTitleCancleButtonDialog extends NoCancleButtonDialog {

    public NoCancleButtonAndShowTitleCancleButtonDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialogClick aClick) {
        super(context, cEntity, aClick);
        id_cancle_ic_tv.setVisibility(View.VISIBLE);
    }
}
