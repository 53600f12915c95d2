/*
 * Shows a popup for a message that offers copy and delete actions. The constructor finds the two
 * text buttons in the supplied content view and routes their clicks to whichever
 * IDialogOnclickInterface was set. setDeleteVisibleOrGone chooses which of the two buttons show.
 */
package com.dornedex.traffic.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornedex.traffic.R;

public class MyMsgLCDialog extends PopupWindow implements View.OnClickListener {
    private TextView copy;
    private Context context;
    private View contentView;
    private TextView delete;
    private View divisionline;

    /**
     * The content view must contain tv_copy and tv_delete; otherwise findViewById returns null and
     * attaching the click handlers throws.
     */
    public MyMsgLCDialog(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setContentView(contentView);
        initView(contentView);
    }

    private void initView(View contentView) {
        copy = (TextView) contentView.findViewById(R.id.tv_copy);
        divisionline = contentView.findViewById(R.id.division_line);
        delete = (TextView) contentView.findViewById(R.id.tv_delete);
        copy.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (v.getId() == R.id.tv_copy) {
            if (dialogOnclickInterface != null) {
                dialogOnclickInterface.copy();
            }
        } else if (v.getId() == R.id.tv_delete) {
            if (dialogOnclickInterface != null) {
                dialogOnclickInterface.delete();
            }
        }
    }

    /**
     * Type 1 shows both buttons, type 2 shows only delete, and any other value, such as 0, shows
     * only copy. The division line's visibility is not changed.
     */
    public void setDeleteVisibleOrGone(int type) {
        /**
         * 1显示 copy&delete 2 只显示delete
         */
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

    /**
     * 存放监听接口
     */
    private IDialogOnclickInterface dialogOnclickInterface;

    /**
     * 复制、删除点击监听接口
     */
    public interface IDialogOnclickInterface {
        void copy();

        void delete();
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public void setOnIDialogOnclickInterfaceListener(IDialogOnclickInterface dialogOnclickInterface) {
        this.dialogOnclickInterface = dialogOnclickInterface;
    }


}
