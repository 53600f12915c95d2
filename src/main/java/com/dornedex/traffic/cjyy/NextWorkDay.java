/*
 * Lists the working days after a given date, skipping Saturdays, Sundays and any day whose
 * yyyyMMdd form appears in a holiday string. getNextWorkDay steps forward one day at a time, uses
 * getDayOfWeek for the weekend test and formats each accepted day as yyyy-MM-dd. getDateFromString
 * parses yyyyMMdd text into a Date.
 */
package com.dornedex.traffic.cjyy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 计算给定日期之后的工作日，
 * 跳过周六、周日以及传入的节假日
 */

public class NextWorkDay {

    /**
     *
     * 返回curDate之后的下N个工作日，格式为yyyy-MM-dd
     * @param curDate 当前时间
     * @param num 返回下N个工作日的时间
     * @param holidays 要忽略的节假日
     * @return 下N个工作日时间
     */
    public static  String[] getNextWorkDay(Date curDate,int num,String holidays){

        Date endDate=curDate;//返回时间
        String returnDate[]=new String[num];//返回的下N个工作日时间集合
        int count=0;//计数num个工作日
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            do {
                //取下一天日期
                endDate=new Date(endDate.getTime()+24*60*60*1000);
                //是周末或节假日，往后延一天，继续判断
                int day_of_week=getDayOfWeek(endDate);
                if(day_of_week==Calendar.SUNDAY
                        ||day_of_week==Calendar.SATURDAY
                        ||holidays.contains(new SimpleDateFormat("yyyyMMdd").format(endDate))){
                    // continue inside a do-while jumps to the count<num test, so a skipped day
                    // does not use up a result slot.
                    continue;
                }
                returnDate[count]=sdf.format(endDate);
                count++;
            }while (count<num);

        return returnDate;
    }


    /**
     * 获取给定日期是星期几
     * @param date
     * @return
     */
    public static Integer getDayOfWeek(Date date){
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    //把String类型的时间转换为Date类型的时间
    public static Date getDateFromString(String dateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            // On a parse error the stack trace is printed and null is returned, so callers must
            // check for null.
            e.printStackTrace();
        }
        return date;
    }


}
