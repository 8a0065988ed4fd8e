/*
 * Holds the mutable state of one file download: its writer, bytes received, timing, early buffered
 * frames, and the flags and timers set as it stops, cancels, converts or deletes its source.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioFile
import cn.seltario.sdk.SeltaRioTransferTransport
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID

internal class Download(
    val id: UUID,
    val file: SeltaRioFile,
    val writer: RawOpusFile,
    val transport: SeltaRioTransferTransport,
    val deleteSource: Boolean,
    val attempt: Int,
) {
    var accepted = false
    /**
     * Starts from what the writer already stored, so a resumed download counts from the partial
     * file.
     */
    var received: Long = writer.storedBytes
    var ended = false
    val metadata: File = File(writer.partial.path + ".json")
    var lastProgress = 0L
    val timing = DownloadTiming()
    val early = ByteArrayOutputStream()
    var earlyBytes = 0
    val earlyFrames = mutableListOf<Pair<Long, ByteArray>>()
    var storage: AudioStorage? = null
    var stopping = false
    var stopAcknowledged = false
    var cancelling = false
    var converting = false
    var deletingSource = false
    var stopTimer: CancelTask? = null
    var quietTimer: CancelTask? = null
    var timingTimer: CancelTask? = null
    var frameSequence = 0L
}
