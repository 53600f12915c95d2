package com.dornedex.traffic.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornedex.traffic.R;

public class LoadingButton extends RelativeLayout {
	/* Variables definition */
	private RelativeLayout mRlayButton;
	private TextView mTvLoadingText;
	private ImageView mImgvLoadingIcon;
	private AnimationDrawable mAnim;

	private String mStrNormalText = "提交";
	private String mStrLoadingText = "提交…";
	private int mIntButtonHeight;
	private int mIntButtonWidth;

	/**
	 * Override constructors
	 **/
	public LoadingButton(Context context) {
		super(context);
		initView(context);
	}

	public LoadingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);

		int resouceId = a.getResourceId(0, 0);
		String text = (String) (resouceId > 0 ? a.getResources().getText(resouceId) : mStrNormalText);
		int textColor = a.getColor(1, 0xFFFFFFFF);
		a.recycle();

		mTvLoadingText.setText(text);
		mTvLoadingText.setTextColor(textColor);
	}

	public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/* Override methods to special the button */
	public void setLayoutParams(RelativeLayout.LayoutParams params) {
		if (mIntButtonWidth > 0) {
			params.width = mIntButtonWidth;
		}
		if (mIntButtonHeight > 0) {
			params.height = mIntButtonHeight;
		}
		super.setLayoutParams(params);
	}

	/* Define methods to use the button */
	private void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		mRlayButton = (RelativeLayout) layoutInflater.inflate(R.layout.loading_button, null);

		mIntButtonWidth = mRlayButton.getWidth();
		mIntButtonHeight = mRlayButton.getHeight();

		mTvLoadingText = (TextView) mRlayButton.findViewById(R.id.loading_text);
		mImgvLoadingIcon = (ImageView) mRlayButton.findViewById(R.id.loading_icon);

		mAnim = (AnimationDrawable) mImgvLoadingIcon.getBackground();

		this.addView(mRlayButton, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	/**
	 * @param normalText:普通状态下显示的文字
	 * @param loadingText:加载状态下显示的文字
	 */
	public void setText(String normalText, String loadingText) {
		mStrNormalText = normalText;
		mStrLoadingText = loadingText;

		mTvLoadingText.setText(normalText);
	}

	public void setTextColor(ColorStateList colors) {
		mTvLoadingText.setTextColor(colors);
	}

	public void setTextColor(int color) {
		mTvLoadingText.setTextColor(color);
	}

	public void stop() {
		mImgvLoadingIcon.setVisibility(View.GONE);
		this.setEnabled(true);
		mTvLoadingText.setText(this.mStrNormalText);

		mAnim.stop();
	}

	public void start() {
		mImgvLoadingIcon.setVisibility(View.VISIBLE);
		this.setEnabled(false);
		mTvLoadingText.setText(this.mStrLoadingText);

		mAnim.start();
	}

	public int getIconVisibility() {
		return mImgvLoadingIcon.getVisibility();
	}
}
