package com.dornedex.traffic.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全局配置与运行时状态
 */
public class ConfigInfo {
	// 应用是否第一次加载（CrashApplication只初始化一次）
	public static boolean IS_FRIST_LOAD_APPLICATION = true;
	// 为true时主界面onStart跳过一次刷新
	public static boolean exitmethod = false;
	// 主界面各页的图标数据
	public static List<ArrayList<Map<String, Object>>> homelist;
	// 最近一次定位
	public static double latitude;
	public static double longitude;

	// 自助选号使用的偏好键
	public static final String IS_ESC = "is_esc";// 是否二手车
	public static final String IS_FPBH = "is_fpbh";// 是否发票编号
	public static final String FPBH_OR_YWLSH = "fpbh_or_ywlsh";// 发票编号或业务流水号

	public static final class COMM {
		public static final String ROOT_ID = "root_id";
		public static final String SEND_TYPE = "send_type";
		public static final String WEIBO_MSG = "weibo_msg";
		public static final String FIELD_POSITION = "field_position";
	}
}
