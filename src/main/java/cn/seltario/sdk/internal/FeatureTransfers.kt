/*
 * Runs device file downloads and live audio streams for FeatureEngine. A download opens a
 * RawOpusFile writer, sends command 300, and receives positioned frames through receiveBinary and
 * downloadBytes. Once all bytes are in, it converts step by step on queue, may delete the source
 * with 305, and ends in finalizeDownload. A position gap or a cancel sends 306 and waits for the
 * ack and a 300 ms quiet stream, then retries on Bluetooth or finishes with an error. Live frames
 * are buffered until tryActivateLive marks the stream running, then pass through liveBytes and end
 * in endLive. All of this shares the engine's download, live, task and timer fields, and stale
 * callbacks compare these before acting.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioAudioChunk
import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import cn.seltario.sdk.SeltaRioFile
import cn.seltario.sdk.SeltaRioLocalAudio
import cn.seltario.sdk.SeltaRioOperationState
import cn.seltario.sdk.SeltaRioRecordMode
import cn.seltario.sdk.SeltaRioRecordingState
import cn.seltario.sdk.SeltaRioTransferProgress
import cn.seltario.sdk.SeltaRioTransferTransport
import cn.seltario.sdk.SeltaRioWiFiState

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.UUID

import org.json.JSONObject

/**
 * Writes the JSON to a sibling ".tmp" file and moves it over the target with ATOMIC_MOVE and
 * REPLACE_EXISTING, so a reader finds either the old or the new complete file. Where the
 * filesystem cannot move atomically, Files.move throws instead. The allowSameSessionResume flag is
 * written false by beginDownload and true by armDownloadQuiet after a confirmed stop.
 */
