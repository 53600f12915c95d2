/*
 * Converts between date-time strings, milliseconds and short human-readable ages. Each call builds
 * a new SimpleDateFormat in the default time zone. Parse failures are printed and turned into
 * fallback values (0, false, -1) instead of being thrown.
 */
package com.dj.zigonglanternfestival.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	
	/**
	 * 根据时间字符串获取时间毫秒
	 * @param strTime
	 * @return
	 */
	public static long getMillByString(final String strTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date inDate = sdf.parse(strTime);
			return inDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 0 is returned on a parse failure, which looks the same as the epoch instant.
		return 0;
	}
	
	public static boolean checkDate(String birthday) {
	      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	      Date tempDate;
	      try {
	            // A date-only string parses to local midnight, so today's date already counts as
	            // before now. SimpleDateFormat is lenient by default, so out-of-range fields roll
	            // over instead of failing.
	            tempDate = sdf.parse(birthday);
	            Date curreDate=new Date();
	            return tempDate.before(curreDate);
	      } catch (ParseException e) {
	            //如果执行发生异常说明格式不合法
	            e.printStackTrace();
	      }
	      // An unparseable date returns false.
	      return false;
	}
	
	public static int daysOfTwo(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			Date fDate = sdf.parse(dateStr);
			Date oDate = new Date();
			Calendar aCalendar=Calendar.getInstance();
			aCalendar.setTime(oDate);
			aCalendar.set(Calendar.HOUR_OF_DAY, 0);
			aCalendar.set(Calendar.MINUTE, 0);
			aCalendar.set(Calendar.SECOND, 0);
			aCalendar.set(Calendar.MILLISECOND, 0);
			// Both ends sit at local midnight, so the difference is a whole number of days except
			// across a daylight-saving change, which the rounding absorbs. A date three days back
			// gives 3, and future dates give negative counts.
			return (int) Math.round((aCalendar.getTimeInMillis() - fDate.getTime()) / (24.0 * 60 * 60 * 1000));
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * 根据毫秒返回时间字符串
	 * @param mill
	 * @return
	 */
	public static String getStringFormatByMill(final long mill){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date(mill));
		return date;
	}
	
	/**
	 * 时间毫秒和当前时间的差返回时间字符串
	 * @param createMills
	 * @return
	 */
	public static String getSpokenTimeToNow(long createMills){
		long pastMill = System.currentTimeMillis() - createMills;
		final long MONTH_MILL = -1702967296;
		// These products fit in int (the day is 86,400,000), so the int arithmetic is exact before
		// it widens to long.
		final long DAY_MILL =  24 * 60 * 60 * 1000;
        final long HOUR_MILL = 60 * 60 * 1000 ; 
        final long MINUS_MILL = 60 * 1000 ; 
        
        long monthPastGap = pastMill / MONTH_MILL;
        if(monthPastGap > 0){
        	return getStringFormatByMill(createMills);
        }
        
        // Integer division truncates: 30 hours gives 1 and "昨天", while 50 hours gives 2 and the
        // full timestamp.
        long dayPastGap = pastMill / DAY_MILL;
        if(dayPastGap > 0){
        	if(dayPastGap == 1){
        		return "昨天";
        	}else{
        		return getStringFormatByMill(createMills);
        	}
        }
        // Below one day the whole hours are shown, so 90 minutes gives 1 and "1小时前".
        long hourPastGap = pastMill / HOUR_MILL;
        if(hourPastGap > 0){
        	return hourPastGap + "小时前";
        }
        long minusPastGap = pastMill / MINUS_MILL;
        // Only 2 or more whole minutes produce "N分钟前". Anything under two minutes falls through to
        // "刚刚".
        if(minusPastGap > 1){
        	return minusPastGap + "分钟前";
        }
        
        return "刚刚";
	}
	
	/**
	 * 将日期格式化为 yyyyMMdd 字符串
	 * @param date
	 * @return
	 */
	public static String formateDateOne(Date date){
		// The result is eight digits: year, month and day with no separators.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		return sdf.format(date); 
	}
}
