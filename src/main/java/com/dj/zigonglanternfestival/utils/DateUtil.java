/*
 * Date helpers built on the yyyyMMdd format. They give today's date as a string, age in whole
 * years from a yyyyMMdd birth date, and that date reformatted as yyyy-MM-dd.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String getStringDate() {
        Date currentTime = new Date();
        // Uses the device's default time zone, so "today" follows local time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static  String getCurrentAge(String user_age){
        // 日期均为yyyyMMdd格式，相减后除以10000得到年数
        int currentAge = 0;
        if (!TextUtils.isEmpty(user_age)){
            // Non-numeric input throws an uncaught NumberFormatException. Empty input yields "0".
            // The month-day digits lower the difference by one year until the birthday is reached.
            currentAge= Integer.parseInt(getStringDate()) - Integer.parseInt(user_age);

        }
        return currentAge/10000 +"";
    }

    public static String getFormatAge(String userAge) {
        try {
            // Input shorter than 8 characters, or null, is caught and returns ""; characters after
            // the eighth are ignored.
            String year = userAge.substring(0, 4);
            String month = userAge.substring(4, 6);
            String day = userAge.substring(6, 8);
            return year+"-"+month+"-"+day;
        }catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
