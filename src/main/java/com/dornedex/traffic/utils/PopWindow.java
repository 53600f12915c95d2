/*
 * Builds a full-screen confirm popup from one inflated layout with a title, a message, an optional
 * extra text, an optional checkbox row, and positive and negative buttons whose clicks reach the
 * caller through PopClickLisenner. The constructor wires every view once. show or updatePopshow
 * then wraps contentView in a fresh PopupWindow, and both buttons dismiss it after notifying the
 * listener. Once the checkbox row is made visible, the positive button proceeds only while the box
 * is ticked. Taps around the panel close the popup, and taps inside it are swallowed.
 */
package com.dornedex.traffic.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornedex.traffic.R;

public class PopWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View contentView;
    private Context mContext;
    private PopClickLisenner popClickLisenner;
    private TextView titileTextView;
    private TextView id_content_tv;
    private CheckBox cb_ikown;
    private View id_know_ll;
    private boolean checkBoxIsVisible = false;
    private TextView tv_dialog_title;

    public PopWindow(Context mContext, String title, String autoLocationBJ,
            PopClickLisenner listener) {
        this.mContext = mContext;
        this.popClickLisenner = listener;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.my_pop_window, null);
        // Taps on the area around the panel dismiss the popup unless setOutSiteClickFalse has run.
        // popupWindow is assigned only by show or updatePopshow, so one of them must run before
        // this listener, dissmiss or isPopShowing is used.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });

        View pop_view = contentView.findViewById(R.id.pop_view);
        // Returning true consumes every touch on the panel, so taps inside it never reach
        // contentView's dismissing click listener.
        pop_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        tv_dialog_title = (TextView)contentView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
        ((TextView)contentView.findViewById(R.id.title)).setText(autoLocationBJ);

        negetive = contentView.findViewById(R.id.negetive);
        negetive.setOnClickListener(this);
        View positive = contentView.findViewById(R.id.positive);
        positive.setOnClickListener(this);

        id_content_tv = (TextView)contentView.findViewById(R.id.id_content_tv);//提示信息
        cb_ikown = (CheckBox)contentView.findViewById(R.id.cb_ikown);//我知道了
        id_know_ll = contentView.findViewById(R.id.id_know_ll);//我知道了
        id_know_ll.setOnClickListener(this);
    }

    public void show() {
        // Each call builds a new PopupWindow around the same contentView and replaces the field,
        // so dissmiss, isPopShowing and the button handlers act only on the latest one. Focusable
        // here, unlike updatePopshow.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * 以不获取焦点的方式显示
     */
    public void updatePopshow() {
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    public void dissmiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * setOnClickListener made contentView clickable. Clearing that stops taps on the surrounding
     * area from triggering its dismiss listener.
     */
    public void setOutSiteClickFalse() {
        contentView.setClickable(false);
    }

    public void setContentVisible() {
        id_content_tv.setVisibility(View.VISIBLE);
    }

    public void setCheckBoxVisible() {
        // Once set, the flag stays true for this instance, so from then on the positive button
        // requires the box to be ticked.
        checkBoxIsVisible = true;
        id_know_ll.setVisibility(View.VISIBLE);
    }

    /**
     * @return true：已显示，false：未显示
     */
    public boolean isPopShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_know_ll:

                if (cb_ikown.isChecked()) {
                    cb_ikown.setChecked(false);
                } else {
                    cb_ikown.setChecked(true);
                }

                break;

            case R.id.negetive:
                popClickLisenner.setNegetive();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;

            case R.id.positive:

                // Without the checkbox row the positive button confirms at once, and the return
                // skips the tick check below.
                if (checkBoxIsVisible == false) {//CheckBox没有显示时。
                    popClickLisenner.setPositive();
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return;
                }
                // With the row shown, an unticked box leaves the popup open and only shows a short
                // toast.
                if (cb_ikown.isChecked()) {
                    popClickLisenner.setPositive();
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, "请选中'我知道了'", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public interface PopClickLisenner {

        /**
         * 点击确认
         */
        void setPositive();

        /**
         * 点击取消
         */
        void setNegetive();
    }

    public void setNegetiveText(String s) {
        // Looks the button up again by id rather than using the negetive field, so it always
        // labels the inflated button.
        Button negetive = (Button)contentView.findViewById(R.id.negetive);
        negetive.setText(s);
    }

    public void setPositiveText(String str) {
        Button positive = (Button)contentView.findViewById(R.id.positive);
        positive.setText(str);
    }

    private View negetive;

    public View getNegetive() {
        return negetive;
    }

    /**
     * Only changes what getNegetive returns. Click handling stays on the inflated button wired in
     * the constructor.
     */
    public void setNegetive(View negetive) {
        this.negetive = negetive;
    }

}
