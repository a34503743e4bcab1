/*
 * Formats and parses timestamps as strings in three patterns: underscore-separated for file names,
 * "yyyy-MM-dd HH:mm:ss" for display, and "yyyy-MM-dd" for dates alone. It also counts whole days
 * between two millisecond values. The formatters for file names and display are shared static
 * instances, while the date-only formatter is created on each call.
 */
package com.zentevel.lxm.atr1600.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
    private static final DateFormat nowTimeToPhotoFileDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");//使用文件名后缀
    private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final DateFormat fileTimeFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    public static String getNowTimeToPhotoFile() {
        return nowTimeToPhotoFileDateFormat.format(new Date());
    }

    public static String getNowTimeToPhotoFile(long mCurrentTime) {
        // DateFormat.format accepts a Number, so the long is taken as milliseconds since the
        // epoch.
        return nowTimeToPhotoFileDateFormat.format(mCurrentTime);
    }

    public static long parseNowTimeToPhotoFile(String  time) {
        Date date = null;
        try {
            date = nowTimeToPhotoFileDateFormat.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A string that does not match the pattern gives 0, which is also the value for the epoch
        // itself.
        return date == null ? 0 : date.getTime();
    }

    public static String getNowTime() {
        return dateTimeFormat.format(new Date());
    }

    public static String getTime(long mCurrentTime) {
        return dateTimeFormat.format(new Date(mCurrentTime));
    }

    public static long parseTime(String  time) {
        Date date = null;
        try {
            date = dateTimeFormat.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // As with the file-name parser, failure gives 0 instead of throwing.
        return date == null ? 0 : date.getTime();
    }

    public static String getTimeByLong(long mCurrentTime) {
        return fileTimeFormat.format(new Date(mCurrentTime));
    }

    /**
     * 获取日期(时间截取)
     */
    public static String getDate2() {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dataFormat.format(new Date());
        return time;
    }

    public static String getDate2(long mCurrentTime) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dataFormat.format(mCurrentTime);
        return time;
    }

    public static int differentDaysByMillisecond(long time1, long time2)
    {
        // One day is 86,400,000 ms, which fits in an int. Integer division truncates toward zero:
        // a difference of 129,600,000 ms (1.5 days) gives 1, and -129,600,000 gives -1.
        return (int) ((time2 - time1) / (1000 * 3600 * 24));
    }
}
