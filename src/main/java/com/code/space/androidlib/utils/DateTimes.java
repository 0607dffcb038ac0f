/*
 * Date and time helpers pinned to the Asia/Shanghai zone and Locale.CHINA. A single shared
 * SimpleDateFormat serves both date2String and string2Date; each call re-applies its pattern, so
 * both methods are synchronized to stop callers from changing each other's pattern mid-format.
 * getDateFormat returns independent instances instead.
 */
package com.code.space.androidlib.utils;

import com.code.space.androidlib.debug.Ex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Description 时间工具类
 */

public class DateTimes {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final long MILLIS_SECOND = 1000L;
    public static final long MILLIS_MINUTE = MILLIS_SECOND*60L;
    public static final long MILLIS_HOUR = MILLIS_MINUTE*60L;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long MILLIS_DAY = MILLIS_HOUR*24L;

    /**
     * SimpleDateFormat is not thread-safe, and applyPattern mutates it. Every use must hold the
     * class lock.
     */
    private static SimpleDateFormat df = new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA);
    private static TimeZone tz;

    static {
        try {
            tz = getChinaTimeZone();
            df.setTimeZone(tz);
        } catch (Exception e) {
            Ex.throwE(e);
        }
    }

    public static TimeZone getChinaTimeZone() {
        try {
            return TimeZone.getTimeZone("Asia/Shanghai");
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return TimeZone.getDefault();
    }

    public static DateFormat getDateFormat(String pattern) {
        DateFormat ret = new SimpleDateFormat(pattern, Locale.CHINA);
        // tz stays null only if the static initializer failed. In that case the new format keeps
        // the JVM default zone.
        if (tz != null) {
            ret.setTimeZone(tz);
        }
        return ret;
    }

    /**
     * DateFormat.format accepts a Date or a Number of epoch milliseconds. Any other object throws
     * IllegalArgumentException.
     */
    public static synchronized String date2String(String pattern, Object date) {
        df.applyPattern(pattern);
        return df.format(date);
    }

    public synchronized static Date string2Date(String pattern, String dateStr) {
        // A null input returns null without touching the shared formatter.
        if (dateStr == null) {
            return null;
        }
        try {
            df.applyPattern(pattern);
            return df.parse(dateStr);
        } catch (Exception e) {
            Ex.throwE(e);
        }
        return null;
    }
}
