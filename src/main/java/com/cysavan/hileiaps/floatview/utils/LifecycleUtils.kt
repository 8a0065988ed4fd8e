package com.cysavan.hileiaps.floatview.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cysavan.publiclib.base.AppManager

/**
 * Counts the started activities, to tell whether the app is in the background, and keeps the
 * activity stack of AppManager (the current activity the SDK's flow navigates from).
 */
object LifecycleUtils {
    private var started = 0
    private var registered: Application? = null

    @JvmStatic
    fun setLifecycleCallbacks(application: Application) {
        if (registered === application) return
        registered = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { started++ }
            override fun onActivityStopped(activity: Activity) { if (started > 0) started-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { AppManager.getAppManager().addActivity(activity) }
            override fun onActivityResumed(activity: Activity) { AppManager.getAppManager().addActivity(activity) }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) { AppManager.getAppManager().removeActivity(activity) }
        })
    }

    @JvmStatic
    fun isBackground(): Boolean = started == 0

    @JvmStatic
    fun isForeground(): Boolean = started > 0
}
