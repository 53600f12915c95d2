/*
 * Builds a non-cancelable two-button prompt from the dialog_location_update layout and reports
 * clicks through its nested CommonDialogClick, which CommondDialog also accepts. The first
 * constructor takes all labels, including the checkbox text, and starts with the box checked. The
 * second keeps the layout's labels and takes a mode that can hide the cancel button. In both, a
 * button reports the checkbox state to the callback, if one was given, and then dismisses the
 * dialog.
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

public class LocationUpdateDialog extends Dialog {

    /**
     * Modes for the type argument of the second constructor. Only SHOW_OK is compared, so 0 or any
     * other value keeps both buttons.
     */
    public static final int SHOW_CANCLE = 0;
    public static final int SHOW_OK = 1;

    /**
     * cancleBtn labels the cancel button, updateBtn the OK button and nextprompt the checkbox
     * text; confirmClick follows the updateBtn button.
     */
    public LocationUpdateDialog(Context context, String promptString, String contentString,
                                String cancleBtn, String updateBtn, String nextprompt, boolean hasCheckBox,
                                final CommonDialogClick commonDialogClick) {
        super(context, R.style.custom_dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_location_update, null);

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
        dialog_off_line_cancle_btn.setText(cancleBtn);
        dialog_off_line_ok_btn.setText(updateBtn);
        dialog_off_line_cb_text.setText(nextprompt);
        // Pre-checked here, so both callbacks receive true unless the user unticks the box. The
        // second constructor leaves the layout's initial state.
        dialog_off_line_cb.setChecked(true);

        // With the row shown, tapping the label text toggles the box through performClick.
        if (hasCheckBox) {
            dialog_off_line_ll.setVisibility(View.VISIBLE);
            dialog_off_line_cb_text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_off_line_cb.performClick();
                }
            });

        } else {
            // INVISIBLE hides the row but keeps its space, so the dialog keeps the size it has
            // with the row shown. The box, checked above, still reports true.
            dialog_off_line_ll.setVisibility(View.INVISIBLE);
        }

        // Back-key cancel is off, so the dialog closes through the buttons or a dismiss() from the
        // owner.
        setCancelable(false);

        dialog_off_line_ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null callback is allowed. The callback runs before dismiss(), so the dialog is
                // still showing while it runs.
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
                    // cancelClick also gets the box state, so the caller can act on it for either
                    // choice.
                    commonDialogClick.cancelClick(dialog_off_line_cb
                            .isChecked());
                }

                dismiss();
            }
        });
        // Wrap-content params are given here because inflating with a null parent drops the root
        // layout's own params.
        setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Same setup with the layout's labels, plus a mode that picks one or two buttons.
     */
    public LocationUpdateDialog(Context context, String promptString, String contentString,
                                boolean hasCheckBox, final CommonDialogClick commonDialogClick, int type) {
        super(context, R.style.custom_dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_location_update, null);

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
            dialog_off_line_ll.setVisibility(View.INVISIBLE);
        }

        // Example: type 1 (SHOW_OK) sets a fixed OK label and removes cancel, so only confirmClick
        // can fire. Type 0 shows both buttons.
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
     * Shared button callback. isChecked is the box state at the moment of the click and is sent
     * even when the row is hidden.
     */
    public static interface CommonDialogClick {
        void confirmClick(boolean isChecked);

        void cancelClick(boolean isChecked);
    }

}
