package com.dj.zigonglanternfestival.adapter;

import android.content.Context;

import com.dj.zigonglanternfestival.info.ChannelItemInfo;

import java.util.List;

/**
 * 停车场列表（模板 1）：行与景点列表相同，带名称、距离、地址、更新时间和导航
 */
public class ParingAdapter extends ScenicAdapter {

	public ParingAdapter(Context context, List<ChannelItemInfo> tdlist) {
		super(context, tdlist);
	}
}
