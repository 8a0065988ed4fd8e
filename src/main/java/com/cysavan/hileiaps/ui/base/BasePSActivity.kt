/*
 * Base for the call screens that adds a main-thread coroutine scope and helpers to start and stop
 * the ring, optionally with vibration.
 */
package com.cysavan.hileiaps.ui.base

import androidx.appcompat.app.AppCompatActivity

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.utils.VibrateUtils
import com.cysavan.publiclib.utils.SoundPlayUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

abstract class BasePSActivity() : AppCompatActivity(),
    IPSActivity,
    CoroutineScope by MainScope() {

    /**
     * The ring always plays; vibration starts only when both the argument and the global vibrate
     * switch are true.
     */
    fun playRingAndVibrate(vibrate: Boolean = false) {
        SoundPlayUtil.getInstance(applicationContext).playRing()

        if (vibrate && MiriRenPS.SDKConfig.vibrateOnOff) VibrateUtils.rhythmVibrate()
    }

    /**
     * Mirrors playRingAndVibrate, so passing the same flag stops what was started.
     */
    fun stopRingAndVibrate(vibrate: Boolean = false) {
        SoundPlayUtil.getInstance(applicationContext).stopRing()

        if (vibrate && MiriRenPS.SDKConfig.vibrateOnOff) VibrateUtils.cancel()
    }
}
