package com.dj.zigonglanternfestival.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.config.ZiGongConfig;

/**
 * 机动车驾驶人联系方式（信息）完善的wap页面：成都市与非成都市各一个
 */
public class ContactInformationUpdateUtils {

	private static final String CONTACT_INFORMATION_UPDATE_URL = ZiGongConfig.BASEURL + "wap/jgyw/lxfsws.php";

	public static void startChengDuContactInformationUpdateWap(Context context) {
		BaseWebViewUtils.startBaseWebViewActivity(context,
				CONTACT_INFORMATION_UPDATE_URL + "?city=cd&token=" + Utils.getToken(context), "信息完善", false, null);
	}

	public static void startNotChengDuContactInformationUpdateWap(Context context) {
		BaseWebViewUtils.startBaseWebViewActivity(context,
				CONTACT_INFORMATION_UPDATE_URL + "?city=fcd&token=" + Utils.getToken(context), "信息完善", false, null);
	}
}
