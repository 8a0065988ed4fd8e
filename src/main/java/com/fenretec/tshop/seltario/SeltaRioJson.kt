/*
 * Converts SeltaRio SDK model objects into fastjson JSONObject trees that the module hands to the
 * JS side. Every object converter checks for null first and returns null, then copies properties
 * one by one under fixed keys. Nested errors go through errorToJson, so progress and Wi-Fi objects
 * carry either an error object or null. Enum fields are written either as their constant name or
 * as their value property, depending on the converter. listToJson differs by returning an empty
 * array when given null.
 */
package com.fenretec.tshop.seltario

import cn.seltario.sdk.SeltaRioAudioChunk
import cn.seltario.sdk.SeltaRioDevice
import cn.seltario.sdk.SeltaRioDiscoveredDevice
import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioFile
import cn.seltario.sdk.SeltaRioFirmwareProgress
import cn.seltario.sdk.SeltaRioLocalAudio
import cn.seltario.sdk.SeltaRioRecordingSnapshot
import cn.seltario.sdk.SeltaRioSettingsSnapshot
import cn.seltario.sdk.SeltaRioTransferProgress
import cn.seltario.sdk.SeltaRioWiFiSnapshot

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * Canonical SeltaRio → JS data conversion. Field names are camelCase; enums are written by
 * their name or their value. Each conversion returns null for a null input.
 */
object SeltaRioJson {

    /**
     * Enum fields here use the constant name rather than a value property, so JS receives the
     * declared constant identifier as a string; a null enum stays null.
     */
    fun deviceToJson(d: SeltaRioDevice?): Any? {
        if (d == null) return null
        return JSONObject().apply {
            put("serialNumber", d.serialNumber)
            put("bluetoothIdentifier", d.bluetoothIdentifier)
            put("name", d.name)
            put("model", d.model)
            put("deviceType", d.deviceType?.name)
            put("audioCodec", d.audioCodec?.name)
            put("firmwareVersion", d.firmwareVersion)
            put("batteryLevel", d.batteryLevel)
            put("chargingState", d.chargingState?.name)
            put("runtimeStatus", d.runtimeStatus?.name)
        }
    }

    /**
     * Copies scan results as they are; unlike several later converters, null strings such as name
     * stay null instead of becoming empty strings.
     */
    fun discoveredToJson(d: SeltaRioDiscoveredDevice?): Any? {
        if (d == null) return null
        return JSONObject().apply {
            put("serialNumber", d.serialNumber)
            put("bluetoothIdentifier", d.bluetoothIdentifier)
            put("name", d.name)
            put("rssi", d.rssi)
            put("lastSeenMillis", d.lastSeenMillis)
            put("deviceType", d.deviceType?.name)
        }
    }

    /**
     * Only code, the errorCode name and operation are copied; no other fields of the error are
     * written into the JSON.
     */
    fun errorToJson(e: SeltaRioError?): Any? {
        if (e == null) return null
        return JSONObject().apply {
            put("code", e.code)
            put("errorCode", e.errorCode?.name)
            put("operation", e.operation)
        }
    }

    /** SDK SeltaRioRecordingSnapshot → { state, mode, fileName } (state is the enum `value`). */
    fun recordingSnapshotToJson(s: SeltaRioRecordingSnapshot?): Any? {
        if (s == null) return null
        return JSONObject().apply {
            put("state", s.state?.value)
            put("mode", s.mode)
            // A missing file name becomes an empty string, so JS always gets a string here, while
            // state may still be null.
            put("fileName", s.fileName ?: "")
        }
    }

    /** SDK SeltaRioTransferProgress → { operationID, state, receivedBytes, totalBytes,
     *  convertedBytes, file, error } (state is the raw SDK int). */
    fun transferProgressToJson(p: SeltaRioTransferProgress?): Any? {
        if (p == null) return null
        return JSONObject().apply {
            // The operation ID is written via toString; when it is null the key holds an empty
            // string, not null.
            put("operationID", p.operationID?.toString() ?: "")
            put("state", p.state?.value)
            put("receivedBytes", p.receivedBytes)
            put("totalBytes", p.totalBytes)
            put("convertedBytes", p.convertedBytes)
            // Only the absolute path of the file is exported; a null file becomes an empty string.
            put("file", p.file?.absolutePath ?: "")
            // Example: a progress with no error yields "error": null, because errorToJson returns
            // null for a null argument.
            put("error", errorToJson(p.error))
        }
    }