fun writeDownloadMetadata(metadata: File, identity: String, session: java.util.UUID, allowSameSessionResume: Boolean) {
    val temporary = File(metadata.path + ".tmp")
    val text = JSONObject().put("identity", identity).put("session", session.toString()).put("allowSameSessionResume", allowSameSessionResume).toString()
    temporary.writeText(text)
    Files.move(/* source = */ temporary.toPath(), /* target = */ metadata.toPath(), /* ...options = */ StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
}

/**
 * Reschedules itself every 5 s and logs periodic totals whenever periodic() returns them.
 * timingTimer holds only the latest tick, which is the one that finalizeDownload, endDownload and
 * a retry cancel.
 */
private fun FeatureEngine.armDownloadTiming(transfer: Download) {
    transfer.timingTimer = queue.schedule(5_000L) {
        // The identity check ends the chain once this transfer is no longer the current download.
        if (download !== transfer) return@schedule
        transfer.timing.periodic()?.let { totals ->
            engine.log("文件下载耗时 operation=${transfer.id.toString().take(8)} attempt=${transfer.attempt} $totals")
        }
        armDownloadTiming(transfer)
    }
}

/**
 * Returns the current live stream of either kind unchanged; only when there is none does it create
 * an automatic one with no writer and emit PREPARING.
 */
internal fun FeatureEngine.ensureAutomaticLive(): Live {
    live?.let { return it }
    val generated = Live(id = java.util.UUID.randomUUID(), writer = null, automatic = true)
    live = generated
    emit(FeatureEvent.Live(SeltaRioTransferProgress(operationID = generated.id, state = SeltaRioOperationState.PREPARING)))
    return generated
}

/**
 * Acts only on a stream that is started but not yet running. An automatic stream also waits until
 * recording is RECORDING or PAUSED with a mode and file name known; until then its early frames
 * stay buffered under the association deadline.
 */
internal fun FeatureEngine.tryActivateLive() {
    val generated = live ?: return
    if (generated.started && !generated.running) {
        if (generated.automatic && (recording.state !in setOf(SeltaRioRecordingState.RECORDING, SeltaRioRecordingState.PAUSED) || recording.mode == null || recording.fileName == null)) return
        generated.running = true
        generated.associationTimer?.cancel(); generated.associationTimer = null
        emit(FeatureEvent.Live(SeltaRioTransferProgress(operationID = generated.id, state = SeltaRioOperationState.RUNNING)))
        // Sorting lets out-of-order early frames pass the continuity check in liveBytes, e.g.
        // frames at 320 then 0 replay as 0 then 320; a duplicate position still fails there.
        val frames = generated.early.sortedBy { it.first }
        // The buffer is emptied before replay, so a failure part way through cannot replay the
        // same frames again.
        generated.early.clear(); generated.earlyBytes = 0
        try {
            frames.forEach { (position, bytes) -> liveBytes(position, bytes) }
            armLiveDeadline()
        } catch (cause: Exception) {
            // A replay failure becomes a warning for an automatic stream, but aborts the feature
            // for a requested one.
            if (generated.automatic) failAutomaticLive(cause.asError()) else engine.abortFeature()
        }
    }
}

/**
 * Only automatic streams get this deadline, and only one timer at a time. If the same stream is
 * still not running after 5 s, it is failed as an incomplete transfer.
 */
internal fun FeatureEngine.armLiveAssociationDeadline(stream: Live) {
    if (!stream.automatic || stream.associationTimer != null) return
    stream.associationTimer = queue.schedule(5_000) {
        if (live !== stream || stream.running) return@schedule
        failAutomaticLive(
            SeltaRioError(
                SeltaRioErrorCode.INCOMPLETE_TRANSFER,
                "managedAudioCapture",
            )
        )
    }
}

/**
 * Does nothing unless the current stream is automatic. ignoreLiveUntilEnd stops receiveBinary from
 * starting another automatic capture. The error keeps its code but is reported as
 * managedAudioCapture, first to endLive and then as a warning.
 */
internal fun FeatureEngine.failAutomaticLive(error: SeltaRioError) {
    live?.takeIf { it.automatic } ?: return
    ignoreLiveUntilEnd = true
    val visible = SeltaRioError(error.errorCode, "managedAudioCapture")
    endLive(visible)
    emit(FeatureEvent.Warning(visible))
}

// region Download
internal fun FeatureEngine.beginDownload(
    file: SeltaRioFile,
    destination: File,
    transport: SeltaRioTransferTransport,
    resume: Boolean,
    deleteSource: Boolean,
    id: UUID,
    storage: AudioStorage? = null,
    attempt: Int = 1,
) {
    // Bytes must be expected, and the link must fit the transport: Wi-Fi needs wifiState READY,
    // while Bluetooth needs a ready engine with Wi-Fi OFF.
    validate(file)
    requireCondition(
        value = file.size > 0 && if (transport == SeltaRioTransferTransport.WIFI) wifiState == SeltaRioWiFiState.READY else engine.ready && wifiState == SeltaRioWiFiState.OFF,
        code = SeltaRioErrorCode.OPERATION_BLOCKED,
        operation = "downloadTransport",
    )
    val sessionText = sessionSerial ?: throw SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "downloadIdentity")
    val currentSession = lastSession ?: throw SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "downloadSession")
    // The identity binds partial data to serial, mode, name and size, so a change in any of them
    // makes the saved metadata mismatch and blocks a resume.
    val identity = digest("$sessionText|${file.mode.value}|${file.name}|${file.size}")
    // For "rec.opus" this gives "rec.opus.partial.json" in the same directory.
    val metadata = File(destination.parentFile, destination.nameWithoutExtension + ".opus.partial.json")
    // A resume needs matching metadata, and within the same session it also needs the flag that
    // armDownloadQuiet sets after a confirmed stop. Without a metadata file, a resume is allowed
    // only when storage is given.
    if (resume) {
        if (metadata.exists()) {
            val saved = JSONObject(metadata.readText())
            requireCondition(
                value = saved.opt("identity") == identity && saved.opt("session") is String,
                code = SeltaRioErrorCode.OPERATION_BLOCKED,
                operation = "resumeMetadata",
            )
            requireCondition(
                value = saved.opt("session") != currentSession.toString() || saved.optBoolean("allowSameSessionResume", false),
                code = SeltaRioErrorCode.OPERATION_BLOCKED,
                operation = "resumeRequiresNewSession",
            )
        } else {
            requireCondition(storage != null, SeltaRioErrorCode.FILE_IO_FAILED, "resumeMetadata")
        }
    }
    val writer = RawOpusFile(destination, resume)
    try {
        // A resumed offset beyond the file size means the partial data cannot belong to this file.
        requireCondition(
            value = writer.storedBytes <= file.size,
            code = SeltaRioErrorCode.INVALID_DEVICE_RESPONSE,
            operation = "resumeOffset",
        )
        // Rewrites the metadata with this session and the flag false, so a later same-session
        // resume again needs a confirmed stop.
        writeDownloadMetadata(metadata, identity, currentSession, allowSameSessionResume = false)
    } catch (cause: Exception) {
        writer.suspend()
        throw cause
    }
    val transfer = Download(id = id, file = file, writer = writer, transport = transport, deleteSource = deleteSource, attempt = attempt)
    transfer.storage = storage; download = transfer
    armDownloadTiming(transfer)
    // Sets a 30 s deadline for this operation; downloadBytes renews it on every appended chunk.
    deadline(id, 30_000)
    emit(FeatureEvent.Files(SeltaRioTransferProgress(id, SeltaRioOperationState.PREPARING, transfer.received, file.size)))
    // Data the writer already verified needs no device request: the size must match exactly, and
    // conversion starts at once.
    if (writer.verified) {
        requireCondition(transfer.received == file.size, SeltaRioErrorCode.INCOMPLETE_TRANSFER, "rawVerifiedSize")
        transfer.accepted = true; transfer.ended = true; completeDownloadIfReady(); return
    }
    // For size 10_000 and received 4_000, the request asks for start 4000 and len 6000; a fully
    // received but unverified file is refused instead.
    requireCondition(transfer.received < file.size, SeltaRioErrorCode.OPERATION_BLOCKED, "resumeAlreadyReceived")
    val payload = JSONObject().put("file_name", file.name).put("mode", file.mode.value).put("start", transfer.received).put("len", file.size - transfer.received)
    // Goes over TCP only for Wi-Fi transport.
    command(300, payload, id, tcp = transport == SeltaRioTransferTransport.WIFI) { response ->
        FeatureProtocol.ack(response)
        // An ACK without file_name is accepted; one naming a different file is not.
        if (response.has("file_name") && response.opt("file_name") != file.name) {
            throw SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "downloadStartFile")
        }
        transfer.accepted = true
        // Frames that arrived before the start ACK are replayed now that the transfer is accepted.
        if (transfer.earlyFrames.isNotEmpty()) {
            val frames = transfer.earlyFrames.toList(); transfer.earlyFrames.clear(); transfer.earlyBytes = 0
            frames.forEach { (position, bytes) -> downloadBytes(bytes, position) }
        }
        // These bytes carry no position, so they are appended as one block without the continuity
        // check.
        if (transfer.early.size() > 0) {
            val early = transfer.early.toByteArray(); transfer.early.reset()
            downloadBytes(early)
        }
        // Replayed data may already have completed the file and started conversion, so RUNNING is
        // emitted only if this transfer is still current and not converting.
        if (download === transfer && !transfer.converting) {
            emit(FeatureEvent.Files(SeltaRioTransferProgress(id, SeltaRioOperationState.RUNNING, transfer.received, file.size)))
        }
    }
}

