package com.jallerel.traffic.punish.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * @description 自助违章查询模块 配置文件
 */
public class SelfHelpPunishConfig {

	/**
	 * Read once when the class loads. setBASEURL replaces it for every later reader.
	 */
	public static String BASEURL =ZiGongConfig.BASEURL;
	
	/**
	 * 
	 * @method 设置基本的连接的url
	 * @param baseUrl 请求地址
	 */
	public static void setBASEURL(String baseUrl) {
		BASEURL = baseUrl;
		Log.i("SelfHelpPunishConfig", "setBASEURL==" + baseUrl);
	}
}
