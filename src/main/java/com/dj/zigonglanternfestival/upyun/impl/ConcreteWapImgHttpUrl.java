package com.dj.zigonglanternfestival.upyun.impl;

import com.dj.zigonglanternfestival.upyun.BaseHttpUrl;

/**
 * 网页（JS桥、小程序）上传的图片在又拍云空间中的路径
 */
public class ConcreteWapImgHttpUrl extends BaseHttpUrl {

	@Override
	public String getHttpUrl(String path) {
		return getHttpUrl("wap/img", path, ".jpg");
	}
}
