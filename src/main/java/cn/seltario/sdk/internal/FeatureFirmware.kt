/*
 * Uploads a firmware file to a device in stages. beginFirmware opens the file and sends opcode
 * 400. The device then asks for byte ranges through 401 notifications, and sendFirmwareRange
 * streams each range as offset-prefixed chunks and closes it with opcode 402. Status notifications
 * (403) may move the stage to upgrading or completed only once the recorded ranges tile the file
 * exactly and every byte is sent. The shared Firmware object holds the file handle, the ready and
 * transmitting flags, the ranges and the sent count; callbacks compare it by identity, so stale
 * work stops once it is replaced or cleared.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import cn.seltario.sdk.SeltaRioFirmwareProgress
import cn.seltario.sdk.SeltaRioFirmwareStage
import cn.seltario.sdk.SeltaRioFirmwareTransferMode
import java.io.File
import java.io.RandomAccessFile
import java.util.UUID
import org.json.JSONObject

internal fun FeatureEngine.beginFirmware(file: File, mode: SeltaRioFirmwareTransferMode, id: UUID) {
    requireCondition(file.isFile && engine.ready, SeltaRioErrorCode.INVALID_PARAMETER, "firmwareFile")
    val handle = RandomAccessFile(file, "r")
    val size = handle.length()
    // The size must lie in 1..Int.MAX_VALUE, and the write limit must exceed the 18 bytes each
    // chunk reserves (see sendFirmwareRange). The handle is closed before throwing so a rejected
    // file is not left open.
    if (size !in 1..Int.MAX_VALUE.toLong() || engine.maximumWriteLength <= 18) {
        handle.close(); throw SeltaRioError(SeltaRioErrorCode.INVALID_PARAMETER, "firmwareSize")
    }
    val transfer = Firmware(id, handle, size, mode)
    firmware = transfer
    emit(FeatureEvent.SuspendReconnect(true))
    firmwareProgress(SeltaRioFirmwareStage.PREPARING)
    command(400, JSONObject().put("file_size", size), id) {
        // An acknowledgement for a transfer that has since been replaced or ended is ignored.
        if (firmware !== transfer) return@command
        FeatureProtocol.ack(it); transfer.ready = true; deadline(id, 30_000)
        // A data request that arrived before the transfer was acknowledged is replayed now
        transfer.pendingRequest?.let { request ->
            transfer.pendingRequest = null
            firmwareNotification(401, request)
        }
    }
}

internal fun FeatureEngine.firmwareNotification(opcode: Int, response: JSONObject) {
    val operation = firmware ?: return
    // Notifications are handled only while the engine's current task is this transfer.
    if (task != operation.id) return
    val id = operation.id
    when (opcode) {
        401 -> {
            // Before the 400 acknowledgement, only one request can be held; a second one is
            // rejected.
            if (!operation.ready) {
                requireCondition(operation.pendingRequest == null, SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "duplicateOTARequest")
                operation.pendingRequest = response; return
            }
            val start = WireValue.integer(response.opt("start"))
            val length = WireValue.integer(response.opt("len"))
            // A zero length is accepted only with start 0, so it always means the whole file.
            requireCondition(!operation.transmitting && operation.stage != SeltaRioFirmwareStage.UPGRADING && start != null && length != null && start >= 0 && length >= 0 && (length != 0 || start == 0) && start < operation.size, SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "otaRange")
            // A zero length requests everything from the start offset to the end of the file
            val count = if (length == 0) operation.size - start!! else length!!.toLong()
            val range = start!!.toLong() until (start + count)
            // For example, with size 1000, start 900 and len 200, the last byte is 1099 and the
            // request fails; a new range 400..899 against an existing 0..471 fails as an overlap.
            requireCondition(
                count > 0 && range.last < operation.size && operation.ranges.none { it.first <= range.last && range.first <= it.last },
                SeltaRioErrorCode.INVALID_DEVICE_RESPONSE,
                "otaDuplicateOrOverflow",
            )
            // The range is recorded and the transmitting flag is set before the reply, so a
            // repeated request is refused while this one streams.
            operation.transmitting = true
            operation.ranges.add(range)
            command(401, JSONObject().put("data", 0), id, true) {
                firmwareProgress(SeltaRioFirmwareStage.TRANSFERRING)
                // This seek positions the file pointer that the sequential reads in
                // sendFirmwareRange rely on.
                operation.handle.seek(start.toLong())
                queue.schedule(if (operation.mode == SeltaRioFirmwareTransferMode.LEGACY_PACED) 2_000L else 0L) {
                    if (firmware === operation) sendFirmwareRange(range, range.first, 0)
                }
            }
        }
        // Status 0 means upgrading and 1 means success; 2 to 11 fail the task and abort the
        // feature.
        403 -> when (FeatureProtocol.integer(response, 0..11)) {
            0 -> {
                operation.requireCompleteUpload("otaPrematureUpgrading")
                firmwareProgress(SeltaRioFirmwareStage.UPGRADING); deadline(id, 180_000)
            }
            1 -> {
                operation.requireCompleteUpload("otaPrematureSuccess")
                firmwareProgress(SeltaRioFirmwareStage.COMPLETED)
                operation.handle.close(); firmware = null; finish(id)
            }
            else -> { finish(id, null, SeltaRioError(SeltaRioErrorCode.FIRMWARE_UPGRADE_FAILED, "deviceOTAStatus")); engine.abortFeature() }
        }
    }
}

private fun Firmware.requireCompleteUpload(operation: String) {
    // The ranges are sorted and folded: each must begin where the previous one ended. For example,
    // 0..471 then 472..999 gives 1000, while a gap throws.
    val covered = ranges.sortedBy(LongRange::first).fold(0L) { next, range ->
        requireCondition(range.first == next, SeltaRioErrorCode.INCOMPLETE_TRANSFER, "otaCoverage")
        range.last + 1
    }
    requireCondition(covered == size && sent == size && !transmitting, SeltaRioErrorCode.INCOMPLETE_TRANSFER, operation)
}

private fun FeatureEngine.sendFirmwareRange(range: LongRange, position: Long, chunks: Int) {
    val operation = firmware ?: return
    if (task != operation.id) return
    val id = operation.id
    // Once past the range end, 402 is sent after a pause of 1 s in paced mode or 20 ms otherwise;
    // its acknowledgement clears transmitting, which allows the next 401.
    if (position > range.last) {
        queue.schedule(if (operation.mode == SeltaRioFirmwareTransferMode.LEGACY_PACED) 1_000L else 20L) {
            if (firmware === operation && task == id) command(402, JSONObject(), id) {
                FeatureProtocol.ack(it); operation.transmitting = false; deadline(id, 180_000)
            }
        }
        return
    }
    try {
        // With a maximum write of 244, chunks are 226 bytes; the final chunk is cut down to the
        // bytes that remain.
        val length = minOf(472, engine.maximumWriteLength - 18, (range.last + 1 - position).toInt())
        requireCondition(length > 0, SeltaRioErrorCode.OPERATION_BLOCKED, "firmwareWriteLength")
        val chunk = ByteArray(length)
        requireCondition(operation.handle.read(chunk) == length, SeltaRioErrorCode.INCOMPLETE_TRANSFER, "firmwareEOF")
        // Little-endian 4-byte file offset followed by the chunk data
        val payload = ByteArray(length + 4)
        // Position 1000 becomes E8 03 00 00.
        for (index in 0 until 4) payload[index] = (position shr (index * 8)).toByte()
        chunk.copyInto(payload, 4)
        engine.featureBinary(WireCodec.packet(1, payload, true)) { _, error ->
            if (task != id || firmware !== operation) return@featureBinary
            error?.let { finish(id, null, it); return@featureBinary }
            operation.sent += length
            firmwareProgress(SeltaRioFirmwareStage.TRANSFERRING)
            deadline(id, 30_000)
            // Paced mode waits 20 ms between chunks and 500 ms after every 401st chunk; other
            // modes send immediately.
            val delay = if (operation.mode == SeltaRioFirmwareTransferMode.LEGACY_PACED) if ((chunks + 1) % 401 == 0) 500L else 20L else 0L
            queue.schedule(delay) { if (firmware === operation) sendFirmwareRange(range, position + length, chunks + 1) }
        }
    } catch (error: Exception) { finish(id, null, asError(error)); engine.abortFeature() }
}

internal fun FeatureEngine.firmwareProgress(stage: SeltaRioFirmwareStage, error: SeltaRioError? = null) {
    val operation = firmware ?: return
    val now = System.nanoTime()
    // Repeated transfer updates within 100 ms are dropped unless all bytes are sent, so the final
    // count is always reported; the stage itself is still updated.
    val suppress = operation.stage == stage && stage == SeltaRioFirmwareStage.TRANSFERRING && operation.sent != operation.size && now - operation.lastProgress < 100_000_000
    operation.stage = stage
    if (!suppress) { operation.lastProgress = now; emit(FeatureEvent.Firmware(SeltaRioFirmwareProgress(operation.id, stage, operation.sent, operation.size, error))) }
}

internal fun FeatureEngine.endFirmware(error: SeltaRioError) {
    val operation = firmware ?: return
    // Progress is emitted before the state is cleared, because firmwareProgress returns early once
    // firmware is null.
    firmwareProgress(if (error.errorCode == SeltaRioErrorCode.OPERATION_CANCELLED) SeltaRioFirmwareStage.CANCELLED else SeltaRioFirmwareStage.FAILED, error)
    firmware = null
    try {
        operation.handle.close()
    } catch (e: Exception) {
        // Failing to close the file does not affect the outcome
    }
}
