/*
 * Handles the modify-system-settings step of a permission chain. Below Android 6.0 it stores the
 * permission as granted, and it finishes if writing is already allowed or no explain callback
 * exists. Otherwise it passes the permission to an explain callback.
 */
package com.cysavan.permission.request

import android.Manifest
import android.os.Build
import android.provider.Settings

class RequestWriteSettingsPermission(permissionBuilder: PermissionBuilder) :
    BaseTask(permissionBuilder) {

    override fun request() {
        if (!pb.shouldRequestWriteSettingsPermission()) {
            finish()
            return
        }
        // A device on API 30 with targetSdkVersion 22 still takes this branch, because either
        // condition suffices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || pb.targetSdkVersion < Build.VERSION_CODES.M) {
            // 低于 Android 6.0 时该权限默认授予，直接保存进已授予列表中
            pb.grantedPermissions.add(Manifest.permission.WRITE_SETTINGS)
            // 将该权限从特殊权限列表中去除
            pb.specialPermissions.remove(Manifest.permission.WRITE_SETTINGS)
            finish()
            return
        }
        // Only API 23+ reaches this line, where Settings.System.canWrite is available.
        if (Settings.System.canWrite(pb.activity)) {
            finish()
        } else if (pb.explainReasonCallback == null && pb.explainReasonCallbackWithBeforeParam == null) {
            finish()
        } else {
            val permissions: MutableList<String> = ArrayList()
            permissions.add(Manifest.permission.WRITE_SETTINGS)
            // The callback with the extra argument takes precedence and is given true for it.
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
        // Re-requesting ignores the given list and delegates to the builder with this task.
        pb.requestWriteSettingsPermissionNow(this)
    }
}
