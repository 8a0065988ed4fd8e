/*
 * Receives callbacks from the SeltaRio SDK and its feature objects (recording, files, live audio,
 * Wi-Fi, firmware update, maintenance and device settings). Each payload is converted to fastjson
 * through SeltaRioJson and emitted under a fixed event name through the attached module. The only
 * state is the nullable module reference, so attach must be called before any event is forwarded.
 * After detach, every callback becomes a no-op. The many didUpdate overloads are told apart only
 * by the type of their first parameter, and every enum value is sent as its ordinal.
 */
package com.fenretec.tshop.seltario

import cn.seltario.sdk.SeltaRioAudioChunk
import cn.seltario.sdk.SeltaRioBindingState
import cn.seltario.sdk.SeltaRioBluetoothState
import cn.seltario.sdk.SeltaRioConnectionStage
import cn.seltario.sdk.SeltaRioConnectionState
import cn.seltario.sdk.SeltaRioDevice
import cn.seltario.sdk.SeltaRioDeviceSettings
import cn.seltario.sdk.SeltaRioDeviceSettingsDelegate
import cn.seltario.sdk.SeltaRioDiscoveredDevice
import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioFiles
import cn.seltario.sdk.SeltaRioFilesDelegate
import cn.seltario.sdk.SeltaRioFirmwareProgress
import cn.seltario.sdk.SeltaRioFirmwareUpdate
import cn.seltario.sdk.SeltaRioFirmwareUpdateDelegate
import cn.seltario.sdk.SeltaRioLiveAudio
import cn.seltario.sdk.SeltaRioLiveAudioDelegate
import cn.seltario.sdk.SeltaRioMaintenance
import cn.seltario.sdk.SeltaRioMaintenanceDelegate
import cn.seltario.sdk.SeltaRioRecording
import cn.seltario.sdk.SeltaRioRecordingDelegate
import cn.seltario.sdk.SeltaRioRecordingSnapshot
import cn.seltario.sdk.SeltaRioSDK
import cn.seltario.sdk.SeltaRioSDKDelegate
import cn.seltario.sdk.SeltaRioSettingsSnapshot
import cn.seltario.sdk.SeltaRioTransferProgress
import cn.seltario.sdk.SeltaRioUnbindingState
import cn.seltario.sdk.SeltaRioWiFi
import cn.seltario.sdk.SeltaRioWiFiDelegate
import cn.seltario.sdk.SeltaRioWiFiSnapshot

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import java.util.UUID

/**
 * 实现 SDK 所有回调协议，统一转发到 [SeltaRioModule]。
 */
