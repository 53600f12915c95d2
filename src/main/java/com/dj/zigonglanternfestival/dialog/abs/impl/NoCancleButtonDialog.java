/*
 * AbsCommonDialog with the no button and the id_slip_v view set GONE after the base constructor.
 * With the no button gone, cancelClick can no longer be triggered, and confirmClick is the only
 * callback left.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.view.View;

import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class NoCancleButtonDialog extends AbsCommonDialog {

    public NoCancleButtonDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialogClick aClick) {
        super(context, cEntity, aClick);

        setCancleButtonShowStateGone();
    }

    private void setCancleButtonShowStateGone() {
        id_slip_v.setVisibility(View.GONE);
        id_common_no_btn.setVisibility(View.GONE);
    }
}
