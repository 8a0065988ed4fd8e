/*
 * Small helpers that check whether a yyyy-MM-dd style date is today or later, format today in that
 * shape, and map a null string to an empty one.
 */
package com.privobex.fenretec_core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EntityStringParseUtil {

    /**
     * Treats null or empty as valid. Otherwise it joins the first three dash-separated parts and
     * parses them as one number, so "2030-01-05" gives 20300105, and compares that with today's
     * yyyyMMdd value. Non-numeric parts throw NumberFormatException.
     */
    public static boolean isValidDate(String o) {
        if (o == null || o.isEmpty()) return true;
        String date = o;
        String[] eights = date.split("-");
        if (eights.length < 3) {
            return false;
        }
        int _date = Integer.parseInt(eights[0] + eights[1] + eights[2]);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        int todays = Integer.parseInt(simpleDateFormat.format(new Date()));
        return _date >= todays;
    }

    public static String getDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(date);
    }

    public static String parseStringValue(String value) {
        return null == value ? "" : value;
    }
}
