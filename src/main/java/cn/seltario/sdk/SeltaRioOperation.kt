/*
 * Wraps a one-shot cancel action under an identifier. cancel requires the main thread and clears
 * the action before invoking it, so repeat calls do nothing.
 */
package cn.seltario.sdk

import android.os.Looper

import java.util.UUID

class SeltaRioOperation internal constructor(
    val identifier: UUID,
    private var cancellation: (() -> Unit)?,
) {
    fun cancel() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "SeltaRio API requires main thread" }
        val operation = cancellation
        cancellation = null
        operation?.invoke()
    }
}