/**
 * Routes each binary frame. A current download takes precedence over a live stream, and with
 * neither present the frame may start an automatic capture.
 */
internal fun FeatureEngine.receiveBinary(frame: WireFrame) {
    if (download == null && live == null) {
        // Without an active download or live stream, start an automatic live capture when the
        // device reports live status.
        if (!engine.ready || wifiState != SeltaRioWiFiState.OFF || firmware != null || ignoreLiveUntilEnd || values[109] != 1) return
        ensureAutomaticLive()
    }
    // If no automatic capture was started, the frame is dropped.
    if (download == null && live == null) return
    // Downloads accept binary frames only on Bluetooth; a frame during a Wi-Fi download is an
    // invalid response.
    download?.let { transfer ->
        requireCondition(transfer.transport == SeltaRioTransferTransport.BLUETOOTH, SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "wrongTransport")
        // While a stop is pending, frames of the old transfer are logged and dropped; they are
        // never appended to its RAW/Opus data.
        if (transfer.stopping) {
            // Parsing may fail here, because the result serves only for the log.
            val unsafeFrame = runCatching { FeatureProtocol.positionedBinary(frame) }.getOrNull()
            engine.log("停止期间丢弃旧文件数据 operation=${transfer.id.toString().take(8)} position=${unsafeFrame?.first ?: "invalid"} bytes=${unsafeFrame?.second?.size ?: frame.payload.size}")
            // Each dropped frame after the stop ACK restarts the 300 ms quiet timer, so quiet is
            // measured from the last frame.
            if (transfer.stopAcknowledged) armDownloadQuiet(transfer)
            return
        }
        val (position, bytes) = FeatureProtocol.positionedBinary(frame)
        transfer.frameSequence += 1
        transfer.timing.frame()
        if (!transfer.accepted) {
            // Frames that arrive before the start ACK are buffered up to a fixed limit and replayed
            // once the transfer is accepted.
            requireCondition(transfer.earlyBytes + bytes.size <= 1_048_576, SeltaRioErrorCode.BUFFER_OVERFLOW, "earlyDownload")
            transfer.earlyFrames += position to bytes
            transfer.earlyBytes += bytes.size
            return
        }
        downloadBytes(bytes, position)
        return
    }
    live?.let { stream ->
        val (position, bytes) = FeatureProtocol.positionedBinary(frame)
        stream.frameSequence += 1
        // The first frame has no next position, so it counts as continuous. With next 1000, a
        // frame at 800 is logged as duplicateOrOutOfOrder and one at 1200 as a gap. This is only
        // logged; liveBytes enforces continuity.
        val expectedPosition = stream.next ?: position
        val alignment = when {
            position == expectedPosition -> "continuous"
            position < expectedPosition -> "duplicateOrOutOfOrder"
            else -> "gap"
        }
        engine.log("实时数据帧 frame=${stream.frameSequence} operation=${stream.id.toString().take(8)} position=$position expected=$expectedPosition bytes=${bytes.size} range=[$position,${position + bytes.size}) continuity=$alignment phase=${if (stream.started) "running" else "early"}")
        // Until running, frames are buffered up to 1 MiB. Overflow throws for a requested stream
        // and fails an automatic one. Every buffered frame calls the association deadline, which
        // arms only once.
        if (!stream.running) {
            if (stream.earlyBytes + bytes.size > 1_048_576) {
                if (!stream.automatic) throw SeltaRioError(SeltaRioErrorCode.BUFFER_OVERFLOW, "earlyAudio")
                failAutomaticLive(SeltaRioError(SeltaRioErrorCode.BUFFER_OVERFLOW, "managedAudioCapture")); return
            }
            stream.early += position to bytes; stream.earlyBytes += bytes.size
            armLiveAssociationDeadline(stream)
        } else {
            // A requested stream lets liveBytes errors propagate, while an automatic one turns
            // them into failAutomaticLive.
            try { liveBytes(position, bytes) } catch (cause: Exception) {
                if (!stream.automatic) throw cause
                failAutomaticLive(cause.asError())
            }
        }
        return
    }
}

