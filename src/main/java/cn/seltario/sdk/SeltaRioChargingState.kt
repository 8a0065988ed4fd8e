/*
 * Charging states, each paired with a stable integer value.
 */
package cn.seltario.sdk

enum class SeltaRioChargingState(val value: Int) {
    UNKNOWN(0),
    NOT_CHARGING(1),
    CHARGING(2),
    FULL(3),
}
