/*
 * Shows a full-width report dialog with a close icon and four choices, and passes the chosen item
 * to the ClickTakePic callback as an integer code. onCreate sets the layout, widens the window,
 * then looks up the views and routes them all to the one onClick. Every click dismisses the dialog
 * first. The close icon stops there, while each choice sets type to its code and notifies the
 * callback when one was given.
 */
package com.dj.zigonglanternfestival.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dj.zigonglanternfestival.R;
import com.dj.zigonglanternfestival.info.ClickTakePic;
import com.dj.zigonglanternfestival.utils.AndroidUtil;

public class DialogReport extends Dialog implements
        android.view.View.OnClickListener {

    private ImageView imgClose;
    // 拍照
    private LinearLayout llCamera;
    // 当前路况拥堵
    private LinearLayout llJam;
    // 发生交通事故
    private LinearLayout llAccident;
    // 道路正在施工
    private LinearLayout llConstruct;

    /**
     * Last chosen code: 0 camera, 1 jam, 2 accident, 3 construction. Each branch of onClick
     * assigns it before calling the callback, so the callback never sees the initial 1 unless jam
     * was chosen.
     */
    private int type = 1;

    private ClickTakePic clickTakePic;

    public DialogReport(Context context, ClickTakePic clickTakePic) {
        super(context, R.style.Dialog_TransBg);
        this.clickTakePic = clickTakePic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);

        // Runs after setContentView, so the window and its attributes exist. Only the width is
        // replaced, with the screen width from AndroidUtil.
        WindowManager.LayoutParams wl = getWindow()
                .getAttributes();
        wl.width = AndroidUtil.getScreenWidth(getContext());
        getWindow().setAttributes(wl);
        // initView must come after setContentView because findViewById searches the inflated
        // layout, and initLisetener needs the fields that initView fills.
        initView();
        initLisetener();
    }

    private void initView() {
        imgClose = (ImageView) findViewById(R.id.diareport_img_close);
        llCamera = (LinearLayout) findViewById(R.id.diareport_ll_camera);
        llJam = (LinearLayout) findViewById(R.id.diareport_ll_type_jam);
        llAccident = (LinearLayout) findViewById(R.id.diareport_ll_type_accident);
        llConstruct = (LinearLayout) findViewById(R.id.diareport_ll_type_construct);
    }

    private void initLisetener() {
        imgClose.setOnClickListener(this);
        llCamera.setOnClickListener(this);
        llJam.setOnClickListener(this);
        llAccident.setOnClickListener(this);
        llConstruct.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the switch, so every item, close included, closes the dialog even when
        // no callback was passed.
        this.dismiss();
        switch (v.getId()) {
            case R.id.diareport_img_close:

                break;
            case R.id.diareport_ll_camera:
                type = 0;
                if (null != clickTakePic)
                    clickTakePic.onClickTakePic(type);
                break;

            case R.id.diareport_ll_type_jam:
                type = 1;
                if (null != clickTakePic)
                    clickTakePic.onClickTakePic(type);
                break;

            case R.id.diareport_ll_type_accident:
                type = 2;
                if (null != clickTakePic)
                    clickTakePic.onClickTakePic(type);
                break;

            case R.id.diareport_ll_type_construct:
                type = 3;
                if (null != clickTakePic)
                    clickTakePic.onClickTakePic(type);
                break;

            default:
                break;
        }
    }
}
