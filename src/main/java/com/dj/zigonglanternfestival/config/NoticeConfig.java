package com.dj.zigonglanternfestival.config;

/**
 * 举报须知地址
 */
public class NoticeConfig {
	public static final String NOTICE_TITLE_REPORT_URL = ZiGongConfig.BASEURL + "api/wfjb/report_notice.php";
	public static final String NOTICE_TITLE_REPORT_SUBMIT_URL = ZiGongConfig.BASEURL + "api/wfjb/report_submit.php";
	public static final String NOTICE_TITLE_REPORT_URL_NEW = ZiGongConfig.JBSB_BASEURL + "/api/report_notice.php";
}
