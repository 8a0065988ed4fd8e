package com.cysavan.hileiaps.utils.process

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils

/** Detects the app's switches between foreground and background (counting started activities) and logs them. */
class AppLifecycleRegister : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var application: Application? = null

    fun register() {
        application = LeiaBoxUtils.getContext().applicationContext as? Application
        application?.registerActivityLifecycleCallbacks(this)
    }

    fun close() {
        application?.unregisterActivityLifecycleCallbacks(this)
        application = null
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) DebugUtils.logI("app foreground", 1)
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0 && --started == 0) DebugUtils.logI("app background", 1)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
