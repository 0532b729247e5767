/*
 * Date helpers built on SimpleDateFormat with Locale.CHINA: parse a string into a Date, format a
 * Date, rewrite a time string from one pattern to another by parsing and then formatting, and name
 * the weekday in Chinese. Blank or unparseable input gives null, an empty string or the input
 * unchanged rather than an exception.
 */
package com.obnetor.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具（SimpleDateFormat，每次新建，线程安全）。
 */
public final class TimeUtil {

    /** format(Date) 的默认格式 */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private TimeUtil() {
    }

    /**
     * 按 pattern 解析；空串或格式不符时返回 null
     */
    public static Date parse(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing, so an out-of-range field such as month 13 fails and gives null instead
        // of rolling over into the next year.
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String format(Date date) {
        return format(date, DEFAULT_PATTERN);
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 把 fromPattern 格式的时间串改写成 toPattern，例如 "2019-03-05 08:01:02" → "08:01:02"。
     * null/空串得到空串；解析不了时原样返回。
     */
    public static String format(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        Date parsed = parse(date, fromPattern);
        return parsed == null ? date : format(parsed, toPattern);
    }

    /**
     * 星期几（星期一 … 星期日）
     */
    public static String dayForWeekInChinese(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so subtracting SUNDAY gives an index from
        // 0 to 6; a Monday gives 2-1=1, 星期一.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }
}
