/*
 * Firmware update stages, each with an explicit integer code that here matches declaration order.
 */
package cn.seltario.sdk

enum class SeltaRioFirmwareStage(val value: Int) {
    PREPARING(0),
    TRANSFERRING(1),
    UPGRADING(2),
    COMPLETED(3),
    CANCELLED(4),
    FAILED(5),
    CHECKING_STORAGE(6),
    RESUMING(7),
    REPACKAGING(8),
}
