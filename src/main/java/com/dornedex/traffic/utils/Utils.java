package com.dornedex.traffic.utils;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * 城市及输入校验工具（自助选号使用）
 */
public class Utils {
	// 话题头部信息（topicid, phone），与ReplyMyTalkActivity同一接口
	public static String huati_url = ZiGongConfig.BASEURL + "/api40/ht/get_topic_header.php";

	// 四川省各市（州）名称及行政区划代码
	private static final String[][] CITY_CODES = { { "成都", "510100" }, { "自贡", "510300" },
			{ "攀枝花", "510400" }, { "泸州", "510500" }, { "德阳", "510600" }, { "绵阳", "510700" },
			{ "广元", "510800" }, { "遂宁", "510900" }, { "内江", "511000" }, { "乐山", "511100" },
			{ "南充", "511300" }, { "眉山", "511400" }, { "宜宾", "511500" }, { "广安", "511600" },
			{ "达州", "511700" }, { "雅安", "511800" }, { "巴中", "511900" }, { "资阳", "512000" },
			{ "阿坝", "513200" }, { "甘孜", "513300" }, { "凉山", "513400" } };

	/**
	 * 由城市名得到行政区划代码，没有时为空串
	 */
	public static String getCityCode(String cityName) {
		if (cityName != null) {
			for (String[] city : CITY_CODES) {
				if (cityName.contains(city[0])) {
					return city[1];
				}
			}
		}
		return "";
	}

	/**
	 * 当前城市是否成都
	 */
	public static boolean isChenDu() {
		return Util.cityName != null && Util.cityName.contains("成都");
	}

	/**
	 * 是否含有汉字
	 */
	public static boolean isChineseChar(String str) {
		return str != null && str.matches("(?s).*[\\u4e00-\\u9fa5].*");
	}

	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}
}
