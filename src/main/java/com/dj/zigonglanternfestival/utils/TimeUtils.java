/*
 * Formats and parses "yyyy-MM-dd HH:mm:ss" strings with a single shared static formatter in the
 * China locale. It also turns such a string into a relative age in minutes, hours or days, and
 * falls back to the date part after 30 days.
 */
package com.dj.zigonglanternfestival.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	public static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	
	//获取本地时间格式化后的String
	public static String getFormatTimeByLocalTime(){
		Date now = new Date();
		return format.format(now);
		
	}
	
	//将日期字符串 转化为 xx时前 或是 xx分钟前   
	 public static String convertDateStrToStr(String dateS) {
		 try {
			 Date date = format.parse(dateS);
			 Calendar calen = Calendar.getInstance();
			 calen.setTime(date);
			 long now = System.currentTimeMillis();
			 Calendar calendar = Calendar.getInstance();
			 Date d = new Date(now);
			 calendar.setTime(d);
			 long before = date.getTime();
			 // A future time gives a negative difference and so lands in the "刚刚" branch.
			 long timesupluse = now - before;
			 long millsecond = 1000;
			 
			//如果发布时间为一分钟内，则提示刚刚
				if(timesupluse < 60*millsecond){
					dateS = "刚刚";
				}
				//小于1小时，则提示x分钟前
				else if(timesupluse <60*60*millsecond){
					dateS = timesupluse / millsecond / 60 + "分钟前";
				}
				//小于1天则提示x小时前
				else if(timesupluse <24*60*60*millsecond){
					dateS = timesupluse / millsecond / 60 /60 + "小时前";
				}
				//小于1个月，则提示x天前
				else if(timesupluse <30*24*60*60*millsecond){
					dateS = timesupluse / (24*60*60*millsecond)  + "天前";
				}
				//大于一个月，显示发布时间
				else{
					// Keeps the first ten characters, which is the yyyy-MM-dd part of the input.
					dateS = dateS.substring(0,10) ;
				}
			 
		} catch (Exception e) {
			// Any failure leaves dateS unchanged, so the caller gets its own string back.
			e.printStackTrace();
		}
		        
	        return dateS;
	 }
	 
	 /**
		 * 将日期格式化为 yyyyMMdd 字符串
		 * @param date
		 * @return
		 */
		public static String formateDateOne(Date date){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			return sdf.format(date); 
		}
}
