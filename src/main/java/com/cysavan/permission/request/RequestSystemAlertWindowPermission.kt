/*
 * Handles the draw-over-other-apps step of a permission chain. It records the permission as
 * granted below Android 6.0, finishes if it is already allowed or no explain callback exists, and
 * otherwise hands the permission to an explain callback.
 */
package com.cysavan.permission.request

import android.Manifest
import android.os.Build
import android.provider.Settings

class RequestSystemAlertWindowPermission(permissionBuilder: PermissionBuilder) :
    BaseTask(permissionBuilder) {

    override fun request() {
        if (!pb.shouldRequestSystemAlertWindowPermission()) {
            finish()
            return
        }
        // Either check alone takes this branch. For example, a device on API 30 with
        // targetSdkVersion 22 still lands here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || pb.targetSdkVersion < Build.VERSION_CODES.M) {
            // 低于 Android 6.0 时该权限默认授予，直接保存进已授予列表中
            pb.grantedPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW)
            // 将该权限从特殊权限列表中去除
            pb.specialPermissions.remove(Manifest.permission.SYSTEM_ALERT_WINDOW)
            finish()
            return
        }
        // Only API 23+ reaches this line, where Settings.canDrawOverlays exists.
        if (Settings.canDrawOverlays(pb.activity)) {
            finish()
        } else if (pb.explainReasonCallback == null && pb.explainReasonCallbackWithBeforeParam == null) {
            finish()
        } else {
            val permissions: MutableList<String> = ArrayList()
            permissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW)
            // When both callbacks are set, this one wins and receives true as its extra argument.
            if (pb.explainReasonCallbackWithBeforeParam != null) {
                pb.explainReasonCallbackWithBeforeParam!!.onExplainReason(
                    getExplainScope(),
                    permissions, true
                )
            } else {
                pb.explainReasonCallback!!.onExplainReason(getExplainScope(), permissions)
            }
        }
    }

    override fun requestAgain(permissions: MutableList<String>) {
        // The permissions argument is ignored, and the builder is handed this task instead.
        pb.requestSystemAlertWindowPermissionNow(this)
    }
}
