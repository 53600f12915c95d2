/*
 * Shows a centred pop-up notice whose text comes from the "pop_content" preference, and dims the
 * host window while the notice is open. The constructor reads the text and inflates the view once.
 * showPopWindow creates the PopupWindow on first use and reuses it after that, and its dismiss
 * listener restores full brightness however the window closes. The context must be an Activity,
 * because backgroundAlpha casts it to one.
 */
package com.dornedex.traffic.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornedex.traffic.R;
import com.jallerel.traffic.punish.utils.Log;
import com.dj.zigonglanternfestival.utils.AndroidUtil;
import com.dj.zigonglanternfestival.utils.SharedPreferencesUtil;

/**
 * 自定义通知弹出框
 */
public class MyPopwindow {
	private Context context;
	private View popView;
	private PopupWindow mPopupWindow;
	private String pop_content;
	private TextView popText;
	private Button popBtn;

	public MyPopwindow(Context context) {
		this.context = context;
		// Read only once, so a later change to the preference is not shown until a new instance is
		// built.
		pop_content = SharedPreferencesUtil.getString("pop_content");
		initView();
		Log.i("infos", "pop_content --> "
				+ pop_content);
	}

	/*
	 * 填充界面
	 */
	private void initView() {
		popView = LayoutInflater.from(context).inflate(
				R.layout.my_popwindow_layout, null);
		popText = (TextView) popView.findViewById(R.id.window_text);
		popBtn = (Button) popView.findViewById(R.id.window_btn);
		popText.setText(pop_content);
		popBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closePopWindow();
			}
		});
	}

	/**
	 * 显示通知栏目
	 */
	@SuppressWarnings("deprecation")
	public void showPopWindow(View view) {
		int width = AndroidUtil.getScreenWidth(context);
		if (mPopupWindow == null) {
			// Three quarters of the screen width in integer arithmetic, so for example 1080 px
			// gives 810 px; the height follows the content.
			mPopupWindow = new PopupWindow(popView, width * 3 / 4,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		// With empty text nothing is shown, so the call only configures the window.
		if (!TextUtils.isEmpty(pop_content)) {
			// 只有弹框真正显示时才调暗背景，否则背景无法恢复
			backgroundAlpha(0.5f);
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/*
	 * 关闭弹出窗口
	 */
	public void closePopWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	// 窗口背景
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		// Applies to the whole host window: 0.5 dims it while the pop-up is open, and 1 restores
		// it.
		lp.alpha = bgAlpha; //0.0-1.0
		((Activity) context).getWindow().setAttributes(lp);
	}
}
