package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;

/**
 * 路况上报的图片在又拍云空间中的路径
 */
public class ConcreteImageReportHttpUrl extends BaseHttpUrl {

	@Override
	public String getHttpUrl(String path) {
		return getHttpUrl("report/img", path, ".jpg");
	}
}
