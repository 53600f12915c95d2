package com.photoselector.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photoselector.model.Vedio;

import java.io.File;

/**
 * 视频网格中的一项：视频首帧缩略图，右上角的勾选框
 */
public class VedioItemView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

	public interface OnVedioItemCheckedListener {
		void OnVedioCheckedChange(Vedio vedio, CompoundButton buttonView, boolean checked);
	}

	private ImageView ivVedio;
	private CheckBox cbVedio;
	private Vedio vedio;
	private OnVedioItemCheckedListener listener;

	public VedioItemView(Context context, OnVedioItemCheckedListener listener) {
		super(context);
		this.listener = listener;
		ivVedio = new ImageView(context);
		ivVedio.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(ivVedio, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		cbVedio = new CheckBox(context);
		addView(cbVedio, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		cbVedio.setOnCheckedChangeListener(this);
	}

	public void setVedio(Vedio vedio, boolean checked) {
		this.vedio = vedio;
		cbVedio.setOnCheckedChangeListener(null);
		cbVedio.setChecked(checked);
		cbVedio.setOnCheckedChangeListener(this);
		Glide.with(getContext()).load(new File(vedio.getPath())).centerCrop().into(ivVedio);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (listener != null) {
			listener.OnVedioCheckedChange(vedio, buttonView, isChecked);
		}
	}
}
