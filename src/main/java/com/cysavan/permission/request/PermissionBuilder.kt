package com.cysavan.permission.request

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * A permission request being built and run: the runtime permissions go through the system dialog,
 * the overlay and write-settings permissions through their settings screens, one task after the
 * other; the callback gets the result.
 */
class PermissionBuilder(@JvmField val activity: FragmentActivity, permissions: List<String>) {
    @JvmField val normalPermissions: MutableSet<String> = LinkedHashSet()
    @JvmField val specialPermissions: MutableSet<String> = LinkedHashSet()
    @JvmField val grantedPermissions: MutableSet<String> = LinkedHashSet()
    @JvmField val deniedPermissions: MutableSet<String> = LinkedHashSet()
    @JvmField val targetSdkVersion: Int = activity.applicationInfo.targetSdkVersion
    @JvmField var explainReasonBeforeRequest = false
    @JvmField var explainReasonCallback: ExplainReasonCallback? = null
    @JvmField var explainReasonCallbackWithBeforeParam: ExplainReasonCallbackWithBeforeParam? = null
    private var requestCallback: RequestCallback? = null

    init {
        for (p in permissions) {
            if (p == Manifest.permission.SYSTEM_ALERT_WINDOW || p == Manifest.permission.WRITE_SETTINGS) specialPermissions.add(p)
            else normalPermissions.add(p)
        }
    }

    fun explainReasonBeforeRequest(): PermissionBuilder {
        explainReasonBeforeRequest = true
        return this
    }

    fun onExplainRequestReason(callback: ExplainReasonCallbackWithBeforeParam): PermissionBuilder {
        explainReasonCallbackWithBeforeParam = callback
        return this
    }

    fun request(callback: RequestCallback?) {
        requestCallback = callback
        val tasks = listOf(RequestNormalPermission(this), RequestSystemAlertWindowPermission(this), RequestWriteSettingsPermission(this))
        for (i in 0 until tasks.size - 1) tasks[i].next = tasks[i + 1]
        tasks[0].request()
    }

    fun shouldRequestSystemAlertWindowPermission() = specialPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)

    fun shouldRequestWriteSettingsPermission() = specialPermissions.contains(Manifest.permission.WRITE_SETTINGS)

    internal fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    internal fun requestNormalPermissionsNow(permissions: List<String>, task: BaseTask) {
        fragment().requestNow(permissions, task)
    }

    fun requestSystemAlertWindowPermissionNow(task: BaseTask) {
        fragment().requestSpecialNow(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, task) {
            if (Settings.canDrawOverlays(activity)) Manifest.permission.SYSTEM_ALERT_WINDOW else null
        }
    }

    fun requestWriteSettingsPermissionNow(task: BaseTask) {
        fragment().requestSpecialNow(Settings.ACTION_MANAGE_WRITE_SETTINGS, task) {
            if (Settings.System.canWrite(activity)) Manifest.permission.WRITE_SETTINGS else null
        }
    }

    /** Ends the request: every permission asked for is granted or denied. */
    internal fun endRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldRequestSystemAlertWindowPermission() && Settings.canDrawOverlays(activity)) grantedPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW)
            if (shouldRequestWriteSettingsPermission() && Settings.System.canWrite(activity)) grantedPermissions.add(Manifest.permission.WRITE_SETTINGS)
        }
        val denied = (normalPermissions + specialPermissions).filter { it !in grantedPermissions }
        deniedPermissions.addAll(denied)
        activity.supportFragmentManager.findFragmentByTag(InvisibleFragment.TAG)?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        requestCallback?.onResult(denied.isEmpty(), grantedPermissions.toList(), denied)
    }

    private fun fragment(): InvisibleFragment {
        val fm = activity.supportFragmentManager
        (fm.findFragmentByTag(InvisibleFragment.TAG) as? InvisibleFragment)?.let { return it }
        val fragment = InvisibleFragment()
        fm.beginTransaction().add(fragment, InvisibleFragment.TAG).commitNowAllowingStateLoss()
        return fragment
    }
}
