package com.cysavan.hileiaps.utils

import android.content.Context
import android.os.Vibrator
import com.cysavan.publiclib.utils.LeiaBoxUtils

/** The ringing vibration of an incoming call. */
object VibrateUtils {
    private val pattern = longArrayOf(0, 1000, 1000)

    private fun vibrator(): Vibrator? = LeiaBoxUtils.getContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    @JvmStatic
    @Suppress("DEPRECATION")
    fun rhythmVibrate() {
        vibrator()?.takeIf { it.hasVibrator() }?.vibrate(pattern, 1)
    }

    @JvmStatic
    fun cancel() {
        vibrator()?.cancel()
    }
}
