/*
 * Operation phases, each paired with the integer code kept in value.
 */
package cn.seltario.sdk

enum class SeltaRioOperationState(val value: Int) {
    PREPARING(0), RUNNING(1), FINISHING(2), COMPLETED(3), CANCELLED(4), FAILED(5),
    CHECKING_STORAGE(6), RESUMING(7), REPACKAGING(8),
}
