/*
 * Holds Wi-Fi timing constants; retryDelayAfter(1) gives 1,000 ms, (3) gives 3,000 ms, and attempt
 * 0 or 4 gives null.
 */
package cn.seltario.sdk.internal

internal object WifiConnectionPolicy {
    const val JOIN_TIMEOUT_MILLIS = 45_000L
    const val WARMUP_MILLIS = 7_000L
    const val TCP_ATTEMPT_TIMEOUT_MILLIS = 3_000

    private val retryDelays = longArrayOf(1_000L, 2_000L, 3_000L)

    fun retryDelayAfter(attempt: Int): Long? = retryDelays.getOrNull(attempt - 1)
}
