/*
 * Describes a recording kept locally: serial number, mode, name, raw and ogg byte sizes, file and
 * millisecond value.
 */
package cn.seltario.sdk

class SeltaRioLocalAudio(
    val serialNumber: String,
    val mode: SeltaRioRecordMode,
    val fileName: String,
    val rawBytes: Long,
    val oggBytes: Long,
    val file: java.io.File,
    val completedMilliseconds: Long,
)
