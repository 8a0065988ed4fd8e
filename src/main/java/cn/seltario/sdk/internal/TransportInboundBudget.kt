/*
 * Counts inbound bytes held against a fixed cap under a lock; reserve refuses what would exceed
 * it, and release must return no more than is held.
 */
package cn.seltario.sdk.internal

internal class TransportInboundBudget(private val maximum: Int) {
    private var bytes = 0

    @Synchronized
    fun reserve(count: Int): Boolean {
        if (count < 0 || count > maximum - bytes) return false
        bytes += count
        return true
    }

    @Synchronized
    fun release(count: Int) {
        check(count in 0..bytes)
        bytes -= count
    }
}
