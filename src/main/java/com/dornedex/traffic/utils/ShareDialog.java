/*
 * Shows a full-screen, undimmed dialog holding either a four-target share panel or a shop panel,
 * switched by showShare and showshop. The constructor inflates the layout through initwidget
 * before anything touches the views, then sizes the window to the display. Callers hook up the
 * share targets themselves, through the grid's item listener or the TextViews the getters return,
 * and call one of the *_shared methods to highlight the chosen target. Tapping fView or the cancel
 * button, pressing back, or touching outside closes it.
 */
package com.dornedex.traffic.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornedex.traffic.R;

public class ShareDialog extends Dialog {
	View view;
	private View fView;
	private TextView dialog_title;
	private GridView share_grid;
	private TextView share_msg;
	private TextView share_friends;
	private TextView share_wx;
	private TextView share_tecent;
	LinearLayout lay;// 分享
	LinearLayout shop_lay;
	private LoadingButton cancel_btn;
	Context context;

	/**
	 * Plain holder of a name, an image string and a drawable resource id. As a non-static inner
	 * class, each instance needs an enclosing ShareDialog.
	 */
	public class ShareItem {
		public ShareItem(String name, String img, int imgSrc) {
			this.name = name;
			this.img = img;
			this.imgSrc = imgSrc;
		}

		String name;
		String img;
		int imgSrc;
	}

	public ShareDialog(Context context) {
		super(context, R.style.Theme_dialog_1);
		this.context = context;
		// Must run first: it assigns view, lay and fView, which the listeners and setContentView
		// below rely on.
		initwidget();
		fView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
			}
		});
		// The empty listener still makes the panel clickable, so touches on it are consumed by the
		// panel instead of being passed on to views under it.
		lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		setContentView(view);
		Window window = getWindow();
		WindowManager wm = window.getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// No dimming behind the dialog, and the window is stretched to the display's full width
		// and height.
		params.dimAmount = 0;
		params.height = d.getHeight();
		params.width = d.getWidth();
		window.setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public void setShareGridItemClick(AdapterView.OnItemClickListener oic) {
		share_grid.setOnItemClickListener(oic);
	}

	public void windowDeploy(int x, int y) {
	}

	private void initwidget() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.share_dialog2, null);
		lay = (LinearLayout) view.findViewById(R.id.share_linearlayout);
		shop_lay = (LinearLayout) view.findViewById(R.id.show_shoplayout);
		fView = (TextView) view.findViewById(R.id.share_main);
		dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		cancel_btn = (LoadingButton) view.findViewById(R.id.cancel_close);
		cancel_btn.setText("返回", "返回");
		share_msg = (TextView) view.findViewById(R.id.share_msg);
		share_friends = (TextView) view.findViewById(R.id.share_friends);
		share_wx = (TextView) view.findViewById(R.id.share_wx);
		share_tecent = (TextView) view.findViewById(R.id.share_tecent);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
			}
		});
	}

	/**
	 * Overloads Dialog.setTitle with a String parameter, so String calls set the layout's
	 * dialog_title text rather than the window title. CharSequence arguments still reach Dialog's
	 * own version.
	 */
	public void setTitle(String title) {
		dialog_title.setText(title);
	}

	/**
	 * These four getters expose the target TextViews so callers can attach their own click
	 * listeners.
	 */
	public TextView getShareToMsg() {
		return share_msg;
	}

	public TextView getShareToFriend() {
		return share_friends;
	}

	public TextView getShareToWX() {
		return share_wx;
	}

	public TextView getShareToTecent() {
		return share_tecent;
	}

	/**
	 * showshop and showShare keep exactly one of the two panels visible. The other is GONE, so it
	 * takes no space.
	 */
	public void showshop() {
		lay.setVisibility(View.GONE);
		shop_lay.setVisibility(View.VISIBLE);
	}

	public void showShare() {
		lay.setVisibility(View.VISIBLE);
		shop_lay.setVisibility(View.GONE);
	}

	/**
	 * Each *_shared method highlights one target: that TextView gets the highlight colour and its
	 * "2" drawable on top, while the other three get the grey colour and their "1" drawables. Here
	 * share_msg is the highlighted one.
	 */
	public void msg_shared() {
		share_msg.setTextColor(0xFF0187CF);
		share_friends.setTextColor(0xFF7C7C7C);
		share_wx.setTextColor(0xFF7C7C7C);
		share_tecent.setTextColor(0xFF7C7C7C);
		share_msg.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_msg2), null, null);
		share_friends.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_friends1), null,
				null);
		share_wx.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_wx1), null, null);
		share_tecent.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_tecent1), null,
				null);
	}

	/**
	 * Highlights share_wx.
	 */
	public void wx_shared() {
		share_msg.setTextColor(0xFF7C7C7C);
		share_friends.setTextColor(0xFF7C7C7C);
		share_wx.setTextColor(0xFF0187CF);
		share_tecent.setTextColor(0xFF7C7C7C);
		share_msg.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_msg1), null, null);
		share_friends.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_friends1), null,
				null);
		share_wx.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_wx2), null, null);
		share_tecent.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_tecent1), null,
				null);
	}

	/**
	 * Highlights share_friends.
	 */
	public void friend_shared() {
		share_msg.setTextColor(0xFF7C7C7C);
		share_friends.setTextColor(0xFF0187CF);
		share_wx.setTextColor(0xFF7C7C7C);
		share_tecent.setTextColor(0xFF7C7C7C);
		share_msg.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_msg1), null, null);
		share_friends.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_friends2), null,
				null);
		share_wx.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_wx1), null, null);
		share_tecent.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_tecent1), null,
				null);
	}

	/**
	 * Highlights share_tecent.
	 */
	public void tecent_shared() {
		share_msg.setTextColor(0xFF7C7C7C);
		share_friends.setTextColor(0xFF7C7C7C);
		share_wx.setTextColor(0xFF7C7C7C);
		share_tecent.setTextColor(0xFF0187CF);
		share_msg.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_msg1), null, null);
		share_friends.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_friends1), null,
				null);
		share_wx.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_wx1), null, null);
		share_tecent.setCompoundDrawablesWithIntrinsicBounds(null, context
				.getResources().getDrawable(R.drawable.share_tecent2), null,
				null);
	}
}
