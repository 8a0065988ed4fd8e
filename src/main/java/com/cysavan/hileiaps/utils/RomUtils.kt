package com.cysavan.hileiaps.utils

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.provider.Settings

/** Which phone maker's system this is, and whether the app may start screens from the background. */
object RomUtils {
    const val OTHER = 0
    const val MIUI = 1
    const val FLYME = 2
    const val ANDROID_M = 3

    @JvmStatic
    fun isVivo(): Boolean = Build.MANUFACTURER.equals("vivo", true)

    @JvmStatic
    fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("Xiaomi", true)

    @JvmStatic
    fun isMiUIV7OrAbove(): Boolean = isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    @JvmStatic
    fun getLightStatusBarAvailableRomType(): Int = when {
        isMiUIV7OrAbove() -> MIUI
        Build.MANUFACTURER.equals("Meizu", true) -> FLYME
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> ANDROID_M
        else -> OTHER
    }

    /**
     * Whether the app may open a screen while in the background: it may draw over other apps, or
     * (on Xiaomi and vivo) the maker's background-start switch is on.
     */
    @JvmStatic
    fun isBackgroundStartAllowed(context: Context): Boolean {
        if (Settings.canDrawOverlays(context)) return true
        if (isXiaomi()) {
            return try {
                val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val m = AppOpsManager::class.java.getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
                m.invoke(ops, 10021, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                false
            }
        }
        return false
    }
}
