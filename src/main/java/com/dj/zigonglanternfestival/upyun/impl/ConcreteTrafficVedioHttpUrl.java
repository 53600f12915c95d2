package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;

/**
 * 违法举报的视频在又拍云空间中的路径
 */
public class ConcreteTrafficVedioHttpUrl extends BaseHttpUrl {

	@Override
	public String getHttpUrl(String path) {
		return getHttpUrl("report/vedio", path, ".mp4");
	}
}
