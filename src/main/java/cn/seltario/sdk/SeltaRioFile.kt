package cn.seltario.sdk

/** Recorded audio file metadata. */
class SeltaRioFile internal constructor(
    val name: String,
    val size: Long,
    val mode: SeltaRioRecordMode,
)