/**
 * Ignored unless the transfer is the current task, accepted and not stopping. A null position
 * skips the continuity check, and a mismatched position starts a stop rather than failing
 * outright.
 */
internal fun FeatureEngine.downloadBytes(bytes: ByteArray, position: Long? = null) {
    val transfer = download ?: return
    if (task != transfer.id || !transfer.accepted || transfer.stopping) return
    // Conversion starts only after the end, so data arriving then is invalid.
    requireCondition(!transfer.converting, SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "dataAfterDownloadEnd")
    val expectedPosition = transfer.writer.storedBytes
    if (position != null && position != expectedPosition) {
        engine.log("文件位置不连续 operation=${transfer.id.toString().take(8)} expected=$expectedPosition actual=$position bytes=${bytes.size}")
        engine.log("文件下载缺口前耗时 operation=${transfer.id.toString().take(8)} ${transfer.timing.summary()} recent=${transfer.timing.recent()}")
        stopDownloadAfterGap(transfer)
        return
    }
    // With size 10_000, 9_500 stored and a 600-byte chunk, the total 10_100 exceeds the size and
    // fails.
    requireCondition(expectedPosition + bytes.size <= transfer.file.size, SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "excessFileBytes")
    try {
        // append returns the new received count and reports write and Opus times for the timing
        // log.
        transfer.received = transfer.writer.append(bytes, position) { writeNanoseconds, opusNanoseconds ->
            transfer.timing.recordWrite(writeNanoseconds)
            transfer.timing.recordOpus(opusNanoseconds)
        }
    } catch (cause: Exception) {
        // On failure, received is reset to what the writer stored, so the progress reported later
        // matches the data on disk.
        transfer.received = transfer.writer.storedBytes
        engine.log("文件数据解析失败 operation=${transfer.id.toString().take(8)} stored=${transfer.writer.storedBytes} parsed=${transfer.writer.originalBytes} pending=${transfer.writer.pendingBytes} nextOpusLength=${transfer.writer.pendingPacketLength ?: "waitingHeader"} error=${(cause as? SeltaRioError)?.operation ?: "unknown"}")
        throw cause
    }
    deadline(transfer.id, 30_000)
    val uptime = System.nanoTime()
    // Progress goes out at most every 100 ms (100_000_000 ns), and the final byte count is always
    // emitted.
    if (uptime - transfer.lastProgress >= 100_000_000 || transfer.received == transfer.file.size) {
        transfer.lastProgress = uptime
        emit(FeatureEvent.Files(SeltaRioTransferProgress(transfer.id, SeltaRioOperationState.RUNNING, transfer.received, transfer.file.size)))
    }
    completeDownloadIfReady()
}

