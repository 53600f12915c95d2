package com.dj.zigonglanternfestival.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * 隐私设置的接口地址
 */
public class ConfigInfo {
	// 位置显示（lx=wzxs）开关的设置
	public static final String UPDATE_LOCATION_URL = ZiGongConfig.BASEURL + "user_api/zigong/privacy_setting.php";
}
