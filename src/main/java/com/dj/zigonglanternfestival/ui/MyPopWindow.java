package com.dj.zigonglanternfestival.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.R;

/**
 * @Description 自定义弹窗
 */
public class MyPopWindow implements OnClickListener {
	private Context mContext;
	private View contentView;
	private PopupWindow popupWindow;
	private PopClickLisenner popClickLisenner;
	private TextView titileTextView;
	private TextView id_content_tv; 

	private CheckBox cb_ikown;
	private View id_know_ll;
	private View negetive;
	/**
	 * Set only by setCheckBoxVisible; when true, onClick blocks the positive action until cb_ikown
	 * is checked.
	 */
	private boolean checkBoxIsVisible = false;
	public MyPopWindow() {
	}

	public MyPopWindow(Context mContext, String title, CharSequence content,
			PopClickLisenner popClickLisenner) {
		this.mContext = mContext;
		this.popClickLisenner = popClickLisenner;
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.my_pop_window, null);
		// A tap on the background around the dialog body dismisses the popup; popupWindow must
		// already exist from show or updatePopshow.
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		View pop_view = contentView.findViewById(R.id.pop_view);
		// Consumes every touch on the dialog body, so taps inside it never reach contentView's
		// dismiss-on-click listener.
		pop_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		TextView titileTextView = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		titileTextView.setText(title);
		TextView contentTextView = (TextView) contentView
				.findViewById(R.id.title);
		contentTextView.setText(content);

		id_content_tv = (TextView) contentView.findViewById(R.id.id_content_tv);
		cb_ikown = (CheckBox) contentView.findViewById(R.id.cb_ikown);
		id_know_ll = contentView.findViewById(R.id.id_know_ll);
		id_know_ll.setOnClickListener(this);
		negetive = contentView.findViewById(R.id.negetive);
		negetive.setOnClickListener(this);
		View positive = contentView.findViewById(R.id.positive);
		positive.setOnClickListener(this);

	}
	/**
	 * Same wiring as the other constructor, but it also reveals the scroll area id_content_sv and
	 * puts msg in a scrollable text view above the regular content.
	 */
	public MyPopWindow(Context mContext, String title, String msg,CharSequence content,
			PopClickLisenner popClickLisenner) {
		this.mContext = mContext;
		this.popClickLisenner = popClickLisenner;
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.my_pop_window, null);
		contentView.findViewById(R.id.id_content_sv).setVisibility(View.VISIBLE);
		TextView msgTextView=(TextView)contentView.findViewById(R.id.id_msg_tv);
		msgTextView.setText(msg);
		msgTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		View pop_view = contentView.findViewById(R.id.pop_view);
		pop_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		TextView titileTextView = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		titileTextView.setText(title);
		TextView contentTextView = (TextView) contentView
				.findViewById(R.id.title);
		contentTextView.setText(content);

		id_content_tv = (TextView) contentView.findViewById(R.id.id_content_tv);
		cb_ikown = (CheckBox) contentView.findViewById(R.id.cb_ikown);
		id_know_ll = contentView.findViewById(R.id.id_know_ll);
		id_know_ll.setOnClickListener(this);
		negetive = contentView.findViewById(R.id.negetive);
		negetive.setOnClickListener(this);
		View positive = contentView.findViewById(R.id.positive);
		positive.setOnClickListener(this);

	}
		
	/**
	 * 展示pop
	 */
	public void show() {
		// Each call makes a new PopupWindow and replaces the stored reference, so later dismiss
		// and isShowing calls act on this instance.
		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 该行必要，不然点击外部窗口不消失
		popupWindow.setOutsideTouchable(false);// 点击外部不消失
		// Focusable, so the popup receives key events such as back.
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(contentView,  Gravity.CENTER, 0, 0);
	}

	public void updatePopshow() {
		// Same as show, except the popup is not focusable, so key input stays with the window
		// underneath.
		popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 该行必要，不然点击外部窗口不消失
		popupWindow.setOutsideTouchable(false);// 点击外部不消失
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(contentView,  Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 隐藏pop
	 */
	public void dissmiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 点击外侧不消失
	 */
	public void setOutSiteClickFalse() {
		// Clearing clickable stops the view from performing clicks, so background taps no longer
		// reach the dismiss listener set in the constructor.
		contentView.setClickable(false);
	}

	/**
	 * 判断对话框是否正在展示
	 */
	public boolean isPopShowing() {
		return popupWindow.isShowing();
	}


	
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so it follows the buttons in the layout and not the negetive
		// field.
		switch (v.getId()) {
		case R.id.negetive:
			// 取消
			popClickLisenner.setNegetive();
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

			break;
		case R.id.positive:
			// With the checkbox required and unchecked, a toast is shown and the method returns
			// without notifying the listener or dismissing.
			if (checkBoxIsVisible) {
				if (!cb_ikown.isChecked()) {
					Toast.makeText(mContext, "请选中'我知道了'", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// 确定
			popClickLisenner.setPositive();
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.id_know_ll:
			// The whole id_know_ll row acts as the toggle for the checkbox.
			if (cb_ikown.isChecked()) {
				cb_ikown.setChecked(false);
			} else {
				cb_ikown.setChecked(true);
			}
			break;

		default:
			break;
		}

	}

	public interface PopClickLisenner {
		void setNegetive();

		void setPositive();
	}

	public void setNegetiveText(String msg) {
		// The view with id negetive is assumed to be a Button; the text is set on that view, not
		// on the negetive field.
		Button tv = (Button) contentView.findViewById(R.id.negetive);
		tv.setText(msg);

	}

	public void setPositiveText(String msg) {
		Button tv = (Button) contentView.findViewById(R.id.positive);
		tv.setText(msg);
	}


	public void setContentVisible() {
		id_content_tv.setVisibility(View.VISIBLE);
	}

	public void setCheckBoxVisible() {
		checkBoxIsVisible = true;
		id_know_ll.setVisibility(View.VISIBLE);
	}
	public View getNegetive() {
		return negetive;
	}

	/**
	 * Only replaces the reference returned by getNegetive; the layout's button keeps its listener
	 * and its id-based handling in onClick.
	 */
	public void setNegetive(View negetive) {
		this.negetive = negetive;
	}

	
}
