/*
 * Keeps the process-wide Application and activity-stack callbacks so upgrade code can reach the
 * app and its current top activity without a context of its own. regist records them once; later
 * calls are ignored, even with another application.
 */
package com.privobex.ids.service;

import android.app.Activity;
import android.app.Application;

import com.zendador.cloud.platform.strategy.core.sdk.DefaultActivityStackLifecycleCallbacksImpl;
import com.zendador.cloud.platform.strategy.core.sdk.ForegroundCallbacks;

import java.lang.ref.WeakReference;

public class UpdateAppLifeCycle {
    private static final UpdateAppLifeCycle INSTANCE = new UpdateAppLifeCycle();
    private WeakReference<DefaultActivityStackLifecycleCallbacksImpl> appLifeCycleWeakReference;
    private Application mApp;
    private boolean isRegist=false;
    private UpdateAppLifeCycle() {
    }

    public static UpdateAppLifeCycle get() {
        return INSTANCE;
    }
    public void regist(Application app){
        if(!isRegist) {
            isRegist=true;
            DefaultActivityStackLifecycleCallbacksImpl activityLifecycleCallbacks = ForegroundCallbacks.get(app);
            appLifeCycleWeakReference = new WeakReference<>(activityLifecycleCallbacks);
            mApp=app;
        }
    }
    /**
     * Null before regist, or once the weakly held callbacks are collected.
     */
    public Activity getTopActivity() {
        if (appLifeCycleWeakReference!=null&&appLifeCycleWeakReference.get() != null) {
            return appLifeCycleWeakReference.get().topActivity;
        } else {
            return null;
        }
    }

    /**
     * Null until regist runs, which the helper's constructor and cancel check depend on.
     */
    public Application getApp() {
        return mApp;
    }
}
