/*
 * Filters repeated taps: one shared instance remembers the last view id and tap time, and a tap
 * passes only if it is on another view or more than 500 ms after the last tap.
 */
package com.zendador.cloud.platform.strategy.core.tools;

/**
 * 双击点击控制
 * */
public class ShortTimeDoubleClickCheckUtil {

    private int viewId = -1;
    private long time = -1;

    public static ShortTimeDoubleClickCheckUtil getInstance(){
        return ShortTimeDoubleClickCheckUtilInstance.instance;
    }

    private static class ShortTimeDoubleClickCheckUtilInstance{
        private static final ShortTimeDoubleClickCheckUtil instance = new ShortTimeDoubleClickCheckUtil();
    }

    /**
     * 500毫秒内再次点击同一个控件被认为是双击，返回false；否则返回true
     */
    public synchronized boolean checkViewClick(int id){
        boolean result = false;
        long currentTime = System.currentTimeMillis();
        if(id != viewId || currentTime - time > 500){
            result = true;
        }
        // Recorded even when rejected, so taps every 400 ms on one view keep being rejected.
        viewId = id;
        time = currentTime;
        return result;
    }
}
