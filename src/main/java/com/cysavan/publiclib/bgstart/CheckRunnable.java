/*
 * Runs as a delayed check that asks CustomActivityManager whether the activity named by mClassName
 * exists, then passes the answer to a listener. A caller marks the check as pending with
 * setPostDelayIsRunning, and run clears that mark when it fires. clearListener stops a later run
 * from reporting.
 */
package com.cysavan.publiclib.bgstart;

import android.text.TextUtils;

import com.miriren.common.utils.XLog;
import com.cysavan.publiclib.bgstart.api.ActivityCheckListener;

public class CheckRunnable implements Runnable {
    private final String mClassName;
    private ActivityCheckListener mListener;
    /**
     * True between a caller marking the check as posted and run executing.
     */
    private boolean mPostDelayIsRunning;

    public CheckRunnable(String className, ActivityCheckListener listener) {
        mClassName = className;
        mListener = listener;
    }

    @Override
    public void run() {
        mPostDelayIsRunning = false;
        XLog.e("BgStart", "CheckRunnable");

        // 判断目标Activity是否存在原来的activities中
        ActivityCheckListener listener = mListener;
        if (listener != null) {
            listener.startResult(isComingCallActivityExist());
        }
    }

    /**
     * 目标Activity 是否显示在顶部
     */
    private boolean isActivityOnTop() {
        String topActivity = CustomActivityManager.getTopActivity();
        // A substring match, so a null or empty top activity gives false, and any name containing
        // mClassName counts.
        boolean ret = !TextUtils.isEmpty(topActivity) && topActivity.contains(mClassName);
        XLog.e("BgStart", "mClassName: %s, topActivity :%s", mClassName, topActivity);
        return ret;
    }

    /**
     * 本应用内部，是否来电页面存在
     */
    private boolean isComingCallActivityExist() {
        return CustomActivityManager.isExistActivity(mClassName);
    }

    public void setPostDelayIsRunning(boolean postDelayIsRunning) {
        mPostDelayIsRunning = postDelayIsRunning;
    }

    public boolean isPostDelayIsRunning() {
        return mPostDelayIsRunning;
    }

    public void clearListener() {
        mListener = null;
    }
}
