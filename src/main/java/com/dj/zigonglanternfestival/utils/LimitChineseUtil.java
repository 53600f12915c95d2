package com.dj.zigonglanternfestival.utils;

/**
 * 输入过滤：只留下允许的字符
 */
public class LimitChineseUtil {

	/**
	 * 姓名：只留汉字
	 */
	public static String stringFilter(String str) {
		return str.replaceAll("[^\\u4E00-\\u9FA5]", "");
	}

	/**
	 * 身份证号：只留数字和X
	 */
	public static String stringFilterID(String str) {
		return str.replaceAll("[^0-9xX]", "");
	}

	/**
	 * 电话：只留数字
	 */
	public static String stringFilterNumber(String str) {
		return str.replaceAll("[^0-9]", "");
	}
}
