/*
 * Device runtime states, each paired with an integer code, with UNKNOWN at 0.
 */
package cn.seltario.sdk

enum class SeltaRioRuntimeStatus(val value: Int) {
    UNKNOWN(0), IDLE(1), RECORDING(2), USB_MOUNTED(3),
}
