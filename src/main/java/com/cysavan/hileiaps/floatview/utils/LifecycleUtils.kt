package com.cysavan.hileiaps.floatview.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Counts the started activities, to tell whether the app is in the background. */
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
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @JvmStatic
    fun isBackground(): Boolean = started == 0

    @JvmStatic
    fun isForeground(): Boolean = started > 0
}
