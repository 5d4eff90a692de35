/*
 * Formats a millisecond timestamp as a time of day if it falls on today's date, and as a date
 * otherwise.
 */
package com.cydetia.view.im.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示工具
 */
public class TimeUtils {

    /**
     * 当天显示 "HH:mm"，其他日期显示 "yyyy-MM-dd"
     */
    public static String getTimeShowString(long time) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String day = dayFormat.format(new Date(time));
        // Compares date strings in the default time zone: a time from today at 09:05 gives
        // "09:05", while a time from yesterday gives its yyyy-MM-dd date.
        if (day.equals(dayFormat.format(new Date()))) {
            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        return day;
    }
}
