/*
 * Runs device feature operations one at a time on top of a ConnectionEngine: settings, recording
 * control, file listing and deletion, downloads, live audio, Wi-Fi switching, firmware and
 * maintenance. perform admits an action only when no task id is stored, records its id in task,
 * arms a 30-second deadline and sends opcodes through command. The handler built in command drops
 * any reply that arrives after the task has moved on. Results go out through finish, which clears
 * the task and timer, unwinds download, firmware, live or Wi-Fi work tied to a failure, and emits
 * Complete. Unsolicited device messages enter through observe, which updates the shared settings
 * cache, the recording snapshot, and the live and download state. sessionEnded and shutdown reset
 * that shared state.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.FeatureAction
import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import cn.seltario.sdk.SeltaRioFile
import cn.seltario.sdk.SeltaRioOperationState
import cn.seltario.sdk.SeltaRioRecordMode
import cn.seltario.sdk.SeltaRioRecordingSnapshot
import cn.seltario.sdk.SeltaRioRecordingState
import cn.seltario.sdk.SeltaRioSettingsSnapshot
import cn.seltario.sdk.SeltaRioTransferProgress
import cn.seltario.sdk.SeltaRioTransferTransport
import cn.seltario.sdk.SeltaRioWiFiSnapshot
import cn.seltario.sdk.SeltaRioWiFiState
import java.util.UUID
import org.json.JSONObject

/**
 * When value is false, throws SeltaRioError carrying code and operation; otherwise it does
 * nothing.
 */
internal fun requireCondition(value: Boolean, code: SeltaRioErrorCode, operation: String) {
    if (!value) throw SeltaRioError(code, operation)
}

/**
 * Holds at most one task id at a time, but download, live, firmware and Wi-Fi objects can stay set
 * after it clears; for example, a live stream keeps running after its LiveStart task has finished.
 */
internal class FeatureEngine(val engine: ConnectionEngine) {
    /**
     * Id of the single action awaiting completion; null lets perform accept a new action, and only
     * this class assigns it.
     */
    var task: UUID? = null
        internal set
    var download: Download? = null
    var live: Live? = null
    var firmware: Firmware? = null
    var wifi: WifiTransport? = null
    var wifiScheduler: CommandScheduler? = null
    var wifiState: SeltaRioWiFiState = SeltaRioWiFiState.OFF
    var wifiDecoder = WifiStreamDecoder()
    /**
     * Latest decoded value per setting opcode, filled by query, observe and
     * cacheConnectionSetting; requireIdle and the readback checks read it, and sessionEnded clears
     * it.
     */
    val values: MutableMap<Int, Any?> = mutableMapOf()
    var recording: SeltaRioRecordingSnapshot = SeltaRioRecordingSnapshot()
        private set
    var managedStorage: AudioStorage? = null
    /**
     * Id of a pending request; finish on error, and cancel, complete it with a failure.
     */
    var pendingFastTransfer: UUID? = null
    var enableFileTransferAutoRetry = false
    var liveIdleTimeout: Long = 30000L
    /**
     * Cleared when opcode 308 is observed, when recording moves from STOPPED to RECORDING, and
     * when the session ends.
     */
    var ignoreLiveUntilEnd = false

    var lastSession: UUID? = null
    var timer: CancelTask? = null
    val queue: SdkQueue get() = engine.queue

    /**
     * Any Wi-Fi state other than OFF counts as busy, including FAILED and RESTORING_BLUETOOTH.
     */
    val busy get() = task != null || download != null || live != null || firmware != null || wifiState != SeltaRioWiFiState.OFF

    fun emit(event: FeatureEvent) = engine.featureEmit(event)

    var sessionSerial: String? = null

    /**
     * True only for the four states in which a Wi-Fi link is being joined, used or closed;
     * ENABLING is not among them.
     */
    val preserveWifi: Boolean get() =
        wifiState in listOf(SeltaRioWiFiState.JOINING, SeltaRioWiFiState.CONNECTING, SeltaRioWiFiState.READY, SeltaRioWiFiState.CLOSING)

