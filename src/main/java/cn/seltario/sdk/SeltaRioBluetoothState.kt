/*
 * Bluetooth states, each paired with an integer value from 0 to 5.
 */
package cn.seltario.sdk

enum class SeltaRioBluetoothState(val value: Int) {
    UNKNOWN(0),
    UNAUTHORIZED(1),
    UNSUPPORTED(2),
    POWERED_OFF(3),
    POWERED_ON(4),
    RESETTING(5);
}