/**
 * Needs an accepted, ended transfer that is not stopping. Ended but short gets only a 2 s
 * deadline. The converting flag lets repeated calls start conversion only once.
 */
internal fun FeatureEngine.completeDownloadIfReady() {
    val transfer = download ?: return
    if (!transfer.accepted || !transfer.ended || transfer.stopping) return
    if (transfer.received != transfer.file.size) { deadline(transfer.id, 2_000); return }
    if (transfer.converting) return
    transfer.converting = true
    transfer.writer.beginConversion()
    timer?.cancel(); timer = null
    emit(FeatureEvent.Files(SeltaRioTransferProgress(transfer.id, SeltaRioOperationState.FINISHING, transfer.received, transfer.file.size)))
    // Conversion runs step by step on the queue, so other queued work can interleave.
    queue.execute { convertDownload(transfer) }
}

/**
 * Each call runs one convertStep; null means more work, so it reports throttled FINISHING progress
 * and requeues itself. A file result is optionally committed to storage, which may substitute
 * another value. The source is then deleted with 305 or skipped, and the download finalized. Any
 * exception finishes the operation with that error.
 */
private fun FeatureEngine.convertDownload(transfer: Download) {
    // Stops the chain if the download was ended, replaced or retried in the meantime.
    if (download !== transfer || task != transfer.id) return
    try {
        val converted = transfer.writer.convertStep() ?: run {
            val updateUptime = System.nanoTime()
            if (updateUptime - transfer.lastProgress >= 100_000_000 || transfer.writer.convertedBytes == transfer.file.size) {
                transfer.lastProgress = updateUptime
                emit(FeatureEvent.Files(SeltaRioTransferProgress(transfer.id, SeltaRioOperationState.FINISHING, transfer.received, transfer.file.size, null, null, transfer.writer.convertedBytes)))
            }
            queue.execute { convertDownload(transfer) }
            return
        }
        val final = transfer.storage?.let { storage ->
            storage.commit(converted, checkNotNull(sessionSerial), transfer.file) ?: converted
        } ?: converted
        // Without source deletion the download finalizes at once; returning the Unit call just
        // ends this branch.
        if (!transfer.deleteSource) return finalizeDownload(transfer, final, converted)
        transfer.deletingSource = true
        val payload = JSONObject().put("file_name", transfer.file.name).put("mode", transfer.file.mode.value)
        command(305, payload, transfer.id, tcp = transfer.transport == SeltaRioTransferTransport.WIFI) {
            if (download !== transfer) return@command
            FeatureProtocol.ack(it)
            finalizeDownload(transfer, final, converted)
        }
    } catch (cause: Exception) { finish(transfer.id, error = cause.asError()) }
}

/**
 * Handles a file already cached locally: it reports FINISHING at full size, asks the device to
 * delete its copy with 305, then reports COMPLETED and finishes with the cached audio.
 */
internal fun FeatureEngine.deleteCachedDownload(file: SeltaRioFile, cached: SeltaRioLocalAudio, transport: SeltaRioTransferTransport, id: UUID) {
    emit(FeatureEvent.Files(SeltaRioTransferProgress(operationID = id, state = SeltaRioOperationState.FINISHING, receivedBytes = file.size, totalBytes = file.size, file = cached.file)))
    val payload = JSONObject().put("file_name", file.name).put("mode", file.mode.value)
    command(305, payload, id, tcp = transport == SeltaRioTransferTransport.WIFI) {
        FeatureProtocol.ack(it)
        emit(FeatureEvent.Files(SeltaRioTransferProgress(operationID = id, state = SeltaRioOperationState.COMPLETED, receivedBytes = file.size, totalBytes = file.size, file = cached.file)))
        finish(id, value = cached)
    }
}

