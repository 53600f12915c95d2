/*
 * Shows a full-screen PopupWindow inflated from item_photo_popwindow with before_camera,
 * back_camera and stop_camera rows. A tap sets liveState to 1, 2 or 0 and, through callBack,
 * reports it together with liveInvitePerson, then closes the popup. setLiveView and the two select
 * methods mark a row as already active, and tapping a marked row just closes the popup. Every
 * dismissal is forwarded to the optional OnDismissListener, and showAtLocation centres the popup
 * on the anchor view.
 */
package com.dj.zigonglanternfestival.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dj.zigonglanternfestival.R;

public class OpenPhotoPopWindow {
	private Context mContext;
	private PopupWindow mPopupWindow;
	private View photoPopWindowGridView;
	private ImageView close;
	private LinearLayout photo_root;
	private LinearLayout before_camera_ll;
	private LinearLayout back_camera_ll;
	private LinearLayout stop_camera_ll;
	private ImageView before_camera_iv;
	private ImageView back_camera_iv;
	private ImageView stop_camera_iv;
	private TextView before_camera_tv;
	private TextView back_camera_tv;
	private TextView stop_camera_tv;
	private View view;
	private OnLiveOpenPopWindowListener onLiveOpenPopWindowListener;
	/**
	 * Starts as the constructor's state and is overwritten by each row click before the listener
	 * is called: 1 for before_camera, 2 for back_camera, 0 for stop.
	 */
	private int liveState;
	/**
	 * Set by beforeCameraSelect. While true, a tap on the before_camera row only dismisses.
	 */
	private boolean beformSelectState;
	/**
	 * Set by backCameraSelect. While true, a tap on the back_camera row only dismisses.
	 */
	private boolean backSelectState;
	private TextView tv_select_photo;
	/**
	 * Picks which prompt setTextViewText puts in tv_select_photo.
	 */
	private boolean isHideOnlinePerson;
	/**
	 * Passed unchanged to the listener as its second argument.
	 */
	private int liveInvitePerson;
	public OpenPhotoPopWindow(Context context,View view, int state, boolean isHideOnlinePerson, int liveInvitePerson) {
		super();
		this.mContext=context;
		this.view = view;
		this.liveState = state;
		this.isHideOnlinePerson = isHideOnlinePerson;
		this.liveInvitePerson = liveInvitePerson;
		// The order is required: initPopWindow inflates photoPopWindowGridView, which init then
		// wraps. The fields are assigned before both calls, so setTextViewText already sees
		// isHideOnlinePerson.
		initPopWindow();
		init(view);
	}