    fun fileToJson(f: SeltaRioFile?): Any? {
        if (f == null) return null
        return JSONObject().apply {
            put("name", f.name ?: "")
            put("size", f.size)
            // Mode is written through its value property, unlike deviceToJson, which writes enum
            // names.
            put("mode", f.mode?.value)
        }
    }

    /**
     * Null strings and a null file all turn into empty strings; byte counts and the completion
     * time are copied unchanged.
     */
    fun localAudioToJson(a: SeltaRioLocalAudio?): Any? {
        if (a == null) return null
        return JSONObject().apply {
            put("serialNumber", a.serialNumber ?: "")
            put("mode", a.mode?.value)
            put("fileName", a.fileName ?: "")
            put("rawBytes", a.rawBytes)
            put("oggBytes", a.oggBytes)
            put("path", a.file?.absolutePath ?: "")
            put("completedAt", a.completedMilliseconds) // SDK exposes completedMilliseconds
        }
    }

    /** SeltaRioSettingsSnapshot → { ...telemetry, ...configState } flat JSON (配置/遥测). */
    fun settingsSnapshotToJson(s: SeltaRioSettingsSnapshot?): Any? {
        // Every value is copied straight from the snapshot with no empty-string or other defaults,
        // unlike the converters that replace null strings.
        if (s == null) return null
        return JSONObject().apply {
            put("batteryLevel", s.batteryLevel)
            put("charging", s.charging)
            put("microphoneGain", s.microphoneGain)
            put("vibrationGain", s.vibrationGain)
            put("bitrate", s.bitrate)
            put("quality", s.quality)
            put("autoPowerOffMinutes", s.autoPowerOffMinutes)
            put("usbConnected", s.usbConnected)
            put("liveStreaming", s.liveStreaming)
            put("deviceLog", s.deviceLog)
            put("activated", s.activated)
            put("callMicrophone", s.callMicrophone)
            put("storageTotal", s.storageTotal)
            put("storageUsed", s.storageUsed)
            put("deviceName", s.deviceName)
            put("firmwareVersion", s.firmwareVersion)
            put("wifiVersion", s.wifiVersion)
            put("usbEnabled", s.usbEnabled)
        }
    }

    /** SeltaRioWiFiSnapshot → { state, ssid, address, error } (Wi-Fi). */
    fun wifiSnapshotToJson(s: SeltaRioWiFiSnapshot?): Any? {
        if (s == null) return null
        return JSONObject().apply {
            put("state", s.state?.value) // SeltaRioWiFiState.value (nullable)
            // Example: a snapshot with no SSID and no address produces "ssid": "" and "address":
            // "", while a null state stays null.
            put("ssid", s.ssid ?: "")
            put("address", s.address ?: "")
            put("error", errorToJson(s.error))
        }
    }

    /** SeltaRioFirmwareProgress → { operationID, stage, sentBytes, totalBytes, error } (固件升级). */
    fun firmwareProgressToJson(p: SeltaRioFirmwareProgress?): Any? {
        if (p == null) return null
        return JSONObject().apply {
            put("operationID", p.operationID?.toString() ?: "")
            put("stage", p.stage?.value) // SeltaRioFirmwareStage.value (nullable)
            put("sentBytes", p.sentBytes)
            put("totalBytes", p.totalBytes)
            put("error", errorToJson(p.error))
        }
    }

    /** SeltaRioAudioChunk → { operationID, position } (实时听音分片). */
    fun audioChunkToJson(c: SeltaRioAudioChunk?): Any? {
        if (c == null) return null
        return JSONObject().apply {
            // Unlike the progress converters, a null operation ID stays null here rather than
            // becoming an empty string.
            put("operationID", c.operationID?.toString())
            put("position", c.position)
        }
    }

    /** 把任意 List 编成 JS 数组。 */
    fun listToJson(items: List<*>?): JSONArray = JSONArray().also { arr ->
        items?.forEach { arr.add(it) }
    }
}
