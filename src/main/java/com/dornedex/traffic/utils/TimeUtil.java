/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative Chinese label (seconds, minutes, hours,
 * days or weeks ago), or a date-only string once the gap reaches four weeks. getDate gets the gap
 * in milliseconds from getSeconds, picks a bucket, and calls convertToLocal for the fallback.
 * Parse failures are swallowed, so bad input gives a zero gap or an empty string instead of an
 * exception.
 */
package com.dornedex.traffic.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

	/**
	 * Static, so every caller shares it; each getSeconds call overwrites it with the last input it
	 * parsed.
	 */
	private static Date targetDate;
	
	/**
	 * Returns now minus the input in milliseconds. The current instant is formatted as
	 * Asia/Shanghai wall-clock text and then re-parsed in the device's default zone, as the input
	 * is, so both sides are read as Shanghai-style wall-clock times whatever the device zone. If
	 * either parse fails, it returns 0.
	 */
	@SuppressLint("SimpleDateFormat")
	private static long getSeconds(String time){
		Date l_datetime = new Date();
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimeZone l_timezone = TimeZone.getTimeZone("Asia/Shanghai");
		formatter.setTimeZone(l_timezone);
		String l_utc_date = formatter.format(l_datetime);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long l = 0;
		try {
			Date d1 = df.parse(l_utc_date);
			targetDate = df.parse(time);
			l = d1.getTime() - targetDate.getTime();
		} catch (Exception e) {}
		return l;
	}
	
	/**
	 * Reads a full timestamp as GMT and reformats it in the device's default zone, so midnight GMT
	 * reads as 08:00 on a GMT+8 device; a parse failure returns an empty string.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertToLocalTime(String utcDate) {
		// 转换后的时间
		String beijingTime = "";
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 要转换的时间格式
		DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 设置时区+0
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		// 设置本地时区
		formatter2.setTimeZone(TimeZone.getDefault());
		try {
			Date d1 = formatter.parse(utcDate);
			// 本地时间
			beijingTime = formatter2.format(d1);
		} catch (Exception e) {}
		return beijingTime;
	}
	
	/**
	 * Same conversion at day precision: the input is read as midnight GMT of that day, so a device
	 * west of GMT shows the previous date.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertToLocal(String utcDate) {
		// 转换后的时间
		String beijingTime = "";
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 要转换的时间格式
		DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
		// 设置时区+0
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		// 设置本地时区
		formatter2.setTimeZone(TimeZone.getDefault());
		try {
			Date d1 = formatter.parse(utcDate);
			// 本地时间
			beijingTime = formatter2.format(d1);
		} catch (Exception e) {}
		return beijingTime;
	}
	
	public static String getDate(String time){
		String s = "";
		long reTime = getSeconds(time) / 1000L;
		// A time ahead of now gives a negative gap, which is clamped here so it shows as "1 秒前".
		if(reTime < 0){
			reTime = 1;
		}
		if(reTime < 60){//1分钟之内
			s = reTime + " 秒前";
		} else if(reTime < 3600){//1小时之内
			long d = reTime / 60;
			if(d < 1){
				d = 1;
			}
			s = d + " 分钟前";
		} else if(reTime < (24 * 3600)){//24小时之内
			// Integer division floors, e.g. 7200 s gives 2 hours and 7199 s gives 1.
			long d = reTime / 3600;
			if(d < 1){
				d = 1;
			}
			s = d + " 小时前";
		} else if(reTime < (24 * 3600 * 7)){//一周之内
			long d = reTime / (24 * 3600);
			if(d < 1){
				d = 1;
			}
			s = d + " 天前";
		}else if (reTime < (24 * 3600 * 7) * 4) { //4周之内
			long d = reTime / (24 * 3600 * 7);
			if(d < 1){
				d = 1;
			}
			s = d + " 周前";
		} else {
			long d = reTime / (24 * 3600 * 7);
			// The date-only parser stops after the day and ignores the trailing time text, so only
			// the converted date is shown.
			s = convertToLocal(time);
		}
		return s;
	}
}
