/*
 * Wraps a one-shot cancel callback; cancel runs on the main thread only and clears the callback
 * before invoking it, so repeated calls do nothing.
 */
package cn.seltario.sdk

import android.os.Looper

class SeltaRioScanToken internal constructor(private var cancellation: (() -> Unit)?) {
    fun cancel() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "SeltaRio API requires main thread" }
        val current = cancellation
        cancellation = null
        current?.invoke()
    }
}
