/*
 * Overall connection states, each carrying an integer value from 0 to 7.
 */
package cn.seltario.sdk

enum class SeltaRioConnectionState(val value: Int) {
    DISCONNECTED(0),
    SCANNING(1),
    BINDING(2),
    CONNECTING(3),
    DISCOVERING_SERVICES(4),
    READY(5),
    RECONNECTING(6),
    FAILED(7),
}
