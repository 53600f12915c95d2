/*
 * Provides a two-button confirm dialog whose text, button labels and click handlers are set
 * through chainable setters after construction. Each constructor calls init, which inflates
 * dialog_confirm, keeps the views and routes both buttons to this onClick. onClick dismisses the
 * dialog and then forwards the click to the matching handler, if one is set. Bind data and an
 * operation code can be stored on the dialog for handlers to read back; the class itself does not
 * read them.
 */
package com.dj.zigonglanternfestival.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

/**
 * 自定义通用确认对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Last text passed to setContent, null until then. getContent returns this value rather than
     * reading the view.
     */
    private String mContent;

    private int mOperationCode;

    private Object mBindData;
    private TextView contextTextView;
    private Button mAffirmButton, mCancelButton;
    private View.OnClickListener mAffirmOnClickListener, mCancelOnClickListener;

    /**
     * Takes the platform's cancelable flag and cancel listener and uses the default theme rather
     * than affirm_dialog.
     */
    public ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    public ConfirmDialog(Context context) {
        super(context, R.style.affirm_dialog);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_confirm, null);
        mAffirmButton = (Button) view.findViewById(R.id.ok_btn);
        mCancelButton = (Button) view.findViewById(R.id.cancel_btn);
        contextTextView = (TextView) view.findViewById(R.id.content_tv);

        mAffirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        setContentView(view);

        // Touches outside the dialog do not close it; back-key cancel still follows the cancelable
        // setting.
        setCanceledOnTouchOutside(false);
    }

    public ConfirmDialog setAffirmButtonText(String text) {
        mAffirmButton.setText(text);
        return this;
    }

    public ConfirmDialog setCancelButtonText(String text) {
        mCancelButton.setText(text);
        return this;
    }

    public void setBindData(Object bindData) {
        mBindData = bindData;
    }

    public Object getBindData() {
        return mBindData;
    }

    public String getContent() {
        return mContent;
    }

    public ConfirmDialog setContent(String content) {
        mContent = content;
        contextTextView.setText(content);
        return this;
    }

    public ConfirmDialog setAffirmOnClickListener(View.OnClickListener affirmOnClickListener) {
        mAffirmOnClickListener = affirmOnClickListener;
        return this;
    }

    public ConfirmDialog setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        mCancelOnClickListener = cancelOnClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            // Dismissed before the handler runs, so a handler that calls show() reopens it. The
            // handler receives the clicked Button as v.
            dismiss();
            if (mAffirmOnClickListener != null) {
                mAffirmOnClickListener.onClick(v);
            }
        } else if (v.getId() == R.id.cancel_btn) {
            dismiss();
            if (mCancelOnClickListener != null) {
                mCancelOnClickListener.onClick(v);
            }
        }
    }

    public int getOperationCode() {
        return mOperationCode;
    }

    public void setOperationCode(int operationCode) {
        mOperationCode = operationCode;
    }
}
