/*
 * Builds a non-cancelable prompt dialog from the dialog_off_line layout, with a title, a message,
 * an optional checkbox row and two buttons. Three constructors repeat the same setup. The second
 * also sets both button labels, and the third takes a LocationUpdateDialog.CommonDialogClick plus
 * a mode that can hide the cancel button. Either button first reports the checkbox state to the
 * callback, when one was given, and then dismisses the dialog. All setup happens in the
 * constructor, so the caller only needs to call show().
 */
package com.dj.zigonglanternfestival.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class CommondDialog extends Dialog {


    /**
     * Modes for the type argument of the third constructor. Only SHOW_OK is tested there, so any
     * other value keeps the cancel button visible.
     */
    public static final int SHOW_CANCLE = 0;
    public static final int SHOW_OK = 1;

    /**
     * Keeps the labels the layout gives both buttons; callers that want their own labels use the
     * next constructor.
     */
    public CommondDialog(Context context, String promptString, String contentString,
                         boolean hasCheckBox, final CommonDialogClick commonDialogClick) {
        super(context, R.style.custom_dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's layout params are not applied; setContentView
        // at the end supplies wrap-content sizing instead.
        View view = layoutInflater.inflate(R.layout.dialog_off_line, null);

        LinearLayout childView = (LinearLayout) view.findViewById(R.id.child_view);
        LinearLayout LinearLayout1 = (LinearLayout) view
                .findViewById(R.id.LinearLayout1);
        TextView dialog_off_line_prompt_tv = (TextView) view
                .findViewById(R.id.dialog_off_line_prompt_tv);
        TextView dialog_off_line_content_tv = (TextView) view
                .findViewById(R.id.dialog_off_line_content_tv);
        LinearLayout dialog_off_line_ll = (LinearLayout) view
                .findViewById(R.id.dialog_off_line_ll);
        final CheckBox dialog_off_line_cb = (CheckBox) view
                .findViewById(R.id.dialog_off_line_cb);
        TextView dialog_off_line_cb_text = (TextView) view
                .findViewById(R.id.dialog_off_line_cb_text);
        Button dialog_off_line_ok_btn = (Button) view
                .findViewById(R.id.dialog_off_line_ok_btn);
        Button dialog_off_line_cancle_btn = (Button) view
                .findViewById(R.id.dialog_off_line_cancle_btn);

        dialog_off_line_prompt_tv.setText(promptString);
        dialog_off_line_content_tv.setText(contentString);

        // With the row shown, tapping the label text also toggles the box through performClick, so
        // the label acts as part of the checkbox.
        if (hasCheckBox) {
            dialog_off_line_ll.setVisibility(View.VISIBLE);
            dialog_off_line_cb_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_off_line_cb.performClick();
                }
            });

        } else {
            // GONE removes the row from the layout, but the buttons still pass the box's current
            // state, whatever the layout sets it to.
            dialog_off_line_ll.setVisibility(View.GONE);
        }

        // Back-key cancel is off, so the dialog closes through the two buttons below or a
        // dismiss() called by the owner.
        setCancelable(false);

        dialog_off_line_ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null callback is allowed and the dialog still dismisses. The callback runs
                // before dismiss(), so the dialog is still showing while it runs.
                if (null != commonDialogClick) {
                    commonDialogClick.confirmClick(dialog_off_line_cb
                            .isChecked());
                }
                dismiss();
            }
        });

        dialog_off_line_cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != commonDialogClick) {
                    // cancelClick receives the same checkbox state that confirmClick would, so the
                    // caller can honour the box on either choice.
                    commonDialogClick.cancelClick(dialog_off_line_cb
                            .isChecked());
                }

                dismiss();
            }
        });
        // Sets the inflated view with wrap-content width and height, in place of the root params
        // dropped by inflating without a parent.
        setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Same as the first constructor, except that leftBtnString becomes the cancel button's label
     * and rightBtnString the OK button's, so confirmClick fires for the rightBtnString text.
     */
    public CommondDialog(Context context, String promptString, String contentString,
                         boolean hasCheckBox, String leftBtnString, String rightBtnString,
                         final CommonDialogClick commonDialogClick) {
        super(context, R.style.custom_dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_off_line, null);

        LinearLayout childView = (LinearLayout) view.findViewById(R.id.child_view);
        LinearLayout LinearLayout1 = (LinearLayout) view
                .findViewById(R.id.LinearLayout1);
        TextView dialog_off_line_prompt_tv = (TextView) view
                .findViewById(R.id.dialog_off_line_prompt_tv);
        TextView dialog_off_line_content_tv = (TextView) view
                .findViewById(R.id.dialog_off_line_content_tv);
        LinearLayout dialog_off_line_ll = (LinearLayout) view
                .findViewById(R.id.dialog_off_line_ll);
        final CheckBox dialog_off_line_cb = (CheckBox) view
                .findViewById(R.id.dialog_off_line_cb);
        TextView dialog_off_line_cb_text = (TextView) view
                .findViewById(R.id.dialog_off_line_cb_text);
        Button dialog_off_line_ok_btn = (Button) view
                .findViewById(R.id.dialog_off_line_ok_btn);
        Button dialog_off_line_cancle_btn = (Button) view
                .findViewById(R.id.dialog_off_line_cancle_btn);

        dialog_off_line_prompt_tv.setText(promptString);
        dialog_off_line_content_tv.setText(contentString);
        // Swapping the two label arguments swaps the texts but not which callback each button
        // fires.
        dialog_off_line_ok_btn.setText(rightBtnString);
        dialog_off_line_cancle_btn.setText(leftBtnString);

        if (hasCheckBox) {
            dialog_off_line_ll.setVisibility(View.VISIBLE);
            dialog_off_line_cb_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_off_line_cb.performClick();
                }
            });

        } else {
            dialog_off_line_ll.setVisibility(View.GONE);
        }

        setCancelable(false);

        dialog_off_line_ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != commonDialogClick) {
                    commonDialogClick.confirmClick(dialog_off_line_cb
                            .isChecked());
                }
                dismiss();
            }
        });

        dialog_off_line_cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != commonDialogClick) {
                    commonDialogClick.cancelClick(dialog_off_line_cb
                            .isChecked());
                }

                dismiss();
            }
        });
        setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Variant that takes the callback type nested in LocationUpdateDialog instead of this class's
     * own, plus a display mode. Labels come from the layout unless type is SHOW_OK.
     */
    public CommondDialog(Context context, String promptString, String contentString,
                         boolean hasCheckBox, final LocationUpdateDialog.CommonDialogClick commonDialogClick, int type) {
        super(context, R.style.custom_dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_off_line, null);

        LinearLayout childView = (LinearLayout) view.findViewById(R.id.child_view);
        LinearLayout LinearLayout1 = (LinearLayout) view
                .findViewById(R.id.LinearLayout1);
        TextView dialog_off_line_prompt_tv = (TextView) view
                .findViewById(R.id.dialog_off_line_prompt_tv);
        TextView dialog_off_line_content_tv = (TextView) view
                .findViewById(R.id.dialog_off_line_content_tv);
        LinearLayout dialog_off_line_ll = (LinearLayout) view
                .findViewById(R.id.dialog_off_line_ll);
        final CheckBox dialog_off_line_cb = (CheckBox) view
                .findViewById(R.id.dialog_off_line_cb);
        TextView dialog_off_line_cb_text = (TextView) view
                .findViewById(R.id.dialog_off_line_cb_text);
        Button dialog_off_line_ok_btn = (Button) view
                .findViewById(R.id.dialog_off_line_ok_btn);
        Button dialog_off_line_cancle_btn = (Button) view
                .findViewById(R.id.dialog_off_line_cancle_btn);

        dialog_off_line_prompt_tv.setText(promptString);
        dialog_off_line_content_tv.setText(contentString);

        if (hasCheckBox) {
            dialog_off_line_ll.setVisibility(View.VISIBLE);
            dialog_off_line_cb_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_off_line_cb.performClick();
                }
            });

        } else {
            dialog_off_line_ll.setVisibility(View.GONE);
        }

        // Example: type 1 (SHOW_OK) replaces the OK label with a fixed text and hides cancel,
        // leaving one button that only fires confirmClick. Type 0, or any other number, leaves
        // both buttons shown.
        if (type == SHOW_OK) {
            dialog_off_line_ok_btn.setText("确认");
            dialog_off_line_cancle_btn.setVisibility(View.GONE);
        } else
            dialog_off_line_cancle_btn.setVisibility(View.VISIBLE);

        setCancelable(false);

        dialog_off_line_ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != commonDialogClick) {
                    commonDialogClick.confirmClick(dialog_off_line_cb
                            .isChecked());
                }
                dismiss();
            }
        });

        dialog_off_line_cancle_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != commonDialogClick) {
                    commonDialogClick.cancelClick(dialog_off_line_cb
                            .isChecked());
                }

                dismiss();
            }
        });
        setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Callback for the two buttons. isChecked is the checkbox state at the moment of the click and
     * is reported even when the row is hidden.
     */
    public static interface CommonDialogClick {
        public void confirmClick(boolean isChecked);

        public void cancelClick(boolean isChecked);
    }
}
