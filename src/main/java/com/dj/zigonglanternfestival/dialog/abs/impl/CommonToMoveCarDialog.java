/*
 * AbsCommonDialog that, after the base constructor has filled the standard views, shows an extra
 * line, id_common_content_cb_tv1, holding the entity's getTotleTimes text. This happens only when
 * that text is non-empty; otherwise the view keeps whatever visibility the layout gives it.
 */
package com.dj.zigonglanternfestival.dialog.abs.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.dialog.abs.AbsCommonDialog;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public class CommonToMoveCarDialog extends AbsCommonDialog {

    private TextView id_common_content_cb_tv1;

    public CommonToMoveCarDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialogClick aClick) {
        super(context, cEntity, aClick);
        setIsShowMoreContent(cEntity);
    }

    /**
     * Runs after the super constructor, so the view already exists. Visibility is set first
     * because that call is also what looks up and stores the view used by setMoreContentText.
     */
    private void setIsShowMoreContent(CommonDialogShowContentEntity cEntity) {
        if (!TextUtils.isEmpty(cEntity.getTotleTimes())) {
            setMoreContentViewState(View.VISIBLE);
            setMoreContentText(cEntity.getTotleTimes());
        }
    }

    /**
     * This private method is separate from the base class's private method of the same name and
     * targets a different view.
     */
    private void setMoreContentViewState(int visibility) {
        id_common_content_cb_tv1 = (TextView) findViewById(R.id.id_common_content_cb_tv1);
        id_common_content_cb_tv1.setVisibility(visibility);
    }

    private void setMoreContentText(String content) {
        id_common_content_cb_tv1.setText(content);
    }
}
