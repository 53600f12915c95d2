/*
 * Static helpers that turn "yyyy-MM-dd HH:mm:ss" timestamps into relative-time labels or
 * device-local dates. getDate measures the age of a timestamp through getSeconds and picks a
 * seconds, minutes, hours, days or weeks bucket. For ages of four weeks or more it shows a date
 * produced by convertToLocal instead. The two convert methods read their input as GMT and reformat
 * it in the device's default zone, returning an empty string when parsing fails.
 */
package com.dj.zigonglanternfestival.custom;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {  
	/**
	 * Overwritten by every getSeconds call and shared across all callers.
	 */
	private static Date targetDate;
	
    @SuppressLint("SimpleDateFormat")  
    private static long getSeconds(String time) {  
        long diff = 0;  
        Date l_datetime = new Date();  
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
         TimeZone l_timezone = TimeZone.getTimeZone("Asia/Shanghai");  
         formatter.setTimeZone(l_timezone);  
        String l_utc_date = formatter.format(l_datetime);  
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
  
        try {  
            Date nowDate = df.parse(l_utc_date);  
            targetDate = df.parse(time);  
            long ms = nowDate.getTime() - targetDate.getTime();  
            diff = ms;
        } catch (Exception ex) {  
            diff = 0; 
        }  
        return diff;  
    }  
     
    @SuppressLint("SimpleDateFormat")  
    public static String convertToLocalTime(String utcDate){  
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
                DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));  
                formatter2.setTimeZone(TimeZone.getDefault());  
                String date="";
                try {  
                    Date tempDate = formatter.parse(utcDate);  
                    date = formatter2.format(tempDate);
                } catch (Exception e) {  
                } 
		return date;
    }  
    
    @SuppressLint("SimpleDateFormat")  
    public static String convertToLocal(String utcDate){  
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
                DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");  
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));  
                formatter2.setTimeZone(TimeZone.getDefault());  
                String date="";
                try {  
                    Date tempDate = formatter.parse(utcDate);  
                    date = formatter2.format(tempDate);
                } catch (Exception e) {  
                } 
		return date;
    }  
  
    public static String getDate(String time) { 
    	
    	// Example: an age of 5400 s is at least 3600 and below 86400, so it prints 5400/3600 = 1
    	// with the hours suffix. Future times clamp to 1, and unparseable input gives 0 seconds.
    	long reTime = getSeconds(time)/1000;
        if(reTime < 0) reTime = 1;
        String datetimeTemp;
        if (reTime < 60) {//一分钟 
            datetimeTemp = reTime + " 秒前";
        } else if (reTime < 3600) {//一小时  
            reTime = reTime/60>0? reTime/60 : 1;  
            datetimeTemp =  reTime + " 分钟前";
        } else if (reTime < 24 * 3600) {// 一天  
            reTime = reTime/3600>0? reTime/3600 : 1;  
            datetimeTemp =  reTime + " 小时前";
        } else if (reTime < 7 * 24 * 3600) {//一周  
            reTime = reTime/(24 * 3600)>0? reTime/(24 * 3600) : 1;  
            datetimeTemp =  reTime + " 天前";
        } else if (reTime < 4 * 7 * 24 * 3600) {// 一月  
            reTime = reTime/(7 * 24 * 3600)>0? reTime/(7 * 24 * 3600) : 1;  
            datetimeTemp =  reTime + " 周前";
        } else {  
            reTime = reTime/(7 * 24 * 3600)>0? reTime/(7 * 24 * 3600) : 1; 
            // convertToLocal uses the "yyyy-MM-dd" pattern, and DateFormat.parse(String) stops
            // after the date part, so the time portion is ignored.
            datetimeTemp = convertToLocal(time);
        }  
        return datetimeTemp;
    }  
}
