/*
 * Formats a millisecond duration as zero-padded hours, minutes and seconds, e.g. 3725000 becomes
 * 01:02:05; 100 hours or more print all their digits.
 */
package com.cysavan.presentation.utils;

/**
 *
 * 描述:
 *   时间转换工具
 */
public class TimeUtil {
    private static String recordString = "%1$s:%2$s:%3$s";
    public static String formatTime(long duration) {
        if (duration == 0) {
            return "00:00:00";
        }
        long hour = duration / (60 * 60 * 1000);
        long minutes = (duration - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (duration - hour * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
        return String.format(recordString,
                hour < 10 ? "0" + hour : hour,
                minutes < 10 ? "0" + minutes : minutes,
                second < 10 ? "0" + second : second);
    }
}
