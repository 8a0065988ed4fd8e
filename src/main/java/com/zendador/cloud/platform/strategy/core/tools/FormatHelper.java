/*
 * Formats a count of seconds as Chinese hours, minutes and seconds text.
 */
package com.zendador.cloud.platform.strategy.core.tools;

/**
 * 数据格式化工具
 *
 */
public class FormatHelper {

    /**
     * 传入 second, 获取其时间格式
     *
     * @param secondsTime 总时间
     */
    public static String time(long secondsTime) {
        String time = "";
        if (secondsTime < 60) {
            time = secondsTime + "秒";
        } else if (secondsTime >= 60 && secondsTime < 3600) {
            time = (secondsTime / 60) + "分" + (secondsTime % 60) + "秒";
        } else {
            // For 3725, the hours are 3725/3600=1, the remainder 125 gives 125/60=2 minutes and 5
            // seconds, so the result is "1小时2分5秒".
            time = (secondsTime / 3600) + "小时" + (secondsTime % 3600) / 60 + "分" + (secondsTime % 3600) % 60 + "秒";
        }
        return time;
    }

}
