/*
 * Immutable recording status. By default it holds state UNKNOWN, with mode kept as a raw Int and
 * no file name.
 */
package cn.seltario.sdk

class SeltaRioRecordingSnapshot(
    val state: SeltaRioRecordingState = SeltaRioRecordingState.UNKNOWN,
    val mode: Int? = null,
    val fileName: String? = null,
)
