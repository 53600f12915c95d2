/*
 * Base for the app's confirm-style dialogs. The constructor inflates dialog_common_final, fills it
 * from a CommonDialogShowContentEntity and wires clicks, in that order, so a subclass constructor
 * body runs only after every view field is found and filled. Subclasses change the dialog by
 * toggling the protected view fields, adding views into id_common_need_add_view_ll, overriding
 * initView or replacing onClick. Button taps are reported through AbsCommonDialogClick.
 */
package com.dj.zigonglanternfestival.dialog.abs;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.CommonDialogShowContentEntity;

public abstract class AbsCommonDialog extends Dialog implements View.OnClickListener {

    protected TextView id_common_title_tv;
    protected TextView id_cancle_ic_tv;
    protected TextView id_common_content_tv;
    protected TextView id_common_content_cb_tv;
    protected TextView id_common_more_content_tv;

    protected LinearLayout id_common_need_add_view_ll;

    protected View id_slip_v;
    protected View id_cb_father_ll;

    protected Button id_common_yes_btn, id_common_no_btn;

    protected CheckBox id_common_cb;

    protected View dialogView;

    protected AbsCommonDialogClick aClick;

    protected Context context;

    /**
     * initView must run before initData and setListener, because both use the fields it assigns.
     * These calls run inside the superclass constructor, so an overriding initView in a subclass
     * runs before that subclass's own field initializers. aClick may be null; onClick checks it
     * before each callback.
     */
    public AbsCommonDialog(Context context, CommonDialogShowContentEntity cEntity, AbsCommonDialogClick aClick) {
        super(context, R.style.custom_dialog);
        this.aClick = aClick;
        initView(context);
        initData(cEntity);
        setListener();
    }

    /**
     * Also stores context for subclasses, which use it for resources and starting activities.
     * Back-key cancel is turned off, and the content view wraps its content.
     */
    protected void initView(Context context) {
        this.context = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_final, null);

        id_common_title_tv = (TextView) dialogView.findViewById(R.id.id_common_title_tv);
        id_common_content_tv = (TextView) dialogView.findViewById(R.id.id_common_content_tv);
        id_cancle_ic_tv = (TextView) dialogView.findViewById(R.id.id_cancle_ic_tv);

        id_cb_father_ll = dialogView.findViewById(R.id.id_cb_father_ll);
        id_common_cb = (CheckBox) dialogView.findViewById(R.id.id_common_cb);
        id_common_content_cb_tv = (TextView) dialogView.findViewById(R.id.id_common_content_cb_tv);

        id_common_no_btn = (Button) dialogView.findViewById(R.id.id_common_no_btn);
        id_common_yes_btn = (Button) dialogView.findViewById(R.id.id_common_yes_btn);

        id_slip_v = dialogView.findViewById(R.id.id_slip_v);

        id_common_need_add_view_ll = (LinearLayout) dialogView.findViewById(R.id.id_common_need_add_view_ll);

        setCancelable(false);
        this.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Uses the dialog's own findViewById, which finds the view only because setContentView already
     * ran in initView. The scrolling movement method lets long extra content scroll inside its
     * text view.
     */
    private void setMoreContentViewState(int visibility) {
        id_common_more_content_tv = (TextView) findViewById(R.id.id_common_more_content_tv);
        id_common_more_content_tv.setVisibility(visibility);
        id_common_more_content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Title, checkbox state, checkbox label and both button texts are always set from the entity.
     * The extra-content view and the main content view are each shown only when their text is
     * non-empty; TextUtils.isEmpty treats null and "" alike. Otherwise they are set GONE so they
     * take no space.
     */
    private void initData(CommonDialogShowContentEntity cEntity) {
        id_common_title_tv.setText(cEntity.getTitleStr());
        id_common_cb.setChecked(cEntity.isChecked());
        id_common_content_cb_tv.setText(cEntity.getCheckBoxContentStr());
        id_common_no_btn.setText(cEntity.getNoStr());
        id_common_yes_btn.setText(cEntity.getYesStr());
        Spanned commonMoreContentStr = cEntity.getCommonMoreContentStr();
        if (!TextUtils.isEmpty(commonMoreContentStr)) {
            setMoreContentViewState(View.VISIBLE);
            id_common_more_content_tv.setText(commonMoreContentStr);
        } else {
            setMoreContentViewState(View.GONE);
        }

        if (!TextUtils.isEmpty(cEntity.getContentStr())) {
            id_common_content_tv.setVisibility(View.VISIBLE);
            id_common_content_tv.setText(cEntity.getContentStr());
            id_common_content_tv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            id_common_content_tv.requestFocus();
            // LinkMovementMethod is what makes link spans in the content text respond to taps.
            id_common_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            id_common_content_tv.setVisibility(View.GONE);
        }
    }

    /**
     * The listener goes on the whole checkbox row, id_cb_father_ll, so a tap anywhere on the row
     * reaches onClick. The checkbox itself gets no listener here.
     */
    private void setListener() {
        id_common_no_btn.setOnClickListener(this);
        id_common_yes_btn.setOnClickListener(this);
        id_cb_father_ll.setOnClickListener(this);
        id_cancle_ic_tv.setOnClickListener(this);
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
            //若YES事件需要提供回调，请勿调用--"dismiss()"来实现关闭，而应该在View事件结束后，关闭对话框。
            dismiss();
            if (aClick != null) {
                aClick.confirmClick();
            }

        } else if (id == R.id.id_cb_father_ll) {
            id_common_cb.performClick();
        } else if (id == R.id.id_cancle_ic_tv) {
            dismiss();
        }
    }

    /**
     * confirmClick fires for the yes button and cancelClick for the no button. Neither fires for
     * the close icon.
     */
    public interface AbsCommonDialogClick {
        void confirmClick();

        void cancelClick();
    }

}
