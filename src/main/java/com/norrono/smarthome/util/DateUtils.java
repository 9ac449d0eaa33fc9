package com.norrono.smarthome.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    public static final String PATTERN_FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null for null, empty or unparsable text.
     */
    public static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN_FULL, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True when date falls on today's calendar day (local time); false for null.
     */
    public static boolean isSameDay(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Today's hours from "00" up to the current hour, two digits each ("00", "01", ... "HH").
     */
    public static List<String> getCurDateLast() {
        List<String> hours = new ArrayList<>();
        int current = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i <= current; i++) {
            hours.add(String.format(Locale.getDefault(), "%02d", i));
        }
        return hours;
    }

    /**
     * The last 24 whole hours, oldest first and ending with the current hour, each as
     * "yyyy-MM-dd HH" (date and hour in the first 13 characters, hour at 11-12).
     */
    public static List<String> getLast24Hour() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, -23);
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(format.format(calendar.getTime()));
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        return hours;
    }

    /**
     * Formats a timestamp in seconds (as text) with format, "yyyy-MM-dd HH:mm:ss" when format is
     * null or empty. Empty or non-numeric input gives "".
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (TextUtils.isEmpty(seconds) || "null".equals(seconds)) {
            return "";
        }
        if (TextUtils.isEmpty(format)) {
            format = PATTERN_FULL;
        }
        try {
            long millis = Long.parseLong(seconds.trim()) * 1000L;
            return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
