/*
 * Wraps a callback so it runs at most once: the first finish delivers the error and returns true,
 * later calls return false.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError

internal class TransportCompletion(callback: (SeltaRioError?) -> Unit) {
    private var callback: ((SeltaRioError?) -> Unit)? = callback

    fun finish(error: SeltaRioError?): Boolean {
        val callback = callback ?: return false
        this.callback = null
        callback(error)
        return true
    }
}
