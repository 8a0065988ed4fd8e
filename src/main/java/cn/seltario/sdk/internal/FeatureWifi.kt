/*
 * Extension functions on FeatureEngine that move the device link from Bluetooth to a Wi-Fi hotspot
 * and back, and that hand a running Bluetooth download over to that Wi-Fi link. openWifi sends
 * command 217, checks the returned hotspot name and IPv4 address, builds a transport, decoder and
 * scheduler, then detaches BLE and opens the link. closeWifi sends command 218 and tears the link
 * down. Transport callbacks test that `wifi` still holds their own transport, so a replaced or
 * closed transport is ignored. Failures pass through wifiFailed, which closes the link, finishes
 * the current task and calls restoreBLE.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import cn.seltario.sdk.SeltaRioRecordingState
import cn.seltario.sdk.SeltaRioTransferTransport
import cn.seltario.sdk.SeltaRioWiFiSnapshot
import cn.seltario.sdk.SeltaRioWiFiState
import java.util.UUID
import org.json.JSONObject

internal fun FeatureEngine.openWifi(id: UUID) {
    wifiState = SeltaRioWiFiState.ENABLING
    // Reconnect suspension is raised first; closeWifi and restoreBLE lower it again.
    emit(FeatureEvent.SuspendReconnect(true))
    emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(SeltaRioWiFiState.ENABLING)))
    command(
        217,
        id = id,
    ) { response ->
        FeatureProtocol.ack(response)
        val ssid = response.opt("ssid") as? String
        val ip = response.opt("ip") as? String
        val octets = ip?.split('.')
        // The SSID limit counts UTF-8 bytes, so a name of 32 characters with multi-byte characters
        // can still exceed 32.
        val valid = !ssid.isNullOrEmpty() && ssid.toByteArray().size <= 32 &&
            octets?.size == 4 &&
            octets.all { (it.toIntOrNull() ?: -1) in 0..255 }
        requireCondition(valid, SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "hotspotInformation")
        // The task gets a 75 000 ms deadline that covers joining and opening the link.
        deadline(id, 75_000L)

        wifiState = SeltaRioWiFiState.JOINING
        emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(SeltaRioWiFiState.JOINING, ssid, ip)))

        val transport = engine.makeWifi()
        wifi = transport
        wifiDecoder = WifiStreamDecoder()
        wifiScheduler = CommandScheduler(
            queue = queue,
            timeoutMs = { 65549 },
            write = { frame, callback ->
                // Outgoing Wi-Fi frames are XOR-masked byte by byte.
                transport.write(
                    frame.map { (it.toInt() and 0xff xor 0xc9).toByte() }.toByteArray(),
                    callback,
                )
            },
            fail = { error -> if (wifi === transport) wifiFailed(error) },
        )
        transport.listener = (object : WifiTransport.Listener {
            override fun onState(state: SeltaRioWiFiState) {
                // Each listener method returns early once this transport is no longer current.
                if (wifi !== transport) return
                wifiState = state
                emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(state, ssid, ip)))
            }

            override fun onBytes(bytes: ByteArray) {
                if (wifi !== transport) return
                try {
                    wifiDecoder.append(
                        bytes = bytes,
                        command = { object_ ->
                            observe(object_)
                            val download = download
                            val cmd = WireValue.integer(object_.opt("cmd"))
                            val completion = if (cmd != 300 || download == null) {
                                null
                            } else {
                                FeatureProtocol.ack(object_)
                                download.file.size - download.received
                            }
                            wifiScheduler?.receive(object_)
                            completion
                        },
                        file = { data ->
                            val current = download
                                ?: throw SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "unexpectedWifiFile")
                            if (current.accepted) downloadBytes(data)
                            else {
                                // File data that arrives before the download is accepted is
                                // buffered up to 1 048 576 bytes; with 1 048 000 buffered, another
                                // 1000 bytes fails with BUFFER_OVERFLOW.
                                requireCondition(
                                    current.early.size() + data.size <= 1_048_576,
                                    SeltaRioErrorCode.BUFFER_OVERFLOW,
                                    "earlyWifiFile",
                                )
                                current.early.write(data)
                            }
                        },
                    )
                } catch (error: Exception) {
                    // Any exception from decoding or the callbacks becomes a SeltaRioError and
                    // fails the Wi-Fi link.
                    wifiFailed(asError(error))
                }
            }

            override fun onError(error: SeltaRioError) {
                if (wifi === transport) wifiFailed(error)
            }
        })
        // BLE is detached only after the listener is attached and just before the link opens.
        engine.detachBLE()
        // The assertions rely on the check above, which requires a non-empty ssid and an ip of
        // four parts.
        transport.open(ssid!!, ip!!) { error ->
            if (wifi !== transport) return@open
            if (error != null) wifiFailed(error) else {
                wifiState = SeltaRioWiFiState.READY
                emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(SeltaRioWiFiState.READY, ssid, ip)))
                // Finishing the task here, after READY is emitted, ends the open request.
                finish(id)
            }
        }
    }
}

internal fun FeatureEngine.canSwitchDownloadToFastTransfer(): Boolean {
    val current = download ?: return false
    // The switch is allowed only for a Bluetooth download that is the current task and not
    // stopping, converting or deleting, with no firmware update, live session, active or paused
    // recording, or open Wi-Fi.
    return pendingFastTransfer == null && current.id == task && current.transport == SeltaRioTransferTransport.BLUETOOTH &&
        !current.stopping && !current.converting && !current.deletingSource &&
        firmware == null && live == null &&
        recording.state !in listOf(SeltaRioRecordingState.RECORDING, SeltaRioRecordingState.PAUSED) &&
        wifiState == SeltaRioWiFiState.OFF
}

internal fun FeatureEngine.switchDownloadToFastTransfer(id: UUID) {
    val current = download ?: run {
        emit(FeatureEvent.Complete(id, error = SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "feature")))
        return
    }
    // pendingFastTransfer and the download identity are rechecked in every later callback, so a
    // superseded switch does nothing.
    pendingFastTransfer = id
    current.stopping = true
    // If the stop is not acknowledged within 5 s, the switch fails with the default
    // unknown-outcome error.
    current.stopTimer = queue.schedule(5_000L) {
        if (pendingFastTransfer == id && download === current) {
            failFastTransferSwitch(current, id)
        }
    }
    engine.featureCommand(
        306,
        JSONObject().put("file_name", "").put("mode", 1),
    ) { response, error ->
        if (pendingFastTransfer != id || download !== current) return@featureCommand
        try {
            if (error != null) throw error
            FeatureProtocol.ack(response ?: JSONObject())
            current.stopAcknowledged = true
            current.stopTimer?.cancel(); current.stopTimer = null
            // After the ack, a 300 ms wait runs before the metadata is rewritten.
            current.quietTimer = queue.schedule(300L) {
                if (pendingFastTransfer != id || download !== current || !current.stopAcknowledged) return@schedule
                try {
                    // The stored identity and session are read back and rewritten with
                    // same-session resume allowed, so the Wi-Fi path can continue the file.
                    val durableInformation = JSONObject(current.metadata.readText())
                    writeDownloadMetadata(
                        metadata = current.metadata,
                        identity = durableInformation.getString("identity"),
                        session = UUID.fromString(durableInformation.getString("session")),
                        allowSameSessionResume = true,
                    )
                } catch (error: Exception) {
                    failFastTransferSwitch(current, id, asError(error))
                    return@schedule
                }
                pendingFastTransfer = null
                // The Bluetooth download ends as cancelled before the new id can take over.
                finish(current.id, error = SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "fastTransferSwitch"))
                // The new id becomes the task with a 30 000 ms deadline only if finishing cleared
                // the task; otherwise it completes as CONNECTION_BUSY.
                if (task == null) {
                    task = id
                    deadline(id, 30_000L)
                    openWifi(id)
                } else {
                    emit(FeatureEvent.Complete(id, error = SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "feature")))
                }
            }
        } catch (_: Exception) {
            // Any error here, including a failed ack, is replaced by the default unknown-outcome
            // error.
            failFastTransferSwitch(current, id)
        }
    }
}

private fun FeatureEngine.failFastTransferSwitch(
    transfer: Download,
    id: UUID,
    error: SeltaRioError = SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "downloadStopUnconfirmed"),
) {
    // The same guard as in the callbacks keeps a late timer from failing a newer switch.
    if (pendingFastTransfer != id || download !== transfer) return
    pendingFastTransfer = null
    // The switch request and the download both complete with the same error before the feature is
    // shut down and aborted.
    emit(FeatureEvent.Complete(id, error = error))
    finish(transfer.id, error = error)
    shutdown()
    engine.abortFeature()
}

internal fun FeatureEngine.closeWifi(id: UUID) {
    wifiState = SeltaRioWiFiState.CLOSING
    emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(SeltaRioWiFiState.CLOSING)))
    command(
        218,
        id = id,
        tcp = true,
    ) { response ->
        if (response.has("data")) FeatureProtocol.ack(response)
        closeWifiTransport()
        wifiState = SeltaRioWiFiState.RESTORING_BLUETOOTH
        emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(SeltaRioWiFiState.RESTORING_BLUETOOTH)))
        finish(id)
        emit(FeatureEvent.SuspendReconnect(false))
        emit(FeatureEvent.Reconnect)
    }
}

internal fun FeatureEngine.closeWifiTransport() {
    val transport = wifi
    // The field is cleared before close so callbacks fired during close fail their identity check;
    // with nothing open each step is a no-op.
    wifi = null
    transport?.listener = null
    val scheduler = wifiScheduler
    wifiScheduler = null
    scheduler?.cancel()
    transport?.close()
    wifiDecoder.reset()
}

internal fun FeatureEngine.wifiFailed(error: SeltaRioError) {
    // The task is read before teardown and finished with the same error after FAILED is emitted.
    val completionTask = task
    closeWifiTransport()
    wifiState = SeltaRioWiFiState.FAILED
    emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(SeltaRioWiFiState.FAILED, error = error)))
    completionTask?.let { finish(it, error = error) }
    restoreBLE()
}

internal fun FeatureEngine.restoreBLE() {
    // A ready engine goes straight to OFF; otherwise the state stays RESTORING_BLUETOOTH and a
    // reconnect is requested.
    wifiState = if (engine.ready) SeltaRioWiFiState.OFF else SeltaRioWiFiState.RESTORING_BLUETOOTH
    emit(FeatureEvent.Wifi(SeltaRioWiFiSnapshot(wifiState)))
    emit(FeatureEvent.SuspendReconnect(false))
    if (!engine.ready) emit(FeatureEvent.Reconnect)
}
