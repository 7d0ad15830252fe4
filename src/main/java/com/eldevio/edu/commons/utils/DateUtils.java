/*
 * Formats and parses dates with a fresh SimpleDateFormat in the China locale on each call, so no
 * formatter is shared between threads. The other helpers build on stringtoDate and dateToString:
 * list times relative to local midnight, relative age text for comments, and second counts shown
 * as clock durations. Parsing and the Calendar checks use the device's default time zone.
 */
package com.eldevio.edu.commons.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按格式解析日期，解析失败返回null
     */
    public static Date stringtoDate(String date, String format) {
        try {
            // DateFormat.parse(String) only needs to match the start of the text, so characters
            // after the pattern, such as fractional seconds, are ignored rather than causing a
            // failure.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 当前日期
     */
    public static String getCurrDate(String format) {
        return dateToString(new Date(), format);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return getCurrDate(DATE_TIME);
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 的时间转换成format格式，失败时原样返回
     */
    public static String getConversionTime(String date, String format) {
        Date d = stringtoDate(date, DATE_TIME);
        return d == null ? date : dateToString(d, format);
    }

    /**
     * 聊天、列表时间：今天 HH:mm，昨天 昨天 HH:mm，今年 MM-dd HH:mm，往年 yyyy-MM-dd HH:mm
     */
    public static String getNewChatTime(long timeMillis) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        int year = today.get(Calendar.YEAR);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        Date date = time.getTime();
        // today now holds local midnight. Because the test is "not before", future times also show
        // as HH:mm.
        if (!time.before(today)) {
            return dateToString(date, "HH:mm");
        }
        // Moves the cutoff back to yesterday's midnight; for example, at 09:00 a time of 23:30 the
        // evening before lands here.
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (!time.before(today)) {
            return "昨天 " + dateToString(date, "HH:mm");
        }
        // Anything older that falls in the current calendar year drops the year; earlier years
        // keep it.
        if (time.get(Calendar.YEAR) == year) {
            return dateToString(date, "MM-dd HH:mm");
        }
        return dateToString(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 评论、回复时间：刚刚、N分钟前、N小时前、N天前，超过30天显示 yyyy-MM-dd；
     * 时间为空或解析失败返回""
     */
    public static String getAccurateTime(String date) {
        if (date == null) {
            return "";
        }
        // Replacing T lets an ISO-style value, with T between the date and the time, parse with
        // the space-separated pattern.
        Date d = stringtoDate(date.replace("T", " "), DATE_TIME);
        if (d == null) {
            return "";
        }
        // Integer division floors the values: 59 s is 0 minutes, 90 minutes gives 1 hour and 1500
        // minutes gives 1 day. A future time yields zero or a negative value and falls into the
        // first branch.
        long minutes = (System.currentTimeMillis() - d.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return dateToString(d, "yyyy-MM-dd");
    }

    /**
     * 秒数转时长：不足一小时 mm:ss，否则 HH:mm:ss
     */
    public static String cal(int second) {
        // For example, 3725 s gives 1 h, 2 min and 5 s, which prints "01:02:05", while 125 s
        // prints "02:05". %02d only pads, so 100 or more hours print three digits.
        int h = second / 3600;
        int m = second % 3600 / 60;
        int s = second % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