/**
 * Deleting the metadata here means a later request for the same file cannot resume. The COMPLETED
 * event carries the converted file, while finish returns the value from storage commit when there
 * is one.
 */
private fun FeatureEngine.finalizeDownload(transfer: Download, value: Any, cached: File) {
    if (download !== transfer || task != transfer.id) return
    transfer.timingTimer?.cancel()
    engine.log("文件下载最终耗时 operation=${transfer.id.toString().take(8)} attempt=${transfer.attempt} result=completed ${transfer.timing.summary()} recent=${transfer.timing.recent()}")
    transfer.metadata.delete()
    download = null
    transfer.storage?.let { storage -> sessionSerial?.let { serial -> storage.release(serial, transfer.file.mode, transfer.file.name) } }
    emit(FeatureEvent.Files(SeltaRioTransferProgress(transfer.id, SeltaRioOperationState.COMPLETED, transfer.received, transfer.file.size, cached, null, transfer.writer.convertedBytes)))
    finish(transfer.id, value = value)
}

/**
 * Clears download first, so pending callbacks and timers for this transfer see it as stale. The
 * writer is suspended and the metadata left in place, keeping a later resume possible. The event
 * is CANCELLED for OPERATION_CANCELLED and FAILED otherwise, with the partial file attached.
 */
internal fun FeatureEngine.endDownload(error: SeltaRioError) {
    val transfer = download ?: return
    download = null
    transfer.timingTimer?.cancel()
    engine.log("文件下载最终耗时 operation=${transfer.id.toString().take(8)} attempt=${transfer.attempt} result=failed code=${error.code} phase=${error.operation} ${transfer.timing.summary()} recent=${transfer.timing.recent()}")
    transfer.quietTimer?.cancel()
    transfer.stopTimer?.cancel()
    transfer.writer.suspend(); transfer.storage?.let { storage -> sessionSerial?.let { serial -> storage.release(serial, transfer.file.mode, transfer.file.name) } }
    emit(FeatureEvent.Files(SeltaRioTransferProgress(transfer.id, if (error.errorCode == SeltaRioErrorCode.OPERATION_CANCELLED) SeltaRioOperationState.CANCELLED else SeltaRioOperationState.FAILED, transfer.received, transfer.file.size, transfer.writer.partial, error)))
}

internal fun FeatureEngine.cancelBleDownload(transfer: Download) {
    // If a gap stop is already in progress, only the cancelling mark is added, so the quiet
    // handler finishes as cancelled instead of retrying.
    if (transfer.stopping) { transfer.cancelling = true; return }
    transfer.stopping = true; transfer.cancelling = true
    // Without a stop ACK within 5 s the outcome is unknown, and the engine fails.
    transfer.stopTimer = queue.schedule(5_000) {
        if (download === transfer && task == transfer.id) engine.fail(SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "downloadStopUnconfirmed"))
    }
    val payload = JSONObject().put("file_name", "").put("mode", 1)
    // A response after the transfer ended or changed task is ignored.
    engine.featureCommand(306, payload) { response, failure ->
        if (download !== transfer || task != transfer.id) return@featureCommand
        try {
            failure?.let { throw it }
            FeatureProtocol.ack(response ?: JSONObject())
            // Once the stop is acknowledged, the transfer finishes only after the stream has
            // been quiet for a moment.
            transfer.stopAcknowledged = true
            armDownloadQuiet(transfer)
        } catch (_: Exception) {
            // Without a confirmed stop the outcome of the transfer is unknown.
            engine.fail(SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "downloadStopUnconfirmed"))
        }
    }
}

/**
 * Works like cancelBleDownload but leaves cancelling unset, so the quiet handler may retry; it
 * also has a shorter 3 s confirmation timer.
 */
