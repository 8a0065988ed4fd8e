package com.cysavan.publiclib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static String getCurTimeString() {
        return milliseconds2String(System.currentTimeMillis());
    }

    public static String milliseconds2String(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    public static long string2Milliseconds(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** Seconds from start to end, both "yyyy-MM-dd HH:mm:ss"; -1 if one does not parse. */
    public static long getIntervalTime(String end, String start) {
        long e = string2Milliseconds(end), s = string2Milliseconds(start);
        return e < 0 || s < 0 ? -1 : Math.abs(e - s) / 1000;
    }
}
