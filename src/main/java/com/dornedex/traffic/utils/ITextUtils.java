package com.dornedex.traffic.utils;

/**
 * 输入校验
 */
public class ITextUtils {

	public static boolean isValidValue(String value) {
		return value != null && value.trim().length() > 0;
	}

	public static boolean isValidEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	public static boolean isMobileNum(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码长度为5到15位
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.length() >= 5 && password.length() <= 15;
	}
}