internal fun FeatureEngine.stopDownloadAfterGap(transfer: Download) {
    if (download !== transfer || transfer.stopping) return
    transfer.stopping = true
    transfer.stopTimer = queue.schedule(3_000) {
        if (download === transfer && transfer.stopping) engine.fail(SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "downloadStopUnconfirmed"))
    }
    val payload = JSONObject().put("file_name", "").put("mode", 1)
    engine.featureCommand(306, payload) { response, failure ->
        if (download !== transfer || !transfer.stopping) return@featureCommand
        try {
            failure?.let { throw it }
            FeatureProtocol.ack(response ?: JSONObject())
            // RAW continuity has already been broken; wait for the stream to go quiet before
            // retrying or failing.
            transfer.stopAcknowledged = true
            armDownloadQuiet(transfer)
        } catch (_: Exception) {
            // No automatic retry behind an unconfirmed stop.
            engine.fail(SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "downloadStopUnconfirmed"))
        }
    }
}

/**
 * Restarts a 300 ms timer on each call. When it fires after a confirmed stop, it marks the
 * metadata so the same session may resume. It then either retries from the stored offset or
 * finishes as cancelled or incomplete.
 */
internal fun FeatureEngine.armDownloadQuiet(transfer: Download) {
    transfer.quietTimer?.cancel()
    transfer.quietTimer = queue.schedule(300) {
        if (download !== transfer || !transfer.stopping || !transfer.stopAcknowledged) return@schedule
        try {
            val saved = JSONObject(transfer.metadata.readText())
            // The rewrite keeps identity and session but sets the flag, which satisfies
            // resumeRequiresNewSession in beginDownload.
            writeDownloadMetadata(transfer.metadata, saved.getString("identity"), UUID.fromString(saved.getString("session")), allowSameSessionResume = true)
            // With attempt < 3, a Bluetooth download gets at most three attempts in total, all
            // under the same operation id.
            if (!transfer.cancelling && enableFileTransferAutoRetry && transfer.transport == SeltaRioTransferTransport.BLUETOOTH && transfer.attempt < 3) {
                // Retry only after Stop is confirmed and the Bluetooth stream has been quiet.
                transfer.stopTimer?.cancel(); transfer.quietTimer?.cancel(); transfer.timingTimer?.cancel(); transfer.writer.suspend()
                // Download is cleared before beginDownload; if that throws, the catch below puts
                // this transfer back so finish or fail can find it.
                download = null
                engine.log("文件断点重试 operation=${transfer.id.toString().take(8)} attempt=${transfer.attempt + 1} offset=${transfer.writer.storedBytes}")
                beginDownload(transfer.file, transfer.writer.destination, transfer.transport, true, transfer.deleteSource, transfer.id, transfer.storage, transfer.attempt + 1)
                return@schedule
            }
            finish(transfer.id, error = if (transfer.cancelling) SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "cancel") else SeltaRioError(SeltaRioErrorCode.INCOMPLETE_TRANSFER, "downloadPositionMismatch"))
        } catch (cause: Exception) { if (download == null) download = transfer; if (transfer.cancelling) engine.fail(cause.asError()) else finish(transfer.id, error = cause.asError()) }
    }
}
// endregion

