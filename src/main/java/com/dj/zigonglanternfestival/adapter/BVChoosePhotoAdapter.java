/*
 * Backs a list of PopButton items. Each position shows the string from the label list and, where
 * one exists, an icon from the parallel resource-ID list. A tap reports the position to the single
 * registered CallItemClickListener. Rows are recycled through the Hoder tag. The listener is read
 * at click time, so it can be set after the adapter is attached.
 */
package com.dj.zigonglanternfestival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dj.zigonglanternfestival.R;
import com.valmera.view.PopButton;

import java.util.ArrayList;

public class BVChoosePhotoAdapter extends BaseAdapter {
	private String TAG = "BVAdapter";
	private Context context;// 上下文对象
	private ArrayList<String> alss;// mc 数据适配
	private ArrayList<Integer> resIDs;// 图片数据适配

	public BVChoosePhotoAdapter(Context context, ArrayList<String> als,
			ArrayList<Integer> resIDs) {
		this.context = context;
		this.alss = als;
		this.resIDs = resIDs;
	}

	@Override
	public int getCount() {
		return alss.size();
	}

	@Override
	public Object getItem(int position) {
		return alss.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String mcTemp = alss.get(position);
		int resIDTemp = 0;
		// A position equal to the icon list's size yields 0, so the label list may hold one more
		// entry than the icon list; for example, with 3 labels and 2 icons the third button keeps
		// its current drawable.
		if (position == resIDs.size()) {
			resIDTemp =  0;
		}else{
			resIDTemp = resIDs.get(position);
		}

		Hoder hoder;
		if (convertView == null) {
			hoder = new Hoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_button, null);
			hoder.popButton = (PopButton) convertView.findViewById(R.id.item_pop_popbutton);

			convertView.setTag(hoder);
		} else {
			hoder = (Hoder) convertView.getTag();

		}
		hoder.popButton.setText(mcTemp);
		// A value of 0 means no icon; otherwise the normal and pressed drawables are both set to
		// the same resource.
		if (resIDTemp != 0) {
			hoder.popButton.setNormalSrcDrawable(resIDTemp);
			hoder.popButton.setPressSrcDrawable(resIDTemp);
		}
		hoder.popButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callItemClickListener != null)
					callItemClickListener.onCallItemClick(position);

			}
		});
		return convertView;
	}

	/**
	 * 项目适配内部类
	 */
	class Hoder {
		PopButton popButton;
	}
	/**
	 * 内部包含的所有回调接口
	 */
	private CallItemClickListener callItemClickListener;

	public void setCallItemClickListener(CallItemClickListener callItemClickListener) {
		this.callItemClickListener = callItemClickListener;
	}

	public static interface CallItemClickListener {
		public void onCallItemClick(int position);
	}

}
