/*
 * Connection-attempt steps, numbered 0 to 6 in declaration order.
 */
package cn.seltario.sdk

enum class SeltaRioConnectionStage(val value: Int) {
    STOPPING_SCAN(0),
    CONNECTING_GATT(1),
    DISCOVERING_SERVICES(2),
    SUBSCRIBING_NOTIFICATIONS(3),
    AUTHENTICATING(4),
    SYNCHRONIZING_STATE(5),
    READY(6),
}
