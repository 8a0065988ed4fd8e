package com.cysavan.publiclib.bgstart;

import android.app.Activity;

import com.cysavan.publiclib.base.AppManager;

import java.lang.ref.WeakReference;

/** The app's activity stack as AppManager keeps it, by class name. */
final class CustomActivityManager {
    private CustomActivityManager() {
    }

    static String getTopActivity() {
        Activity top = AppManager.getAppManager().currentActivity();
        return top != null ? top.getClass().getName() : "";
    }

    static boolean isExistActivity(String className) {
        for (WeakReference<Activity> ref : AppManager.getAppManager().getActivityList()) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing() && a.getClass().getName().contains(className)) return true;
        }
        return false;
    }
}
