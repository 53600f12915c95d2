/*
 * Adds a visible check box and an optional line of styled extra text to the common dialog. The
 * constructor lets the base class build the views, then shows the check-box container and fills
 * the extra text only when the entity supplies some. Callers read the box state through isChecked.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

/***
 * check选择界面
 *
 */
public class RadioButtonDialog extends AbsCommonDialog {
    /**
     * Stays null unless extra content was given; setMoreContentViewState looks it up, so it must
     * run before setMoreContentText writes to it.
     */
    private TextView id_common_more_content_tv;

    public RadioButtonDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialogClick aClick) {
        super(context, cEntity, aClick);
        setShowCheckBoxView();
        setIsShowMoreContent(cEntity);
    }

    private void setIsShowMoreContent(
            CommonDialogShowContentEntity cEntity) {
        // Null or zero-length content leaves the extra text view as the layout defines it.
        if(!TextUtils.isEmpty(cEntity.getMoreContentSpanned())){
            setMoreContentViewState(View.VISIBLE);
            setMoreContentText(cEntity.getMoreContentSpanned());
        }
    }

    private void setShowCheckBoxView() {
        id_cb_father_ll.setVisibility(View.VISIBLE);
    }

    public boolean isChecked() {
        return id_common_cb.isChecked();
    }

    private void setMoreContentViewState(int visible) {
        id_common_more_content_tv = (TextView) findViewById(R.id.id_common_more_content_tv);
        id_common_more_content_tv.setVisibility(visible);
    }

    private void setMoreContentText(Spanned fromHtml) {
        id_common_more_content_tv.setText(fromHtml);
    }

}
