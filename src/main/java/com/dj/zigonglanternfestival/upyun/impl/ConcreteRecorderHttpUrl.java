package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;

/**
 * 录音在又拍云空间中的路径
 */
public class ConcreteRecorderHttpUrl extends BaseHttpUrl {

	@Override
	public String getHttpUrl(String path) {
		return getHttpUrl("voice", path, ".amr");
	}
}
