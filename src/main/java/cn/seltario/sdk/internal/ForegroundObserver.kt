package cn.seltario.sdk.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Reports whether the application has a started activity: true when the first one starts, false
 * when the last one stops. close stops the reports.
 */
internal class ForegroundObserver(
    private val application: Application,
    private val changed: (Boolean) -> Unit,
) : Application.ActivityLifecycleCallbacks {
    private var started = 0

    init { application.registerActivityLifecycleCallbacks(this) }

    fun close() = application.unregisterActivityLifecycleCallbacks(this)

    override fun onActivityStarted(activity: Activity) { if (started++ == 0) changed(true) }
    override fun onActivityStopped(activity: Activity) { if (started > 0 && --started == 0) changed(false) }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
