/*
 * Handle returned by schedule; cancel withdraws a block not yet run.
 */
package cn.seltario.sdk.internal

internal fun interface CancelTask {
    fun cancel()
}
