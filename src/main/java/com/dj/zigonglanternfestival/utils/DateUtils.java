package com.dj.zigonglanternfestival.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间字符串（yyyy-MM-dd HH:mm:ss）的解析、比较与显示
 */
public class DateUtils {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * @return 时间字符串对应的毫秒，无法解析时为-1
	 */
	public static long getTimeMillis(String time) {
		if (time == null) {
			return -1;
		}
		try {
			return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time.trim()).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * @return 当前时间的字符串
	 */
	public static String getFormatCurrentTime() {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * @return time1 与 time2 相差的毫秒（time1 - time2），任一无法解析时为-1
	 */
	public static long getSub(String time1, String time2) {
		long t1 = getTimeMillis(time1);
		long t2 = getTimeMillis(time2);
		if (t1 < 0 || t2 < 0) {
			return -1;
		}
		return t1 - t2;
	}

	/**
	 * 消息列表的时间：刚刚、x分钟前、x小时前、昨天，更早的显示月-日
	 */
	public static String getCalculateTime(String time) {
		long mill = getTimeMillis(time);
		if (mill < 0) {
			return time == null ? "" : time;
		}
		long past = System.currentTimeMillis() - mill;
		if (past < 60 * 1000L) {
			return "刚刚";
		} else if (past < 60 * 60 * 1000L) {
			return past / (60 * 1000L) + "分钟前";
		} else if (isSameDay(mill, 0)) {
			return past / (60 * 60 * 1000L) + "小时前";
		} else if (isSameDay(mill, -1)) {
			return "昨天";
		}
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(mill));
	}

	/**
	 * 聊天的时间：今天显示时:分，昨天显示"昨天 时:分"，更早的显示月-日 时:分
	 */
	public static String getCalculateTime1(String time) {
		long mill = getTimeMillis(time);
		if (mill < 0) {
			return time == null ? "" : time;
		}
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(mill));
		if (isSameDay(mill, 0)) {
			return hm;
		} else if (isSameDay(mill, -1)) {
			return "昨天 " + hm;
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(mill));
	}

	// mill 是否落在今天加 dayOffset 天的那一天
	private static boolean isSameDay(long mill, int dayOffset) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, dayOffset);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mill);
		return day.get(Calendar.YEAR) == c.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
	}
}
