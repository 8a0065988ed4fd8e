package com.zendador.cloud.platform.strategy.core.kit.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as texts. */
public final class DateUtils {

    private DateUtils() {}

    /** The time stamp (milliseconds) in the pattern. */
    public static String TimeStamp2Date(long timeStamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeStamp));
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTime() {
        return getNowTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String getNowTime(String pattern) {
        return TimeStamp2Date(System.currentTimeMillis(), pattern);
    }

    /** Whether the time ("yyyy-MM-dd HH:mm:ss", as the connections are stamped) falls on today's date. */
    public static boolean isToday(String time) throws java.text.ParseException {
        Calendar then = Calendar.getInstance();
        then.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time));
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
