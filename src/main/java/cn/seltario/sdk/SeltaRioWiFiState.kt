/*
 * Wi-Fi transfer lifecycle states, each with a fixed integer code.
 */
package cn.seltario.sdk

enum class SeltaRioWiFiState(val value: Int) {
    OFF(0),
    ENABLING(1),
    JOINING(2),
    CONNECTING(3),
    READY(4),
    CLOSING(5),
    RESTORING_BLUETOOTH(6),
    FAILED(7),
}
