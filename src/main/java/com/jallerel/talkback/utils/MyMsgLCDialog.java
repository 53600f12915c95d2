/*
 * Popup for a message that offers copy and delete actions. The constructor installs the given
 * view, finds the two text buttons in it and sends their clicks to one callback object.
 * setDeleteVisibleOrGone picks which buttons are shown.
 */
package com.jallerel.talkback.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallerel.talkback.R;

public class MyMsgLCDialog extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private TextView copy;
    private View divisionline;
    private TextView delete;
    private IDialogOnclickInterface dialogOnclickInterface;

    /**
     * contentView must contain tv_copy and tv_delete, because initView registers click listeners
     * on both straight away.
     */
    public MyMsgLCDialog(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setContentView(contentView);
        initView(contentView);
    }


    private void initView(View contentView) {
        this.copy = (TextView) contentView.findViewById(R.id.tv_copy);
        this.divisionline = contentView.findViewById(R.id.division_line);
        this.delete = (TextView) contentView.findViewById(R.id.tv_delete);
        copy.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setOnIDialogOnclickInterfaceListener has supplied a callback.
        if (v.getId() == R.id.tv_copy){
            if (dialogOnclickInterface!=null){
                dialogOnclickInterface.copy();
            }
        }else if(v.getId() == R.id.tv_delete){
            if (dialogOnclickInterface!=null){
                dialogOnclickInterface.delete();
            }
        }
    }

    /**
     * Type 1 shows both buttons, type 2 shows only delete, and any other value shows only copy.
     */
    public void setDeleteVisibleOrGone(int type) {
        if (type == 1) {
            copy.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            delete.setVisibility(View.VISIBLE);
            copy.setVisibility(View.GONE);
        } else {
            copy.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        }
    }
    public void setOnIDialogOnclickInterfaceListener(IDialogOnclickInterface dialogOnclickInterface){
        this.dialogOnclickInterface = dialogOnclickInterface;
    }



    /**
     * Receives the copy or delete choice from onClick.
     */
    public interface IDialogOnclickInterface{
        public void copy();
        public void delete();
    }

}
