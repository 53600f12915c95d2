/*
 * AbsCommonDialog that always shows the checkbox row with an orange label. It optionally shows
 * extra content from getMoreContentSpanned and exposes isChecked. Its onClick override keeps the
 * dialog open on yes, so the confirm callback decides when to close, for example after reading
 * isChecked.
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

/**
 * The listeners that setListener registers are this object, so this onClick replaces the base one
 * for all four views.
 */
public class FaceIdentificationDialog extends AbsCommonDialog implements View.OnClickListener {

    /**
     * This field hides the base class's field of the same name; only this one is set by the
     * methods below.
     */
    private TextView id_common_more_content_tv;

    public FaceIdentificationDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialogClick aClick) {
        super(context, cEntity, aClick);
        setShowCheckBoxView();
        setIsShowMoreContent(cEntity);
    }

    private void setIsShowMoreContent(CommonDialogShowContentEntity cEntity) {
        if (!TextUtils.isEmpty(cEntity.getMoreContentSpanned())) {
            setMoreContentViewState(View.VISIBLE);
            setMoreContentText(cEntity.getMoreContentSpanned());
        }
    }

    private void setShowCheckBoxView() {
        id_cb_father_ll.setVisibility(View.VISIBLE);
        id_common_content_cb_tv.setTextColor(context.getResources().getColor(R.color._orange));
    }

    /**
     * Reads the checkbox live, so it reflects taps made after construction.
     */
    public boolean isChecked() {
        return id_common_cb.isChecked();
    }

    private void setMoreContentViewState(int visibility) {
        id_common_more_content_tv = (TextView) findViewById(R.id.id_common_more_content_tv);
        id_common_more_content_tv.setVisibility(visibility);
    }

    private void setMoreContentText(Spanned content) {
        id_common_more_content_tv.setText(content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_common_no_btn) {
            dismiss();
            if (aClick != null) {
                aClick.cancelClick();
            }
        } else if (id == R.id.id_common_yes_btn) {
            // Unlike the base class, there is no dismiss here. The dialog stays open after confirm
            // until the callback or other code closes it.
            if (aClick != null) {
                aClick.confirmClick();
            }
        } else if (id == R.id.id_cb_father_ll) {
            id_common_cb.performClick();
        } else if (id == R.id.id_cancle_ic_tv) {
            dismiss();
        }
    }
}