// region Live audio
internal fun FeatureEngine.liveBytes(position: Long, bytes: ByteArray) {
    // Ignores data until the stream is started. The first chunk fixes the expected position, and a
    // stream with a writer must begin at 0. After that, positions must be exactly contiguous, and
    // at most 1 MiB may wait unacknowledged by the audio consumer.
    val stream = live ?: return
    if (!stream.started) return
    // An automatic stream without a writer can join mid-recording, e.g. at 48_000, and continues
    // from there.
    if (stream.next == null) { requireCondition(stream.writer == null || position == 0L, SeltaRioErrorCode.INCOMPLETE_TRANSFER, "liveFileStartsMidStream"); stream.next = position }
    requireCondition(stream.next == position, SeltaRioErrorCode.INCOMPLETE_TRANSFER, "livePositionGap")
    requireCondition(stream.deliveryBytes + bytes.size <= 1_048_576, SeltaRioErrorCode.BUFFER_OVERFLOW, "audioConsumerSlow")
    stream.writer?.append(bytes)
    // Checkpointing is tried once per stream, on its first chunk. An automatic stream joining
    // mid-stream with managed storage is warned as incomplete. A checkpoint starts only from
    // position 0 while RECORDING with a known mode, file name and serial.
    if (!stream.checkpointAttempted) {
        stream.checkpointAttempted = true
        if (stream.automatic && position != 0L && managedStorage != null) emit(FeatureEvent.Warning(SeltaRioError(SeltaRioErrorCode.INCOMPLETE_TRANSFER, "managedAudioCapture")))
        // A wire value with no matching record mode gives null, and then no checkpoint starts.
        val mode = recording.mode?.let { wireValue -> SeltaRioRecordMode.values().firstOrNull { it.value == wireValue } }
        val fileName = recording.fileName
        val serialNumber = sessionSerial
        if (position == 0L && recording.state == SeltaRioRecordingState.RECORDING && mode != null && fileName != null && serialNumber != null) {
            try { stream.checkpoint = managedStorage?.beginLive(serialNumber, mode, fileName) }
            catch (cause: Exception) {
                // A checkpoint failure is reported as a warning; live delivery continues.
                engine.log("实时断点初始化失败 operation=${stream.id.toString().take(8)} error=${(cause as? SeltaRioError)?.operation ?: "unknown"}")
                emit(FeatureEvent.Warning(SeltaRioError(cause.asError().errorCode, "managedAudioCapture")))
            }
        }
    }
    // A failing checkpoint is closed as unsuccessful and dropped with a warning; live delivery
    // continues without it.
    try { stream.checkpoint?.append(bytes, position) }
    catch (cause: Exception) { runCatching { stream.checkpoint?.finish(false) }; stream.checkpoint = null; emit(FeatureEvent.Warning(SeltaRioError(cause.asError().errorCode, "managedAudioCapture"))) }
    // For a chunk at 960 with 320 bytes, the next expected position becomes 1280.
    stream.next = position + bytes.size; stream.received += bytes.size; stream.deliveryBytes += bytes.size
    // The consumer's callback returns the bytes to the delivery budget on the queue, and only
    // while this stream is still current.
    emit(FeatureEvent.Audio(SeltaRioAudioChunk(stream.id, position, bytes)) { queue.execute { if (live === stream) stream.deliveryBytes -= bytes.size } })
    armLiveDeadline()
}

/**
 * Replaces the idle timer on every chunk. On timeout an automatic stream takes the warning path,
 * while a requested stream ends with liveIdleTimeout and aborts the feature.
 */
internal fun FeatureEngine.armLiveDeadline() {
    val stream = live ?: return
    stream.timer?.cancel()
    // No idle deadline while the recording is paused.
    if (recording.state == SeltaRioRecordingState.PAUSED) return
    stream.timer = queue.schedule(liveIdleTimeout) {
        if (live === stream) {
            if (stream.automatic) failAutomaticLive(SeltaRioError(SeltaRioErrorCode.INCOMPLETE_TRANSFER, "liveIdleTimeout"))
            else { endLive(SeltaRioError(SeltaRioErrorCode.INCOMPLETE_TRANSFER, "liveIdleTimeout")); engine.abortFeature() }
        }
    }
}

/**
 * Clears live first so late frames and timers find no stream. The checkpoint is finished as
 * successful only without a failure, and its own error counts only if none came before. The writer
 * is finished only when no error exists; otherwise it is suspended and its partial file reported.
 * A pending stop operation then finishes with the same error.
 */
internal fun FeatureEngine.endLive(failure: SeltaRioError?) {
    val stream = live ?: return
    live = null
    stream.timer?.cancel()
    stream.associationTimer?.cancel()
    // Finish the delivery checkpoint before the stop operation resolves.
    var checkpointError = failure
    try { stream.checkpoint?.finish(failure == null) } catch (cause: Exception) { if (checkpointError == null) checkpointError = cause.asError() }
    val output = stream.writer?.let {
        if (checkpointError == null) {
            try { it.finish() } catch (cause: Exception) { checkpointError = cause.asError(); it.suspend(); null }
        } else { it.suspend(); null }
    }
    val outcome = checkpointError
    emit(FeatureEvent.Live(SeltaRioTransferProgress(operationID = stream.id, state = if (outcome == null) SeltaRioOperationState.COMPLETED else if (outcome.errorCode == SeltaRioErrorCode.OPERATION_CANCELLED) SeltaRioOperationState.CANCELLED else SeltaRioOperationState.FAILED, receivedBytes = stream.received, file = output ?: stream.writer?.partial, error = outcome)))
    stream.stopID?.let { finish(it, error = checkpointError) }
}
// endregion
