/*
 * Concrete AbsCommonDialog that keeps the base layout and behaviour. It adds
 * setSelectOtherChannalDialogStyle, which a subclass can call after construction to restyle the
 * dialog: the line under the title is hidden, the title gets an orange background and white text,
 * both button labels turn orange, and child_view gets a bordered background.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class CommonDialog extends AbsCommonDialog {

    public CommonDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialogClick aClick) {
        super(context, cEntity, aClick);
    }

    /**
     * Looks up each view by id on every call, so it works only after the base constructor has set
     * the content view.
     */
    protected void setSelectOtherChannalDialogStyle() {
        findViewById(R.id.id_title_bottom_line_view).setVisibility(View.GONE);

        findViewById(R.id.id_common_title_tv).setBackgroundResource(R.color.orange);
        ((TextView) findViewById(R.id.id_common_title_tv)).setTextColor(context.getResources().getColor(R.color.white));

        ((TextView) findViewById(R.id.id_common_no_btn)).setTextColor(context.getResources().getColor(R.color.orange));
        ((TextView) findViewById(R.id.id_common_yes_btn)).setTextColor(context.getResources().getColor(R.color.orange));

        findViewById(R.id.child_view).setBackgroundResource(R.drawable.boder_dialog_listview);
    }

}
