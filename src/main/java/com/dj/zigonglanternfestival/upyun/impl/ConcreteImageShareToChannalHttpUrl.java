package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;

/**
 * 主持人分享到频道的图片在又拍云空间中的路径
 */
public class ConcreteImageShareToChannalHttpUrl extends BaseHttpUrl {

	@Override
	public String getHttpUrl(String path) {
		return getHttpUrl("channel/img", path, ".jpg");
	}
}
