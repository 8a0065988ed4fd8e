/*
 * Transfer modes accepted by firmware update start, each with a fixed integer code.
 */
package cn.seltario.sdk

enum class SeltaRioFirmwareTransferMode(val value: Int) {
    DEVICE_REQUESTED(0),
    LEGACY_PACED(1),
}
