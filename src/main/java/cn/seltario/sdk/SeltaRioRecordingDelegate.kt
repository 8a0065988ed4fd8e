/*
 * Callback that receives the recording feature and an updated snapshot.
 */
package cn.seltario.sdk

fun interface SeltaRioRecordingDelegate {
    fun didUpdate(recording: SeltaRioRecording, snapshot: SeltaRioRecordingSnapshot)
}