class SeltaRioSDKDelegateBridge : SeltaRioSDKDelegate,
    SeltaRioRecordingDelegate,
    SeltaRioFilesDelegate,
    SeltaRioLiveAudioDelegate,
    SeltaRioWiFiDelegate,
    SeltaRioFirmwareUpdateDelegate,
    SeltaRioMaintenanceDelegate,
    SeltaRioDeviceSettingsDelegate {

    /**
     * Null means there is no receiver. Every callback reads this field with a safe call, so events
     * that arrive before attach or after detach are dropped rather than queued.
     */
    private var module: SeltaRioModule? = null

    /**
     * Replaces any module attached earlier, so at most one module receives events at a time.
     */
    fun attach(m: SeltaRioModule) { module = m }
    fun detach() { module = null }

    // -------- SeltaRioSDKDelegate --------
    override fun didUpdateBluetoothState(sdk: SeltaRioSDK, state: SeltaRioBluetoothState) {
        // Sends the ordinal, not the name, so the value depends on the declaration order of
        // SeltaRioBluetoothState.
        module?.emit("bluetoothState", stateJson(state.ordinal))
    }

    /**
     * The JSON array keeps the SDK list's order, and an empty list emits an empty array. The event
     * is emitted first, and then the raw device objects are passed to cacheDiscovered.
     */
    override fun didUpdateDiscoveredDevices(sdk: SeltaRioSDK, devices: List<SeltaRioDiscoveredDevice>) {
        val arr = JSONArray()
        devices.forEach { arr.add(SeltaRioJson.discoveredToJson(it)) }
        module?.emit("discoveredDevices", arr)
        module?.cacheDiscovered(devices)
    }

    /**
     * The payload has the shape {"state": ordinal, "device": ...}. The nullable device is passed
     * unchanged to deviceToJson.
     */
    override fun didChangeConnectionState(sdk: SeltaRioSDK, state: SeltaRioConnectionState, device: SeltaRioDevice?) {
        module?.emit("connectionState", JSONObject().apply {
            put("state", state.ordinal)
            put("device", SeltaRioJson.deviceToJson(device))
        })
    }

    override fun didUpdateConnectionStage(sdk: SeltaRioSDK, stage: SeltaRioConnectionStage) {
        module?.emit("connectionStage", stateJson(stage.ordinal))
    }

    /**
     * Binding reports a discovered device rather than a connected one, so this uses
     * discoveredToJson instead of deviceToJson. The payload has the same state/device shape as
     * connectionState.
     */
    override fun didChangeBindingState(sdk: SeltaRioSDK, state: SeltaRioBindingState, device: SeltaRioDiscoveredDevice?) {
        module?.emit("bindingState", JSONObject().apply {
            put("state", state.ordinal)
            put("device", SeltaRioJson.discoveredToJson(device))
        })
    }

    /**
     * Same shape as bindingState, but the device is a connected SeltaRioDevice, so it goes through
     * deviceToJson.
     */
    override fun didChangeUnbindingState(sdk: SeltaRioSDK, state: SeltaRioUnbindingState, device: SeltaRioDevice?) {
        module?.emit("unbindingState", JSONObject().apply {
            put("state", state.ordinal)
            put("device", SeltaRioJson.deviceToJson(device))
        })
    }

    override fun didUpdateDevice(sdk: SeltaRioSDK, device: SeltaRioDevice) {
        module?.emit("device", SeltaRioJson.deviceToJson(device))
    }

    override fun didReceiveError(sdk: SeltaRioSDK, error: SeltaRioError) {
        module?.emit("error", SeltaRioJson.errorToJson(error))
    }

    // -------- SeltaRioRecordingDelegate --------
    override fun didUpdate(recording: SeltaRioRecording, snapshot: SeltaRioRecordingSnapshot) {
        module?.emit("recordingSnapshot", SeltaRioJson.recordingSnapshotToJson(snapshot))
    }

    // -------- SeltaRioFilesDelegate --------
    override fun didUpdate(files: SeltaRioFiles, progress: SeltaRioTransferProgress) {
        module?.emit("transferProgress", SeltaRioJson.transferProgressToJson(progress))
    }

    // -------- SeltaRioLiveAudioDelegate --------
    override fun didUpdate(liveAudio: SeltaRioLiveAudio, progress: SeltaRioTransferProgress) {
        // This reuses the file-transfer progress converter but emits under its own event name, so
        // a listener can tell live-audio progress apart from file transfers.
        module?.emit("liveAudioProgress", SeltaRioJson.transferProgressToJson(progress))
    }

    override fun didReceive(liveAudio: SeltaRioLiveAudio, chunk: SeltaRioAudioChunk) {
        module?.emit("audioChunk", SeltaRioJson.audioChunkToJson(chunk))
    }

    // -------- SeltaRioWiFiDelegate --------
    override fun didUpdate(wifi: SeltaRioWiFi, snapshot: SeltaRioWiFiSnapshot) {
        module?.emit("wifiSnapshot", SeltaRioJson.wifiSnapshotToJson(snapshot))
    }

    // -------- SeltaRioFirmwareUpdateDelegate --------
    override fun didUpdate(firmwareUpdate: SeltaRioFirmwareUpdate, progress: SeltaRioFirmwareProgress) {
        module?.emit("firmwareProgress", SeltaRioJson.firmwareProgressToJson(progress))
    }

    // -------- SeltaRioMaintenanceDelegate --------
    override fun didFinish(maintenance: SeltaRioMaintenance,
                           operationID: UUID, error: SeltaRioError?) {
        // UUID.toString gives the standard 36-character hyphenated form. The error is nullable
        // here and is passed unchanged to errorToJson.
        module?.emit("maintenanceFinish", JSONObject().apply {
            put("operationID", operationID.toString())
            put("error", SeltaRioJson.errorToJson(error))
        })
    }

    // -------- SeltaRioDeviceSettingsDelegate --------
    override fun didUpdate(deviceSettings: SeltaRioDeviceSettings, snapshot: SeltaRioSettingsSnapshot) {
        module?.emit("settingsSnapshot", SeltaRioJson.settingsSnapshotToJson(snapshot))
    }

    /**
     * Wraps a bare ordinal in an object under the same "state" key used by the object-shaped
     * events. For example, ordinal 2 becomes {"state":2}. It is used for the bluetoothState and
     * connectionStage events.
     */
    private fun stateJson(ordinal: Int): JSONObject = JSONObject().apply { put("state", ordinal) }
}
