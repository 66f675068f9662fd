/*
 * Static helpers that convert between epoch-millisecond timestamps and formatted date strings, and
 * list dates that fall on one weekday within a range. Every parse and format builds its own
 * SimpleDateFormat from the pattern passed in and uses the device's default time zone. Failures
 * are never thrown: each method returns its own fallback value.
 */
package com.belvoro.aibanke.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {



    /**
     * 时间戳转换成日期格式字符串
     */
    public static String timeStampToDate(String timeStamp, String format) {
        // Stays empty when the timestamp is not a valid long or the pattern is invalid, because
        // the catch leaves it unchanged.
        String dateString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            dateString = sdf.format(new Date(Long.parseLong(timeStamp)));
        } catch (Exception e) {
        }
        return dateString;
    }
    /**
     * 时间戳转换成日期格式字符串
     */
    public static String timeStampToDate(long timeStamp, String format) {
        String dateString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // DateFormat.format(Object) accepts a boxed Number and treats it as epoch
            // milliseconds.
            dateString  =sdf.format(timeStamp);
        } catch (Exception e) {
        }
        return dateString;
    }

    /**
     * 将字符串转为时间戳
     */
    public static long dateToTimeStamp(String dateStr , String format){
        long timeStamp = 0;
        // Empty or null input and unparsable input both give 0, so callers cannot tell a failure
        // from the epoch itself.
        if (TextUtils.isEmpty(dateStr)){
            timeStamp=0;
        }else{
            try{
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                Date date = sdf.parse(dateStr);
                timeStamp = date.getTime();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return timeStamp;
    }


    /**
     * 获取当前时间的格式
     */
    public static String getCurrentTimeStr(String dataFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dataFormat);
        Date    curDate   =   new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 获取当前时间的long型
     */
    public static String  getCurrentTimeLong (){

        //获取当前时间的毫秒数
        long  timeLong  =System.currentTimeMillis();
        return  timeLong+"";
    }

    /**
     *
     * @param startTime 开始日期
     * @param endTime 结束日期
     * @param week 周n
     * @param formatStr 初始时间戳的日期格式
     */
    public static List<String> getWeekDay(String startTime, String endTime, int week,String formatStr) {
        // The weekday is given in Calendar numbering, where Sunday is 1 and Saturday is 7. Both
        // ends of the range are inclusive, and each result is formatted with the same pattern that
        // was used for parsing.
        List<String>   dateList = new ArrayList<String>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        try {
            Date startDate = simpleDateFormat.parse(startTime);
            Date endDate = simpleDateFormat.parse(endTime);
            startCalendar.setTime(startDate);
            endCalendar.setTime(endDate);

            int startDayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);

            // This moves the start forward to the target weekday. For example, a start on Thursday
            // (5) with week 2 (Monday) gives 7 - 5 + 2 = 4 days, landing on Monday. A start
            // already on the target weekday is not moved.
            if (startDayOfWeek > week) {
                int distance = 7 - startDayOfWeek + week;
                startCalendar.add(Calendar.DAY_OF_MONTH,distance);
            } else if (startDayOfWeek < week) {
                int distance = week - startDayOfWeek;
                startCalendar.add(Calendar.DAY_OF_MONTH,distance);
            }

            while(startCalendar.getTime().compareTo(endCalendar.getTime()) <= 0){
                dateList.add(simpleDateFormat.format(startCalendar.getTime()));
                startCalendar.add(Calendar.DAY_OF_MONTH,7);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the method returns null, not an empty list, so callers must check
            // for null.
            dateList = null;
        }
        return dateList;
    }




    /**
     * 获取某个日期部分是星期几
     *
     * @return 星期日->星期六  1-7
     */
    public static int getDayOfWeek(long time) {
        // Sunday is 1, and the weekday is judged in the device's default time zone.
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * @param day   1-7
     */
    public static ArrayList<Date> main(Calendar start, Calendar end, int day) {
        // Unlike getWeekDay, this method counts the weekday from Monday as 1 to Sunday as 7. It
        // also advances the caller's start Calendar in place, so that object ends up one week past
        // the last date returned.
        int count=7;
        int dayOfWeek = start.get(Calendar.DAY_OF_WEEK);
        ArrayList<Date> calendars = new ArrayList<>();
        // Shifts start to the first day % 7 + 1 weekday (day 7 gives 1) on or after it.
        start.add(Calendar.DATE, (day % 7 + 1 - dayOfWeek + count) % count);
        // For example, a start on Wednesday (4) with day 5 maps to 6 (Friday). The shift is (6 - 4
        // + 7) % 7 = 2 days, and the method then collects every Friday up to and including end.
        while (start.getTime().compareTo(end.getTime()) <= 0) {
            calendars.add(start.getTime());
            start.add(Calendar.DATE, 7);
        }
        return calendars;
    }
}
