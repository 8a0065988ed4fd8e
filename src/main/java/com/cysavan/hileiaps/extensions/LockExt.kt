package com.cysavan.hileiaps.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.PowerManager

/** Holds the CPU awake (while the screen is off): the lock given if it is held, else a new one. */
fun acquirePartialWakeLock(context: Context, lock: PowerManager.WakeLock?, tag: String): PowerManager.WakeLock? {
    if (lock?.isHeld == true) return lock
    val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return lock
    return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag).apply { acquire() }
}

/** Keeps the Wi-Fi radio on at full performance: the lock given if it is held, else a new one. */
@Suppress("DEPRECATION")
@SuppressLint("WifiManagerLeak")
fun acquireFullHighWifiLock(context: Context, lock: WifiManager.WifiLock?, tag: String): WifiManager.WifiLock? {
    if (lock?.isHeld == true) return lock
    val wm = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return lock
    return wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, tag).apply { acquire() }
}

fun PowerManager.WakeLock.safeRelease() {
    if (isHeld) release()
}

fun WifiManager.WifiLock.safeRelease() {
    if (isHeld) release()
}