	public void showAtLocation() {
		if (mPopupWindow != null && view != null) {
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	private void init(View view) {
		mPopupWindow = new PopupWindow(photoPopWindowGridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		// A background drawable is what lets setOutsideTouchable close the popup on outside taps
		// on older platform releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {			
			@Override
			public void onDismiss() {
				if(onDismissListener != null){
					onDismissListener.onDismiss();
				}
			}
		});
		int[] location = new int[2];
		view.getLocationOnScreen(location);

	}

	private void initPopWindow() {
		photoPopWindowGridView = View.inflate(mContext, R.layout.item_photo_popwindow, null);
		initPopView(photoPopWindowGridView);
		// Measures with UNSPECIFIED specs so the content has a size before it is shown, even
		// though the window itself uses MATCH_PARENT.
		getMeasuMsgSpecSize(photoPopWindowGridView);
	}

	/**
	 * 获取控件宽和高
	 * 
	 * @param view
	 */
	private void getMeasuMsgSpecSize(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
	}

	/**
	 * 初始化 pop 界面
	 * 
	 * @param conentView
	 */
	private void initPopView(View conentView) {

		photo_root = (LinearLayout) conentView.findViewById(R.id.photo_root);
		tv_select_photo = (TextView) conentView.findViewById(R.id.tv_select_photo);

		back_camera_ll = (LinearLayout) conentView.findViewById(R.id.back_camera_ll);
		before_camera_ll = (LinearLayout) conentView.findViewById(R.id.before_camera_ll);
		stop_camera_ll = (LinearLayout) conentView.findViewById(R.id.stop_camera_ll);
		close = (ImageView) conentView.findViewById(R.id.close);
		//上麦表情下麦隐藏
		stop_camera_ll.setVisibility(View.GONE);
		
		before_camera_iv = (ImageView) conentView.findViewById(R.id.before_camera_iv);
		back_camera_iv = (ImageView) conentView.findViewById(R.id.back_camera_iv);
		stop_camera_iv = (ImageView) conentView.findViewById(R.id.stop_camera_iv);

		before_camera_tv = (TextView) conentView.findViewById(R.id.before_camera_tv);
		back_camera_tv = (TextView) conentView.findViewById(R.id.back_camera_tv);
		stop_camera_tv = (TextView) conentView.findViewById(R.id.stop_camera_tv);

		registerClick();
		setTextViewText(tv_select_photo);

	}
	/**
	 * 设置 	tv_select_photo  的内容
	 */
	private void  setTextViewText(TextView tv){
		if(isHideOnlinePerson == false){
			tv.setText("请选择摄像头:");
		}else{
			tv.setText("主持人邀请你打开动态场景:");
		}
	}

	/**
	 * 设置直播是否生效
	 * 
	 * @param isToLive
	 */
	public void setLiveView(int isToLive) {
		// For example, 2 marks the back_camera row and shows the stop row, while 0 hides the stop
		// row and marks nothing. Values other than 0, 1 and 2 show the stop row without marking
		// either camera.
		if (isToLive == 0) {
			stop_camera_ll.setVisibility(View.GONE);
		} else {
			if (isToLive == 1) {
				beforeCameraSelect();
			} else if (isToLive == 2) {
				backCameraSelect();
			}
			stop_camera_ll.setVisibility(View.VISIBLE);
		}

	}

	private void registerClick() {
		before_camera_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				liveState = 1 ;
				if (!beformSelectState) {
					callBack();
				} else {
					dismiss();
				}
			}
		});
		back_camera_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				liveState = 2 ;
				back_camera_tv.isPressed();
				if (!backSelectState) {

					callBack();
				} else {
					dismiss();
				}
			}
		});
		stop_camera_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stop row always reports through callBack, with no selected-state check.
				liveState = 0 ;
				callBack();
				
			}
		});
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling the live listener, so only the dismiss listener hears of
				// it.
				OpenPhotoPopWindow.this.dismiss();
				
			}
		});
	}

	
	/**
	 * onLive runs before dismiss, so the OnDismissListener fires after the live listener.
	 */
	private void callBack() {
		if (onLiveOpenPopWindowListener != null) {
			onLiveOpenPopWindowListener.onLive(liveState,liveInvitePerson);
		}
		dismiss();
	}

	/**
	 * Does nothing if the popup was never shown or is already closed.
	 */
	private void dismiss() {
		if (mPopupWindow != null)
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}

	}

	/**
	 * 设置前置摄像头生效
	 */
	public void beforeCameraSelect() {
		// Nothing in this class resets the mark or the orange colour once set.
		before_camera_tv.setTextColor(mContext.getResources().getColor(R.color.orange));
		before_camera_iv.setPressed(true);
		beformSelectState = true;
	}

	/**
	 * 设置后置摄像头生效
	 */
	public void backCameraSelect() {
		back_camera_tv.setTextColor(mContext.getResources().getColor(R.color.orange));
		back_camera_iv.setPressed(true);
		backSelectState = true;
	}
	
	public interface OnLiveOpenPopWindowListener {
		void onLive(int state,int indexPost);
	}
	
	/**
	 * Called from the PopupWindow dismiss listener set up in init, whatever caused the dismissal.
	 */
	private OnDismissListener onDismissListener;
	
	public interface OnDismissListener {
		void onDismiss();
	}
	
	public void setOnLiveOpenPopWindowListener(OnLiveOpenPopWindowListener onLiveOpenPopWindowListener) {
		this.onLiveOpenPopWindowListener = onLiveOpenPopWindowListener;
	}
	
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
	}
}
