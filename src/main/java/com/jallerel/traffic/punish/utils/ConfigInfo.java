package com.jallerel.traffic.punish.utils;

/**
 * 绑定驾驶证时填写内容的缓存（驾驶证号、档案编号、姓名），再次进入时回填
 */
public class ConfigInfo {
	public static String CACHE_JZSH;
	public static String CACHE_DABH;
	public static String CACHE_XM;
}
