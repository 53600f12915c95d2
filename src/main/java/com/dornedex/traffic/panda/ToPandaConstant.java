package com.dornedex.traffic.panda;

import android.content.Context;

/**
 * 类描述：点击跳转熊猫所有界面(putActivty的类名路径统一放在这)
 */
public class ToPandaConstant {

	/**
	 * Link prefixes stored as plain strings.
	 */
	public static final String GO_1 = "http://go_1/";
	public static final String GO_2 = "http://go_2/";
	public static final String GO_3 = "http://go_3/";
	public static final String GO_4 = "http://go_4/";
	public static final String GO_5 = "http://go_5/";
	public static final String GO_12 = "http://go_12/";
	public static final String GO_13 = "http://go_13/";
	public static final String GO_14 = "http://go_21/?";
	
	/**
	 * Activity targets are fully qualified class names held as strings, so the compiler does not
	 * check them; renaming or moving those classes must be mirrored here.
	 */
	public static final String TO_HAVE_FADANG_ACTIVITY = "com.dalvebex.panda.selfpunishment.HaveFadang"; //有罚单
	public static final String TO_BASE_WEB_VIEW_ACTIVITY = "com.dj.zigonglanternfestival.BaseWebViewActivity";
	public static final String TO_SLIDING_MEAN_ACTIVITY = "com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity";
	public static final String TO_SELF_PUBLISHMENT_INFORM_ACTIVITY = "com.dalvebex.panda.selfpunishment.SelfPunishmentInformActivity";//罚单公示
	public static final String TO_TRAFFIC_MANAGEMENT_NOTIFY_ACTIVITY = "com.dalvebex.panda.TrafficManagementNotifyActivity";//交管告示
	public static final String TO_TRAFFIC_ILLEGAL_REPORT_INFORM_ACTIVITY = "com.dalvebex.panda.report.TrafficIllegalReportInformActivity";//违章举报

	public static final String TO_CAR_AND_DRIVER_LICENSE_ILLEGAO_ACTIVITY = "com.dalvebex.panda.CarAndDriverLicenseIllegalActivity";
	public static final String TO_HELP_AND_FEED_BACK_ACTIVITY = "com.dalvebex.panda.HelpAndFeedbackActivity";//帮助反馈
	
	public static final String TO_ILLEGAL_QUERY = "com.dalvebex.panda.IllegalQuery";
	
	public Context context;

}
