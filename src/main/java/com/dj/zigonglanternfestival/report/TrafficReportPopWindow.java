/*
 * Shows a full-screen popup with two choices, picture or video, plus a cancel button, and reports
 * the choice to a listener supplied by the caller. The constructor inflates the layout and builds
 * the PopupWindow right away, so showPopWindow can be called directly after construction. Each
 * button dismisses the popup before it fires the matching callback. A tap anywhere else on the
 * popup's root view also dismisses it.
 */
package com.dj.zigonglanternfestival.report;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.dj.zigonglanternfestival.R;

public class TrafficReportPopWindow implements View.OnClickListener{

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View popView;

    /**
     * Optional. onClick checks it for null, so with a null listener the choice buttons only close
     * the popup.
     */
    private onCLickGridLinstener mLinstener;

    public TrafficReportPopWindow(Context context, onCLickGridLinstener linstener){
        mContext = context;
        mLinstener = linstener;
        initPopWindow();
    }

    private void initPopWindow() {
        // 绑定布局
        popView = LayoutInflater.from(mContext).inflate(R.layout.common_traffic_report_pop,
                null);
        // 初始化PopupWindow popwindow相应设置
        initPop(popView);
        // The view with id id_scene_vedio is stored as imageScene. onClick dispatches on the id,
        // not the variable, so this view triggers onClickGridVedio.
        View imageScene = popView.findViewById(R.id.id_scene_vedio);
        View imageVedio = popView.findViewById(R.id.id_scene_pic);
        Button id_common_cancle = (Button) popView.findViewById(R.id.id_common_cancle);
        imageScene.setOnClickListener(this);
        imageVedio.setOnClickListener(this);
        id_common_cancle.setOnClickListener(this);
    }

    /**
     * 初始化PopupWindow popwindow相应
     *
     */
    @SuppressWarnings("deprecation")
    private void initPop(View popView) {
        // MATCH_PARENT in both directions makes the popup cover the whole window. That is why the
        // root view's own click handler below acts as the tap-outside dismiss.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // The background is set together with outside-touchable and focusable so the popup can be
        // dismissed by touches outside it and by the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });
    }

    /**
     * 显示PopupWindow
     *
     */
    public void showPopWindow(View view) {
        // Anchoring at CENTER with zero offsets places the popup in the middle of the anchor
        // view's window.
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 关闭PopupWindow
     *
     */
    public void closePopWindow() {
        // The isShowing check makes a call on an already hidden popup a no-op, so every click path
        // can call this unconditionally.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Each branch closes the popup first and then notifies the listener, so whatever the
        // listener opens appears with the popup already dismissed.
        if (resId == R.id.id_scene_pic) {
            closePopWindow();
            if (mLinstener != null){
                mLinstener.onClickGridPic();
            }
        }else if (resId == R.id.id_scene_vedio) {
            closePopWindow();
            if (mLinstener != null) {
                mLinstener.onClickGridVedio();
            }
        }else if (resId == R.id.id_common_cancle) {
            closePopWindow();
        }
    }

    //本类所用到的回调
    public interface  onCLickGridLinstener{
        void onClickGridPic();
        void onClickGridVedio();
    }
}
