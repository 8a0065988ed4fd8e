package com.cysavan.hileiaps.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.drasarex.keeplive.util.PermissionHelper

object ActivityExt {
    /** Asks the user to put the app on the battery optimization whitelist, unless it is on it already. */
    @SuppressLint("BatteryLife")
    @JvmStatic
    fun addDozeWhite(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionHelper.isIgnoringBatteryOptimizations(activity)) return
        try {
            activity.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                .setData(Uri.parse("package:" + activity.packageName)))
        } catch (e: Exception) {
            DebugUtils.loge("addDozeWhite: $e")
        }
    }
}
