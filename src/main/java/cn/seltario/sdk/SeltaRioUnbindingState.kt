/*
 * Cloud unbinding progress states, each with a fixed integer code.
 */
package cn.seltario.sdk

enum class SeltaRioUnbindingState(val value: Int) {
    IDLE(0),
    UNBINDING_CLOUD(1),
    COMPLETED(2),
    FAILED(3),
}
