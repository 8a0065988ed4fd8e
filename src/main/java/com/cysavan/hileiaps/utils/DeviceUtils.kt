package com.cysavan.hileiaps.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.ManifestUtils
import java.util.TimeZone

/** What KeepRequest reports of this device: model, network, battery, memory, storage, app. */
object DeviceUtils {
    data class DeviceInfo(
        val model: String,
        val connectionType: String,
        val batteryLevel: Int,
        val batteryTemperature: Float,
        val memorySize: Long,
        val freeMemory: Long,
        val storageSize: Long,
        val freeStorage: Long,
        val timezone: String,
        val packageName: String,
        val applicationName: String,
        val appVersion: String
    )

    @JvmStatic
    fun getDevice(): DeviceInfo {
        val context = LeiaBoxUtils.getContext()
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
        val temperature = (battery?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10f
        val memory = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        val stat = StatFs(Environment.getDataDirectory().path)
        return DeviceInfo(
            Build.MODEL, connectionType(context), if (level < 0 || scale <= 0) -1 else level * 100 / scale, temperature,
            memory.totalMem, memory.availMem, stat.totalBytes, stat.availableBytes, TimeZone.getDefault().id,
            context.packageName, context.applicationInfo.loadLabel(context.packageManager).toString(),
            ManifestUtils.getVersionName(context)
        )
    }

    private fun connectionType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }
}
