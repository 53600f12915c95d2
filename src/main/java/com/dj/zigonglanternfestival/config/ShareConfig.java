package com.dj.zigonglanternfestival.config;

/**
 * 分享用的图片和网页地址
 */
public class ShareConfig {
	public static final String IMAGE_URL_BDJDC = ZiGongConfig.BASEURL + "share/img/bdjdc.png";
	public static final String IMAGE_URL_BWMXW = ZiGongConfig.BASEURL + "share/img/bwmxw.png";
	public static final String IMAGE_URL_CKWZTP = ZiGongConfig.BASEURL + "share/img/ckwztp.png";
	public static final String IMAGE_URL_PDTZ = ZiGongConfig.BASEURL + "share/img/pdtz.png";
	public static final String WAP_LINK_BWMXW = ZiGongConfig.BASEURL + "wap/share/bwmxw.php";
	public static final String WAP_LINK_CKWZTP = ZiGongConfig.BASEURL + "wap/share/ckwztp.php";
	public static final String WAP_LINK_CKWZTP_SUCCESS = ZiGongConfig.BASEURL + "wap/share/ckwztp_success.php";
	public static final String WAP_LINK_PDTZ = ZiGongConfig.BASEURL + "wap/share/pdtz.php";
}
