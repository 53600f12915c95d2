/*
 * Shows a message with a positive button in a full-screen popup window. The constructor inflates
 * the layout once, fills in the text and wires the clicks. Both show and updatePopshow build a new
 * PopupWindow around that same view and differ only in whether it is focusable. A tap on the
 * background outside the inner pop_view dismisses the popup, as does the positive button, which
 * then calls the listener set by setOnClickListener. The popup field stays null until show or
 * updatePopshow runs, so the dismiss, isPopShowing and click paths need one of them first.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class MyDialogs implements View.OnClickListener {

    private View.OnClickListener mOnclickClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnclickClickListener = listener;
    }

    private PopupWindow popupWindow;
    private View contentView;
    private Button positive;
    private Context mContext;

    public MyDialogs(Context context, CharSequence content) {
        super();
        this.mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.register_is_error_layouts, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });

        View pop_view = contentView.findViewById(R.id.pop_view);
        // Consuming every touch on the inner panel keeps taps on it from reaching the outer view,
        // whose click dismisses the popup.
        pop_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; //消费掉
            }
        });

        TextView title = (TextView) contentView.findViewById(R.id.title);
        title.setText(content);

        positive = (Button) contentView.findViewById(R.id.positive);
        positive.setOnClickListener(this);

    }

    private void setLongClick() {
        positive.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                positive.setTextColor(mContext.getResources().getColor(R.color.black));
                return false;
            }
        });
    }

    public void show(){
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    public void updatePopshow(){
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // Unlike show, this window is not focusable, so it does not take key input.
        popupWindow.setFocusable(false);

        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

    }

    public void dissmiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOutSiteClickFalse(){
        // Turns off dismissal by tapping the background, since the outer view's click handler only
        // runs while it is clickable.
        contentView.setClickable(false);
    }

    public boolean isPopShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive:
                // Dismissal comes first, so the listener runs with the popup already closed.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (mOnclickClickListener != null) {
                    mOnclickClickListener.onClick(v);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Despite the parameter name, this takes the label text itself, not a resource id.
     */
    public void setNegetiveText(String resId) {
        Button negetive = (Button) contentView.findViewById(R.id.negetive);
        negetive.setText(resId);
    }

    public void setPositiveText(String resId) {
        Button positive = (Button) contentView.findViewById(R.id.positive);
        positive.setText(resId);
    }

    /**
     * Returns null before the first show or updatePopshow.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
