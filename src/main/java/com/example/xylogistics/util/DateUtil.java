/*
 * Each method builds its own SimpleDateFormat or Calendar, so calls share no formatter state. Day
 * arithmetic uses the device's default time zone. get7week and get7date walk the same seven days
 * from today, so the same index in each list refers to the same day.
 */
package com.example.xylogistics.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the screens show and send them: "yyyy-MM-dd" (the date pickers and the server),
 * "yyyy/MM/dd" (the query dialogs' labels, the "2" methods) and "yyyy-MM-dd HH:mm:ss" (visit
 * start times).
 */
public class DateUtil {

    private static final String YYYY_MM_DD = "yyyy-MM-dd";
    private static final String YYYY_MM_DD2 = "yyyy/MM/dd";
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, because Sunday is 1 in Calendar.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * One day in milliseconds (86,400,000).
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Formatting never throws ParseException, but the declared exception still has to be handled
     * by callers.
     */
    public static String getDateForYYYY_MM_DD(Date date) throws ParseException {
        return new SimpleDateFormat(YYYY_MM_DD, Locale.CHINA).format(date);
    }

    /**
     * parse(String) reads a date from the start of the text and ignores anything after it.
     */
    public static Date getDateForYYYY_MM_DD(String date) throws ParseException {
        return new SimpleDateFormat(YYYY_MM_DD, Locale.CHINA).parse(date);
    }

    public static String getDateForYYYY_MM_DD2(Date date) throws ParseException {
        return new SimpleDateFormat(YYYY_MM_DD2, Locale.CHINA).format(date);
    }

    public static Date getDateForYYYY_MM_DD2(String date) throws ParseException {
        return new SimpleDateFormat(YYYY_MM_DD2, Locale.CHINA).parse(date);
    }

    //date前后偏移day天，如 offsetDay(今天, -6) 为六天前
    public static Date offsetDay(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries over month and year boundaries, so going back six days from early
        // in a month lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    //从start到end相隔的天数，end早于start时为负
    public static int getGapCount(Date start, Date end) {
        // Both ends are moved to midnight first, so the time of day does not count: 23:00 to 01:00
        // the next day gives 1. Rounding absorbs 23- or 25-hour days at daylight-saving changes.
        return (int) Math.round((dayStart(end) - dayStart(start)) / (double) DAY);
    }

    private static long dayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    //"yyyy-MM-dd"转毫秒，无法解析时为0
    public static long getLongFromString(String date) {
        try {
            return getDateForYYYY_MM_DD(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers get 0 when the text cannot be parsed.
            return 0;
        }
    }

    //本月第一天，按pattern格式化
    public static String getThisMonthStart(String pattern) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes; the time stays at now, which does not show with a date-only
        // pattern.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    //从start("yyyy-MM-dd HH:mm:ss")到现在经过的时长，格式 "HH:mm:ss"
    public static String dateDiff(String start) {
        long diff;
        try {
            diff = System.currentTimeMillis()
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(start).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // An unreadable start gives "00:00:00".
            diff = 0;
        }
        // A start time in the future is clamped to zero. Hours are not wrapped at 24, so 90061
        // seconds becomes "25:01:01".
        long seconds = Math.max(diff, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    //今天起7天的显示名："今天"、"明天"，其后为 "MM月dd日 周X"
    public static List<String> get7week() {
        List<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            if (i == 0) {
                list.add("今天");
            } else if (i == 1) {
                list.add("明天");
            } else {
                // Labels from day 2 on use the calendar, which has already been moved forward i
                // days.
                list.add(format.format(calendar.getTime()) + " " + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            }
            // Moving forward after each entry keeps entry i on today + i, even for the two fixed
            // labels.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    //与get7week同序的7天日期 "yyyy-MM-dd"
    public static List<String> get7date() {
        List<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // Starts on today, like get7week, so the positions in the two lists match.
            list.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