    /**
     * Captures the discovery serial, which ManagedDownload later requires, and the engine session.
     * If Wi-Fi was waiting in RESTORING_BLUETOOTH, it drops to OFF and an empty Wi-Fi snapshot is
     * published.
     */
    fun becameReady() {
        sessionSerial = engine.discovery?.serialNumber
        lastSession = engine.session

        if (wifiState == SeltaRioWiFiState.RESTORING_BLUETOOTH) {
            wifiState = SeltaRioWiFiState.OFF
            emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot()))
        }
    }

    fun perform(action: FeatureAction, id: UUID) {
        // While a task runs, only a Wi-Fi open that can take over the running download is
        // accepted. Every other action completes at once with CONNECTION_BUSY and leaves the
        // running task untouched.
        if (task != null) {
            if (action == FeatureAction.WiFiOpen && canSwitchDownloadToFastTransfer()) {
                switchDownloadToFastTransfer(id)
            } else {
                emit(FeatureEvent.Complete(id, null, SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "feature")))
            }
            return
        }
        // With BLE down, actions pass this check only while Wi-Fi is READY; branches that need
        // BLE, such as Query, check engine.ready themselves.
        if (!engine.ready && wifiState != SeltaRioWiFiState.READY) {
            emit(FeatureEvent.Complete(id, null, SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "feature")))
            return
        }
        // The task and its deadline are set before any branch runs, so a branch that throws is
        // still finished through the catch below.
        task = id
        deadline(id, 30000)

        try {
            when (action) {
                is FeatureAction.Query -> {
                    requireCondition(engine.ready, SeltaRioErrorCode.OPERATION_BLOCKED, "queryOverWifi")
                    query(action.setting.opcode, id) { finish(id, SeltaRioSettingsSnapshot(values)) }
                    return
                }

                is FeatureAction.Set -> {
                    // requireIdle rejects a live stream unless the opcode is 221, and rejects
                    // cached setting 116 equal to 1 unless the opcode is 215.
                    requireIdle(allowLive = action.opcode == 221, allowUSB = action.opcode == 215)
                    FeatureProtocol.validateSet(action.opcode, action.fields)

                    command(action.opcode, action.fields, id) { response ->
                        if (action.opcode !in 220..223) FeatureProtocol.ack(response)
                        val readback = action.readback
                        if (readback == null) finish(id)
                        else query(readback, id) {
                            // The mismatch check runs only when both sides parse as integers: data
                            // 3 with a readback of 3 passes, a readback of 2 fails with
                            // DEVICE_REJECTED, and a non-integer value skips the check.
                            val expected = WireValue.integer(action.fields.opt("data"))
                            val actual = values[readback] as? Int
                            if (expected != null && actual != null && expected != actual) {
                                throw SeltaRioError(SeltaRioErrorCode.DEVICE_REJECTED, "settingReadback")
                            }
                            // The device name is read back from the device info snapshot
                            if (action.opcode == 207) {
                                val snapshot = values[102] as? JSONObject
                                val deviceName = snapshot?.opt("device_name") ?: snapshot?.opt("name")
                                if (deviceName != action.fields.opt("data")) {
                                    throw SeltaRioError(SeltaRioErrorCode.DEVICE_REJECTED, "nameReadback")
                                }
                            }
                            // Opcode 214 expects usb_state 1 in the snapshot cached at 102, and
                            // 215 expects 0. Any other value, or a missing snapshot, reports an
                            // unknown outcome rather than a rejection.
                            if (action.opcode in 214..215) {
                                val snapshot = values[102] as? JSONObject
                                val state = WireValue.integer(snapshot?.opt("usb_state"))
                                val expected = if (action.opcode == 214) 1 else 0
                                if (state != expected) {
                                    throw SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "usbReadback")
                                }
                            }
                            finish(id)
                        }
                    }
                    return
                }

                is FeatureAction.Record -> {
                    requireCondition(engine.ready && download == null && firmware == null && wifiState == SeltaRioWiFiState.OFF,
                        SeltaRioErrorCode.CONNECTION_BUSY, "recording")
                    // Opcode 100 reads the setting and completes with the recording snapshot as it
                    // stands when the reply arrives.
                    if (action.opcode == 100) {
                        query(100, id) { finish(id, recording) }
                        return
                    }
                    // Allowed starting states: 200 from STOPPED, 201 from RECORDING or PAUSED, 202
                    // from RECORDING, and any other opcode from PAUSED.
                    val allowed = when (action.opcode) {
                        200 -> recording.state == SeltaRioRecordingState.STOPPED
                        201 -> recording.state in listOf(SeltaRioRecordingState.RECORDING, SeltaRioRecordingState.PAUSED)
                        202 -> recording.state == SeltaRioRecordingState.RECORDING
                        else -> recording.state == SeltaRioRecordingState.PAUSED
                    }
                    requireCondition(allowed, SeltaRioErrorCode.OPERATION_BLOCKED, "recordingState")
                    // With automatic live audio enabled, bind the live stream to this recording start
                    if (action.opcode == 200 && values[109] == 1) ensureAutomaticLive().recordingStartID = id
                    command(action.opcode, id = id) { response ->
                        FeatureProtocol.ack(response)
                        // The new state comes from the opcode once the ack passes: 201 gives
                        // STOPPED, 202 gives PAUSED, and any other opcode gives RECORDING.
                        val newState = when (action.opcode) {
                            201 -> SeltaRioRecordingState.STOPPED
                            202 -> SeltaRioRecordingState.PAUSED
                            else -> SeltaRioRecordingState.RECORDING
                        }
                        setRecording(newState, response)
                        finish(id)
                    }
                    return
                }

                is FeatureAction.FileCount -> {
                    requireIdle()
                    // Opcode 304 takes the mode as a string under data, while 302 takes it as a
                    // number under mode.
                    val fields = JSONObject().put("data", action.mode.value.toString())
                    command(304, fields, id) { response ->
                        finish(id, FeatureProtocol.integer(response, 0..1_000_000))
                    }
                    return
                }

                is FeatureAction.FilePage -> {
                    requireIdle()
                    // Page indexes outside the range fail before anything is sent.
                    requireCondition(action.index in 0..0x030D40, SeltaRioErrorCode.INVALID_PARAMETER, "pageIndex")
                    val fields = JSONObject().put("mode", action.mode.value).put("index", action.index)
                    command(302, fields, id) { response ->
                        finish(id, FeatureProtocol.files(response, action.mode))
                    }
                    return
                }

                is FeatureAction.FileList -> {
                    requireIdle()
                    val fields = JSONObject().put("data", action.mode.value.toString())
                    command(304, fields, id) { response ->
                        val count = FeatureProtocol.integer(response, 0..1_000_000)
                        // Paging starts at index 0; a reported count of 0 finishes at once with an
                        // empty list.
                        listPage(action.mode, id, 0, count, emptyList())
                    }
                    return
                }

                is FeatureAction.Delete -> {
                    requireIdle(allowWifi = true)
                    validate(action.file)
                    val fields = JSONObject()
                        .put("file_name", action.file.name)
                        .put("mode", action.file.mode.value)
                    // Sent over the Wi-Fi channel only once it is ready
                    command(305, fields, id, tcp = wifiState == SeltaRioWiFiState.READY) { response ->
                        FeatureProtocol.ack(response)
                        finish(id)
                    }
                    return
                }

                is FeatureAction.Download -> {
                    requireIdle(allowWifi = true)
                    beginDownload(action.file, action.destination, action.transport, action.resume, action.deleteSource, id)
                    return
                }

                is FeatureAction.ManagedDownload -> {
                    requireIdle(allowWifi = true)
                    validate(action.file)
                    // The serial comes from the last becameReady; without it, storage cannot be
                    // prepared.
                    val serial = sessionSerial ?: throw SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "storageDevice")
                    emit(FeatureEvent.Files(SeltaRioTransferProgress(id, SeltaRioOperationState.CHECKING_STORAGE, 0, action.file.size)))
                    val plan = action.storage.prepare(serial, action.file, action.resume)
                    // A cached copy skips the transfer: it completes at once with the cached
                    // result, unless deleteSource is set, in which case deleteCachedDownload
                    // handles it.
                    plan.cached?.let { cached ->
                        if (action.deleteSource) {
                            deleteCachedDownload(action.file, cached, action.transport, id)
                            return
                        }
                        emit(FeatureEvent.Files(
                            SeltaRioTransferProgress(id, SeltaRioOperationState.COMPLETED, action.file.size, action.file.size, cached.file)
                        ))
                        finish(id, cached)
                        return
                    }
                    // A resumed plan first reports REPACKAGING or RESUMING at zero progress.
                    if (plan.resume) emit(FeatureEvent.Files(
                        SeltaRioTransferProgress(id, if (plan.repackaging) SeltaRioOperationState.REPACKAGING else SeltaRioOperationState.RESUMING, 0, action.file.size)
                    ))
                    try {
                        beginDownload(
                            plan.effectiveFile ?: action.file, plan.destination, action.transport, plan.resume, action.deleteSource, id,
                            storage = action.storage
                        )
                    } catch (error: Exception) {
                        // Give back the storage claim when the transfer could not start
                        if (plan.claimed) action.storage.release(serial, action.file.mode, action.file.name)
                        // Rethrown so the outer catch still finishes the task with this error.
                        throw error
                    }
                    return
                }

                is FeatureAction.LiveStart -> {
                    requireCondition(wifiState == SeltaRioWiFiState.OFF && engine.ready, SeltaRioErrorCode.CONNECTION_BUSY, "liveAudio")

                    // A second LiveStart while a stream exists joins it. It completes at once and
                    // retries activation if the device already confirmed the start; a file target
                    // cannot be added to a running stream.
                    live?.let { existing ->
                        requireCondition(action.file == null, SeltaRioErrorCode.OPERATION_BLOCKED, "liveFileStartsMidStream")
                        finish(id)
                        if (existing.started) tryActivateLive()
                        return
                    }

                    val file = action.file?.let { OpusFile(it, false) }
                    val activeLive = Live(id, file, false)
                    live = activeLive

                    emit(FeatureEvent.Live(SeltaRioTransferProgress(id, SeltaRioOperationState.PREPARING)))

                    command(307, id = id) { response ->
                        if (live !== activeLive) return@command
                        FeatureProtocol.liveStart(response)
                        activeLive.started = true
                        finish(id)
                        tryActivateLive()
                    }
                    return
                }

                FeatureAction.LiveStop -> {
                    // Nothing is done with the stop reply here; stopID records which request the
                    // stop belongs to.
                    val activeLive = live ?: throw SeltaRioError(SeltaRioErrorCode.OPERATION_BLOCKED, "liveNotStarted")
                    activeLive.stopID = id
                    command(309, id = id, raw = true) {}
                    return
                }

                FeatureAction.WiFiOpen -> {
                    requireIdle()
                    openWifi(id)
                    return
                }

                FeatureAction.WiFiClose -> {
                    // Closing is refused unless the Wi-Fi link is fully READY.
                    requireCondition(wifiState == SeltaRioWiFiState.READY, SeltaRioErrorCode.OPERATION_BLOCKED, "wifiNotReady")
                    closeWifi(id)
                    return
                }

                is FeatureAction.Ota -> {
                    requireIdle()
                    beginFirmware(action.file, action.mode, id)
                    return
                }

                is FeatureAction.Maintenance -> {
                    requireIdle()
                    maintenance(action.opcode, id)
                    return
                }
            }
        } catch (error: Exception) {
            // Exceptions that are not SeltaRioError are reported as FILE_IO_FAILED.
            finish(id, error = asError(error))
        }
    }

    /**
     * Fails with CONNECTION_BUSY when a download or firmware update exists or a recording is
     * RECORDING or PAUSED. Unless the matching flag allows it, it also fails when a live stream
     * exists, Wi-Fi is not OFF, or cached setting 116 equals 1.
     */
    fun requireIdle(allowLive: Boolean = false, allowWifi: Boolean = false, allowUSB: Boolean = false) {
        requireCondition(download == null && firmware == null && (allowLive || live == null) && (allowWifi || wifiState == SeltaRioWiFiState.OFF) &&
            recording.state !in listOf(SeltaRioRecordingState.RECORDING, SeltaRioRecordingState.PAUSED) &&
            (allowUSB || (values[116] as? Int) != 1),
            SeltaRioErrorCode.CONNECTION_BUSY, "deviceBusy")
    }

    fun validate(file: SeltaRioFile) {
        // Sizes are limited to 0 through Int.MAX_VALUE.
        val valid = FeatureProtocol.fileName(file.name) && file.size in 0..0x7FFF_FFFF
        requireCondition(valid, SeltaRioErrorCode.INVALID_PARAMETER, "file")
    }

    /**
     * Ids other than the current task are ignored, so late or duplicate completions are dropped.
     * On error it also fails a pending request, ends an automatic live stream created for this
     * failed recording start that is not running, closes a half-open Wi-Fi cycle and restores BLE,
     * and ends any download, firmware or unconfirmed live stream owned by this id.
     */
    fun finish(id: UUID, value: Any? = null, error: SeltaRioError? = null) {
        if (task != id) return
        task = null
        timer?.cancel()
        timer = null

        error?.let {
            pendingFastTransfer?.let { transfer ->
                pendingFastTransfer = null
                emit(FeatureEvent.Complete(transfer, null, it))
            }
            val record = live
            if (record?.automatic == true && record.recordingStartID == id && !record.running) {
                endLive(it)
            }
            if (wifiState in listOf(SeltaRioWiFiState.ENABLING, SeltaRioWiFiState.JOINING, SeltaRioWiFiState.CONNECTING, SeltaRioWiFiState.CLOSING)) {
                closeWifiTransport()
                emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(SeltaRioWiFiState.FAILED, error = it)))
                restoreBLE()
            }
            if (download?.id == id) endDownload(it)
            if (firmware?.id == id) endFirmware(it)
            if (live?.id == id && live?.started != true) endLive(it)
        }
        // Complete goes out after the cleanup events, for successes and failures alike.
        emit(FeatureEvent.Complete(id, value, error))
        engine.featureActivityFinished()
    }

    /**
     * Replaces any earlier timer, so only the latest deadline is armed. When it fires for the
     * still-current task, the task fails with OPERATION_OUTCOME_UNKNOWN. If Wi-Fi is in flight,
     * only the Wi-Fi transport is torn down; otherwise all feature state is shut down and the
     * engine aborts the feature.
     */
    fun deadline(id: UUID, delay: Long) {
        timer?.cancel()
        timer = queue.schedule(delay) {
            if (task != id) return@schedule
            // Read before finish, because finish may close the transport and change wifiState.
            val wifiActive = wifi != null || wifiState in listOf(SeltaRioWiFiState.ENABLING, SeltaRioWiFiState.JOINING, SeltaRioWiFiState.CONNECTING, SeltaRioWiFiState.CLOSING)
            val error = SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "operationDeadline")
            finish(id, error = error)
            if (wifiActive) {
                if (wifi != null) {
                    closeWifiTransport()
                    emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(SeltaRioWiFiState.FAILED, error = error)))
                    restoreBLE()
                }
            } else {
                shutdown()
                engine.abortFeature()
            }
        }
    }

    /**
     * Sends over the Wi-Fi scheduler when tcp is set and over the BLE engine otherwise. The shared
     * handler ignores replies once task differs from id, finishes on a transport error, and turns
     * any exception thrown by then into a failed finish.
     */
    fun command(
        opcode: Int,
        fields: JSONObject = JSONObject(),
        id: UUID,
        raw: Boolean = false,
        tcp: Boolean = false,
        then: (JSONObject) -> Unit
    ) {
        val handler: (JSONObject?, SeltaRioError?) -> Unit = { value, error ->
            if (task == id) {
                if (error != null) finish(id, error = error)
                else try {
                    then(value ?: JSONObject())
                } catch (errorThrown: Exception) {
                    finish(id, error = asError(errorThrown))
                }
            }
        }
        // With tcp set but no scheduler, the handler fails at once with NETWORK_UNAVAILABLE.
        if (tcp) wifiScheduler?.command(opcode, fields, handler)
            ?: handler(null, SeltaRioError(SeltaRioErrorCode.NETWORK_UNAVAILABLE, "wifiCommand"))
        else engine.featureCommand(opcode, fields, raw, if (opcode == 226) ERASE_COMMAND_TIMEOUT_MILLIS else null, handler)
    }

    /**
     * Stores the decoded reply under its own opcode and publishes the whole cache before then
     * runs. A decoding failure becomes the task's failure through command's handler.
     */
    internal fun query(opcode: Int, id: UUID, then: () -> Unit) {
        command(opcode, id = id) { response ->
            values[opcode] = FeatureProtocol.setting(opcode, response)
            emit(FeatureEvent.Settings(SeltaRioSettingsSnapshot(values)))
            then()
        }
    }

    fun cacheConnectionSetting(opcode: Int, value: Int) {
        values[opcode] = value
        emit(FeatureEvent.Settings(SeltaRioSettingsSnapshot(values)))
    }

    /**
     * A message without an integer cmd is ignored. Several opcode checks below can apply to one
     * message, and they run in order; errors thrown here propagate to the caller.
     */
    fun observe(response: JSONObject) {
        val opcode = WireValue.integer(response.opt("cmd")) ?: return

        if (opcode in 100..116) {
            values[opcode] = FeatureProtocol.setting(opcode, response)
            // A value of 1 keeps PAUSED if already paused and otherwise gives RECORDING; any other
            // value gives STOPPED.
            if (opcode == 100) {
                setRecording(
                    if (values[100] == 1) {
                        if (recording.state == SeltaRioRecordingState.PAUSED) SeltaRioRecordingState.PAUSED
                        else SeltaRioRecordingState.RECORDING
                    } else {
                        SeltaRioRecordingState.STOPPED
                    },
                    response
                )
            }
            emit(FeatureEvent.Settings(SeltaRioSettingsSnapshot(values)))
        }

        // Marks the live stream, obtained through ensureAutomaticLive, as started and tries to
        // activate it.
        if (opcode == 307) {
            FeatureProtocol.liveStart(response)
            ensureAutomaticLive().started = true
            tryActivateLive()
        }

        // Applies only to a download that is not stopping. A differing file_name is rejected;
        // otherwise the download is marked ended and completeDownloadIfReady is asked to finish
        // it.
        if (opcode == 301) download?.takeIf { !it.stopping }?.let { active ->
            if (response.has("file_name") && response.opt("file_name") != active.file.name) {
                throw SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "downloadEndFile")
            }
            if (response.has("data")) FeatureProtocol.ack(response)
            active.ended = true
            completeDownloadIfReady()
        }

        if (opcode == 308) live?.let { active ->
            if (!active.started) {
                // The live stream ended before the device confirmed its start
                val error = SeltaRioError(SeltaRioErrorCode.INCOMPLETE_TRANSFER, "liveEndBeforeStart")
                // The start task fails, the stream ends if it is still current, and the error is
                // rethrown to observe's caller.
                finish(active.id, error = error)
                if (live === active) endLive(error)
                throw error
            }
            endLive(if (active.cancelled) SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "liveCancelled") else null)
        }
        // Cleared on every 308, whether or not a stream is active.
        if (opcode == 308) ignoreLiveUntilEnd = false
        if (opcode in 400..403) firmwareNotification(opcode, response)
    }

    /**
     * A reply mode counts only if it is 1 or 2. Without one, mode and fileName keep their previous
     * values unless the new state is STOPPED, which clears both; for example, a stop reply without
     * file_name leaves fileName null.
     */
    fun setRecording(state: SeltaRioRecordingState, response: JSONObject) {
        val previous = recording.state
        val mode = WireValue.integer(response.opt("mode"))?.takeIf { it in 1..2 }
            ?: if (state == SeltaRioRecordingState.STOPPED) null else recording.mode
        val fileName = response.opt("file_name") as? String ?: if (state == SeltaRioRecordingState.STOPPED) null else recording.fileName
        recording = SeltaRioRecordingSnapshot(state, mode, fileName)

        if (state == SeltaRioRecordingState.RECORDING && previous == SeltaRioRecordingState.STOPPED) ignoreLiveUntilEnd = false
        if (state == SeltaRioRecordingState.RECORDING && values[109] == 1) ensureAutomaticLive()
        // Clearing recordingStartID stops finish from ending the automatic stream for this
        // recording start.
        if (state == SeltaRioRecordingState.RECORDING) live?.recordingStartID = null
        emit(FeatureEvent.Recording(recording))
        engine.recordingState(state)
        // Each recording change retries activation of a started stream and re-arms its deadline.
        if (live?.started == true) {
            tryActivateLive()
            armLiveDeadline()
        }
        // A recording started on the device aborts any running download or firmware update
        if (state == SeltaRioRecordingState.RECORDING) {
            // A download takes precedence over a firmware update when choosing the task to fail.
            val conflict = download?.id ?: firmware?.id
            if (conflict != null) {
                finish(conflict, error = SeltaRioError(SeltaRioErrorCode.OPERATION_BLOCKED, "deviceStartedRecording"))
                engine.abortFeature()
            }
        }
    }

    /**
     * Fetches pages 0, 1, 2 and so on until expected files are collected. Each page must be
     * non-empty, must not overshoot the total, and must not repeat a collected name. Example:
     * expected 5 with pages of 2, 2 and 1 finishes with five files, while a third page of 3 fails
     * with listChanged.
     */
    internal fun listPage(mode: SeltaRioRecordMode, id: UUID, index: Int, expected: Int, collected: List<SeltaRioFile>) {
        if (task != id) return
        if (collected.size >= expected) {
            finish(id, collected)
            return
        }

        val fields = JSONObject().put("mode", mode.value).put("index", index)
        command(302, fields, id) { response ->
            val files = FeatureProtocol.files(response, mode)
            val valid = files.isNotEmpty() && collected.size + files.size <= expected &&
                collected.none { existing -> files.any { it.name == existing.name } }
            requireCondition(valid, SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "listChanged")
            // The deadline is re-armed per page, so 30 seconds limits each page rather than the
            // whole list.
            deadline(id, 30000)
            listPage(mode, id, index + 1, expected, collected + files)
        }
    }

    private fun maintenance(opcode: Int, id: UUID) {
        // Shutdown and reboot drop the connection, so their outcome cannot be confirmed
        if (opcode in listOf(208, 280)) {
            // Reconnect suspension is announced before the command is sent.
            emit(FeatureEvent.SuspendReconnect(true))
            // Even an accepted reply finishes with OPERATION_OUTCOME_UNKNOWN, then BLE is
            // detached.
            command(opcode, id = id, raw = true) {
                finish(id, error = SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, if (opcode == 208) "shutdown" else "reboot"))
                engine.detachBLE()
            }
            return
        }

        val fields = JSONObject()
        if (opcode == 224) {
            val serial = engine.discovery?.serialNumber ?: throw SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "activate")
            // Opcode 224 carries the MD5 digest of the device serial.
            fields.put("data", digest(serial, "MD5"))
        }
        // Opcode 225 is sent raw and its reply is not checked as an acknowledgement.
        command(opcode, fields, id, raw = opcode == 225) { response ->
            if (opcode != 225) FeatureProtocol.ack(response)
            when (opcode) {
                212 -> query(102, id) { finish(id) }
                224, 225, 226 -> query(112, id) {
                    // The activation state is confirmed by reading setting 112 back
                    val expected = if (opcode == 224) 1 else 0
                    requireCondition(values[112] == expected, SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "activationReadback")
                    finish(id)
                    // After a confirmed 225 or 226, reconnection is suspended and BLE is detached.
                    if (opcode != 224) {
                        emit(FeatureEvent.SuspendReconnect(true))
                        engine.detachBLE()
                    }
                }
                else -> finish(id)
            }
        }
    }

    /**
     * Handles three cases in order: a pending request, which tears everything down; a live stream
     * with no task, which gets a stop under a new 5-second task; and the current task.
     */
    fun cancel(id: UUID) {
        if (pendingFastTransfer == id) {
            pendingFastTransfer = null
            emit(FeatureEvent.Complete(id, null, SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "fastTransferSwitch")))
            task?.let {
                finish(it, error = SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "fastTransferSwitch"))
            }
            shutdown()
            engine.abortFeature()
            return
        }

        // Cancelling a live stream that has no running task stops it through its own task
        live?.takeIf { it.id == id && task == null }?.let {
            task = id
            deadline(id, 5000)
            live?.stopID = id
            live?.cancelled = true
            command(309, id = id, raw = true) {}
            return
        }

        // Ids other than the current task are ignored.
        if (task != id) return
        if (download?.converting == true) {
            finish(id, error = SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "conversionCancelled"))
            return
        }
        // Bluetooth downloads are cancelled through cancelBleDownload without finishing here.
        if (download?.transport == SeltaRioTransferTransport.BLUETOOTH) {
            cancelBleDownload(download!!)
            return
        }
        // Read before finish for the same reason as in deadline.
        val wifiActive = wifi != null || wifiState in listOf(SeltaRioWiFiState.ENABLING, SeltaRioWiFiState.JOINING, SeltaRioWiFiState.CONNECTING, SeltaRioWiFiState.CLOSING)
        if (download != null) {
            // Opcode 306 goes over the download's own transport, and its reply is ignored.
            val body = JSONObject().put("file_name", "").put("mode", 1)
            if (download?.transport == SeltaRioTransferTransport.WIFI) {
                wifi?.write(WireCodec.packet(0, body.put("cmd", 306).toString().toByteArray(), false)) {}
            } else {
                engine.featureCommand(306, body, true, null) { _, _ -> }
            }
        }
        finish(id, error = SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "cancel"))
        // For Wi-Fi work, an open transport is closed; otherwise, if BLE is still up, it is
        // detached. BLE restoration follows in both cases, and the full shutdown is skipped.
        if (wifiActive) {
            if (wifi != null) {
                closeWifiTransport()
                restoreBLE()
            } else if (engine.ready) {
                engine.detachBLE()
                restoreBLE()
            }
            return
        }
        shutdown()
        engine.abortFeature()
    }

    /**
     * Nothing is reset while Wi-Fi is being kept. Otherwise the task and any live stream fail with
     * the given error, or OPERATION_OUTCOME_UNKNOWN if none is given. Then the cache, recording
     * and flag are cleared and empty snapshots are published.
     */
    fun sessionEnded(preserveWifi: Boolean, error: SeltaRioError? = null) {
        if (preserveWifi) return
        task?.let { finish(it, error = error ?: SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "connectionEnded")) }
        live?.let { endLive(error ?: SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "connectionEnded")) }
        values.clear()
        recording = SeltaRioRecordingSnapshot()
        ignoreLiveUntilEnd = false
        emit(FeatureEvent.Settings(SeltaRioSettingsSnapshot()))
        emit(FeatureEvent.Recording(recording))
    }

    fun shutdown() {
        closeWifiTransport()
        // wifiState is forced to OFF before sessionEnded runs its reset.
        wifiState = SeltaRioWiFiState.OFF
        sessionEnded(preserveWifi = false)
        emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot()))
    }

    fun asError(error: Exception): SeltaRioError = error as? SeltaRioError ?: SeltaRioError(SeltaRioErrorCode.FILE_IO_FAILED, "featureIO")
    /**
     * JvmName keeps this extension's JVM signature apart from the member above, since both take a
     * single Exception.
     */
    @JvmName("asErrorOf") fun Exception.asError(): SeltaRioError = asError(this)

    companion object {
        private const val ERASE_COMMAND_TIMEOUT_MILLIS = 60_000L
    }
}
