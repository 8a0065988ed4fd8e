/*
 * Recorder states with integer codes. UNKNOWN, at 0, is the snapshot default.
 */
package cn.seltario.sdk

enum class SeltaRioRecordingState(val value: Int) {
    UNKNOWN(0), STOPPED(1), RECORDING(2), PAUSED(3),
}
