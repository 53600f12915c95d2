package com.dj.zigonglanternfestival.config;

import com.dj.zigonglanternfestival.info.RewardJsonDataEntity;

/**
 * 服务器地址配置。SERVER_HOST 是唯一的服务器设置：应用的每个服务器地址都由它而来
 * （这里指向本机的替身服务器，见 README）。
 */
public class ZiGongConfig {
	public static final String SERVER_HOST = "127.0.0.1";
	public static final String SERVER = "http://" + SERVER_HOST + ":18080";
	public static final String SERVER_HTTPS = "https://" + SERVER_HOST + ":18443";

	public static final String BASEURL = SERVER + "/";
	public static final String BASEURL_HTTPS = SERVER_HTTPS;
	public static final String BASEURL_VOICE = SERVER;
	public static final String JBSB_BASEURL = SERVER + "/jbsb";
	public static final String TRAFFIC_BASE_URL = SERVER + "/traffic/";
	public static final String TRAFFIC_BASE_OLG_MEASSGE = SERVER;

	/**
	 * 打赏说明，取到后全局缓存
	 */
	public static RewardJsonDataEntity rewardJsonDataEntity;
}
