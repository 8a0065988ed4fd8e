package cn.seltario.sdk

/**
 * How automatic reconnect retries: delays[n] is the wait in seconds before attempt n + 1; once
 * they are used up, retrying stops. Only AGGRESSIVE follows the app's foreground state.
 */
enum class SeltaRioReconnectPolicy(val delays: List<Double>) {
    DEFAULT(listOf(2.0, 5.0, 10.0, 30.0)),
    CONSERVATIVE(listOf(10.0, 60.0)),
    AGGRESSIVE(listOf(0.5, 1.0, 2.0, 3.0, 5.0, 8.0, 13.0)),
}
