/*
 * Bridges a uni-app JS page to the SeltaRio device SDK. Each JS-exposed method checks that an SDK
 * instance exists, converts its JSON parameters into SDK types, calls the SDK, and answers its
 * callback with `{code:0,data}` or `{code,message}`. wnInit must succeed first; wnClose or
 * onActivityDestroy tear the instance down again. Scan results and listed files are cached in
 * maps, so later calls can name a device by serial number and a file by name. When the SDK asks
 * for identity material, the request becomes a JS event tagged with a request id. It is then
 * answered through wnIdentityResolve, ended by a 15-second timer, or served at once from prewarmed
 * material.
 */
package com.fenretec.tshop.seltario

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.seltario.sdk.SeltaRioCompletion
import cn.seltario.sdk.SeltaRioDeviceSignature
import cn.seltario.sdk.SeltaRioDiscoveredDevice
import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import cn.seltario.sdk.SeltaRioFile
import cn.seltario.sdk.SeltaRioOwnership
import cn.seltario.sdk.SeltaRioReconnectPolicy
import cn.seltario.sdk.SeltaRioRecordMode
import cn.seltario.sdk.SeltaRioSDK
import cn.seltario.sdk.SeltaRioSDKConfiguration
import cn.seltario.sdk.SeltaRioSetting
import cn.seltario.sdk.SeltaRioTransferTransport
import cn.seltario.sdk.SeltaRioUserKeyPair
import com.alibaba.fastjson.JSONObject
import com.fenretec.tshop.utils.BluetoothHelper
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule
import org.json.JSONException
import java.io.File

/**
 * SeltaRio SDK 的 uni-app 原生模块：各方法经 `@UniJSMethod` 按方法暴露给 JS。
 *
 * 事件经 [wnSubscribeEvents] 注册的 keepAlive 回调以 `{ event, data }` 推送；
 * 结果为 `{ code: 0, data }`，错误为 `{ code, message }`。
 *
 * SDK 及各子命名空间的 delegate 统一走 [SeltaRioSDKDelegateBridge]。
 */
class SeltaRioModule : UniModule() {

    /**
     * Holds the keep-alive callback from wnSubscribeEvents. It is null before subscription and
     * after close or activity destroy; while it is null, emit drops every event without error.
     */
    private var eventCallback: UniJSCallback? = null
    /**
     * A single bridge object serves as the delegate of the SDK root and of all seven
     * sub-namespaces. attach and detach bind it to this module's lifetime.
     */
    private val delegateBridge = SeltaRioSDKDelegateBridge()
    /**
     * Handed to the SDK configuration as its identity provider. Its module back-reference is set
     * in doInit and cleared on close, and it owns the map behind boundIdentities.
     */
    private val identityProvider = SeltaRioJsIdentityProvider()
    /**
     * Stays null until doInit finishes configure. Almost every JS method reads it first and
     * answers -1 when it is null.
     */
    private var sdk: SeltaRioSDK? = null

    /** serialNumber -> 最近一次扫描结果。 */
    private val discovered = mutableMapOf<String, SeltaRioDiscoveredDevice>()
    /** 文件名 -> 最近一次列举到的 `SeltaRioFile`（供 download / delete 按名取回）。 */
    private val fileCache = mutableMapOf<String, SeltaRioFile>()

    // identity 异步 bridge：JS 经 wnIdentityResolve 回复 → 这里按 requestId 完成原生 handler
    private var identitySeq = 0
    /**
     * Key-pair completions waiting for a JS reply, keyed by request id. Whichever comes first
     * removes the entry: wnIdentityResolve, the timeout runnable, or clearIdentityPending.
     */
    private val pendingKeyPair = mutableMapOf<Int, SeltaRioCompletion<SeltaRioUserKeyPair>>()
    /**
     * Signature completions use the same identitySeq counter as key pairs. A given id therefore
     * lives in at most one of the two pending maps.
     */
    private val pendingSig = mutableMapOf<Int, SeltaRioCompletion<SeltaRioDeviceSignature>>()
    /**
     * Timeout runnables keyed by request id. They are kept so a reply can cancel its own timer
     * with removeCallbacks before it fires.
     */
    private val identityTimers = mutableMapOf<Int, Runnable>()
    /**
     * Identity completions, identity and log events, and timeouts are all posted to the main
     * looper. They therefore run on the same thread as the uiThread JS methods and never touch the
     * pending maps concurrently.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    // init(config) 时的 userIdentifier，供 wnIdentityBind 等无显式 uid 参数的场景复用。
    private var initUid: String = ""
    // identity 预热：JS 经 wnIdentityPrewarm 写入签名 / 密钥对，
    // 命中时 identityFetch* 直接 complete()，免事件往返。
    @Volatile private var prewarmedSignature: SeltaRioDeviceSignature? = null
    /**
     * Scope of the prewarmed signature. An empty serial or user matches any request; a non-empty
     * value must equal the request's value exactly.
     */
    @Volatile private var prewarmedSigSerial: String = ""
    @Volatile private var prewarmedSigUser: String = ""
    // 密钥对预热。
    @Volatile private var prewarmedKeyPair: SeltaRioUserKeyPair? = null
    /**
     * The prewarmed key pair is scoped by user only. It can be served for any device serial.
     */
    @Volatile private var prewarmedKpUser: String = ""

    /** serialNumber -> userIdentifier，由 identityProvider 持有。 */
    private val boundIdentities: MutableMap<String, String>
        get() = identityProvider.boundIdentities

    // ===================== 核心链路 =====================

    @UniJSMethod(uiThread = true)
    fun wnInit(params: JSONObject?, callback: UniJSCallback) {
        // Synchronous failures, such as a missing context, a missing Activity or an exception from
        // the Bluetooth check, all become code -1 carrying the throwable's message.
        try {
            val p = params ?: JSONObject()
            // A missing key and an empty string are both rejected with -5, before Bluetooth or the
            // SDK is touched.
            val uid = p.getString("userIdentifier") ?: ""
            if (uid.isEmpty()) {
                callback.invoke(err(-5, "userIdentifier required (non-empty)")); return
            }
            // Stored before the Bluetooth check, so wnIdentityBind can fall back to it even if
            // init later fails on Bluetooth.
            initUid = uid
            val ctx = mUniSDKInstance?.context?.applicationContext
                ?: throw IllegalStateException("uni context unavailable")
            // The application context goes to the SDK, but permission requests need the foreground
            // Activity. A context that is not an Activity makes init fail with -1. Note that a
            // disabled adapter and a denied permission both answer -11.
            val activity = mUniSDKInstance?.context as? Activity
                ?: throw IllegalStateException("activity unavailable for permission request")

            // 蓝牙可用且已授权 -> 立即 init；缺权限 -> 申请后再 init；不支持 / 未开启 -> 返回错误。
            // 不做任何扫描 / 连接；扫描与连接由业务按 wnStartScan / wnConnect 触发。
            when (BluetoothHelper.check(ctx, activity)) {
                is BluetoothHelper.CheckResult.Ok -> doInit(p, ctx, callback)
                is BluetoothHelper.CheckResult.Unsupported ->
                    callback.invoke(err(-10, "bluetooth hardware not supported"))
                is BluetoothHelper.CheckResult.Disabled ->
                    callback.invoke(err(-11, "bluetooth is disabled; enable and retry"))
                is BluetoothHelper.CheckResult.PermissionMissing ->
                    BluetoothHelper.ensurePermissions(
                        activity, mainHandler,
                        { mainHandler.post { doInit(p, ctx, callback) } },   // post 回主线程
                        { callback.invoke(err(-11, "bluetooth permission denied")) }
                    )
            }
        } catch (t: Throwable) {
            // doInit, which the permission path runs later from a posted task, has its own catch.
            // This handler only sees failures that happen during this call.
            callback.invoke(err(-1, t.message ?: "init failed"))
        }
    }

    /**
     * Performs the real setup once Bluetooth is usable. It runs directly on the Ok path, or from a
     * main-thread post after permissions are granted. Either way it answers the callback wnInit
     * received, exactly once.
     */
    private fun doInit(p: JSONObject, ctx: Context, callback: UniJSCallback) {
        try {
            // Set before the SDK is created, so identity requests routed through the provider can
            // reach identityFetch* from the very first SDK call.
            identityProvider.module = this
            // buildConfig reads userIdentifier again and applies the defaults for reconnection and
            // live audio.
            val config = buildConfig(p)
            // getInstance → 设全部子 delegate → configure，免首次调用回调丢失。
            val sdk = SeltaRioSDK.getInstance(ctx)
            sdk.delegate = delegateBridge
            sdk.recording.delegate = delegateBridge
            sdk.files.delegate = delegateBridge
            sdk.liveAudio.delegate = delegateBridge
            sdk.wifi.delegate = delegateBridge
            sdk.firmwareUpdate.delegate = delegateBridge
            sdk.maintenance.delegate = delegateBridge
            sdk.deviceSettings.delegate = delegateBridge
            // Gives the bridge its reference to this module, which it uses to emit delegate
            // callbacks. wnClose and onActivityDestroy undo this with detach.
            delegateBridge.attach(this)
            sdk.configure(config)
            // Assigned only after configure returns. If configure throws, the field keeps its
            // earlier value and the catch reports -1.
            this.sdk = sdk
            callback.invoke(ok())
        } catch (t: Throwable) {
            callback.invoke(err(-1, t.message ?: "init failed"))
        }
    }

    @UniJSMethod(uiThread = true)
    fun wnStartScan(params: JSONObject?, callback: UniJSCallback) {
        val p = params ?: JSONObject()
        // The timeout is in seconds. fastjson returns null for an absent key, so the default of 8
        // applies.
        val timeout = p.getDouble("timeout") ?: 8.0   // 秒，默认 8
        val s = sdk ?: run { callback.invoke(err(-1, "sdk not initialized")); return }
        // Answers ok as soon as scanning is requested. Found devices arrive later through the
        // bridge, which stores them via cacheDiscovered for connect and bind to look up.
        s.startScanning(timeout)
        callback.invoke(ok())
    }

    @UniJSMethod(uiThread = true)
    fun wnStopScan(params: JSONObject?, callback: UniJSCallback) {
        // Stop, disconnect, reconnect and refresh all answer ok even before init, because `?.`
        // skips the SDK call when sdk is null.
        sdk?.stopScanning(); callback.invoke(ok())
    }

    @UniJSMethod(uiThread = true)
    fun wnConnect(params: JSONObject?, callback: UniJSCallback) {
        // The serial must match a device seen by an earlier scan. An unknown serial, or no serial
        // at all, gives -2 before the SDK is checked.
        val device = resolveDiscovered(params)
            ?: run { callback.invoke(err(-2, "device not found in current scan batch")); return }
        // The `?:` branch runs only when sdk is null; the bind result itself is reported inside
        // the completion.
        sdk?.let { s ->
            s.bind(device) { _, e ->
                if (e != null) {
                    callback.invoke(errCode(e, "bind failed"))
                } else {
                    // connect is requested only after bind reports no error. ok is answered
                    // immediately; the connection outcome reaches JS later as delegate events.
                    sdk?.connect(device); callback.invoke(ok())
                }
            }
        } ?: callback.invoke(err(-1, "sdk not initialized"))
    }

    @UniJSMethod(uiThread = true)
    fun wnDisconnect(params: JSONObject?, callback: UniJSCallback) {
        sdk?.disconnectDevice(); callback.invoke(ok())
    }

    @UniJSMethod(uiThread = true)
    fun wnReconnectLast(params: JSONObject?, callback: UniJSCallback) {
        // Asks the SDK to reconnect its own last device; no serial or cache lookup is involved.
        sdk?.reconnectLastDevice(); callback.invoke(ok())
    }

    @UniJSMethod(uiThread = true)
    fun wnRefreshDevice(params: JSONObject?, callback: UniJSCallback) {
        sdk?.refreshDeviceInformation(); callback.invoke(ok())
    }

    @UniJSMethod(uiThread = true)
    fun wnBind(params: JSONObject?, callback: UniJSCallback) {
        val device = resolveDiscovered(params)
            ?: run { callback.invoke(err(-2, "device not found in current scan batch")); return }
        // Binds the resolved device without connecting. Connecting is left to wnConnect or the
        // SDK.
        sdk?.bind(device) { _, e ->
            if (e != null) callback.invoke(errCode(e, "bind failed")) else callback.invoke(ok())
        } ?: callback.invoke(err(-1, "sdk not initialized"))
    }

    @UniJSMethod(uiThread = true)
    fun wnUnbind(params: JSONObject?, callback: UniJSCallback) {
        // Acts on whatever device the SDK currently considers bound; no parameters are read.
        sdk?.unbindCurrentDevice { e ->
            if (e != null) callback.invoke(errCode(e, "unbind failed")) else callback.invoke(ok())
        } ?: callback.invoke(err(-1, "sdk not initialized"))
    }

    /** JS 侧订阅事件通道 —— 存 keepAlive 回调，之后 delegate 回调经它 emit `{event,data}`。 */
    @UniJSMethod(uiThread = true)
    fun wnSubscribeEvents(params: JSONObject?, callback: UniJSCallback) {
        // Replaces any earlier subscription, so only the most recently subscribed JS listener
        // receives events.
        eventCallback = callback
        // Sends a synthetic __ready event at once so JS knows the channel is live.
        // invokeAndKeepAlive keeps the callback usable for later emits.
        callback.invokeAndKeepAlive(JSONObject().apply { put("event", "__ready"); put("data", JSONObject()) })
    }

    /**
     * Resets everything doInit and the identity bridge set up. Afterwards every SDK-dependent
     * method answers -1 until wnInit runs again.
     */
    @UniJSMethod(uiThread = true)
    fun wnClose(params: JSONObject?, callback: UniJSCallback) {
        // 先解除全部 delegate，再关闭 SDK。
        sdk?.let {
            // All seven sub-namespace delegates are cleared here, then the root delegate, matching
            // the set of assignments made in doInit.
            it.recording.delegate = null
            it.files.delegate = null
            it.liveAudio.delegate = null
            it.wifi.delegate = null
            it.firmwareUpdate.delegate = null
            it.maintenance.delegate = null
            it.deviceSettings.delegate = null
            it.delegate = null
        }
        sdk?.close()
        sdk = null
        eventCallback = null
        // Detach follows close, so anything the bridge receives while the SDK shuts down is still
        // tied to this module.
        delegateBridge.detach()
        // Pending identity completions are dropped without being completed, their timers are
        // cancelled, and prewarmed material is erased. A later init starts without cached
        // identity.
        clearIdentityPending()
        identityProvider.module = null
        callback.invoke(ok())
    }

    // ===================== recording =====================

    @UniJSMethod(uiThread = true)
    fun wnRecordingStart(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.recording?.start { e -> done(e) } ?: done(null) }

    /**
     * withControl has already answered -1 when sdk is null. done receives the SDK's completion
     * error, or null on success, and turns it into errCode or ok.
     */
    @UniJSMethod(uiThread = true)
    fun wnRecordingPause(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.recording?.pause { e -> done(e) } ?: done(null) }

    @UniJSMethod(uiThread = true)
    fun wnRecordingResume(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.recording?.resume { e -> done(e) } ?: done(null) }

    @UniJSMethod(uiThread = true)
    fun wnRecordingStop(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.recording?.stop { e -> done(e) } ?: done(null) }

    @UniJSMethod(uiThread = true)
    fun wnRecordingRefresh(p: JSONObject?, cb: UniJSCallback) {
        // Unlike the control calls, refresh returns data: the snapshot is converted by
        // SeltaRioJson.recordingSnapshotToJson.
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        s.recording.refresh { snap, e ->
            if (e != null) cb.invoke(errCode(e, "refresh failed"))
            else cb.invoke(ok(SeltaRioJson.recordingSnapshotToJson(snap)))
        }
    }

    // ===================== files =====================

    @UniJSMethod(uiThread = true)
    fun wnFilesList(p: JSONObject?, cb: UniJSCallback) {
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        // recordModeOf maps anything except the CALL integer or the string "call" to NOTE,
        // including a missing mode.
        val mode = recordModeOf(p?.get("mode"))
        s.files.list(mode) { files, e ->
            if (e != null) cb.invoke(errCode(e, "list failed"))
            else {
                val list = files ?: emptyList()
                // Files without a name are still returned to JS but are not cached, so delete and
                // download cannot find them. A name seen again overwrites the older entry, and
                // entries are never cleared on close.
                list.forEach { f -> f.name?.let { n -> fileCache[n] = f } }
                cb.invoke(ok(JSONObject().apply {
                    put("files", SeltaRioJson.listToJson(list.map { SeltaRioJson.fileToJson(it) }))
                    // count is the size of this response, not a device-wide total; wnFilesCount
                    // asks the device for that.
                    put("count", list.size)
                }))
            }
        }
    }

    @UniJSMethod(uiThread = true)
    fun wnFilesCount(p: JSONObject?, cb: UniJSCallback) {
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        // A null count from the SDK is reported as 0.
        s.files.count(recordModeOf(p?.get("mode"))) { n, e ->
            if (e != null) cb.invoke(errCode(e, "count failed"))
            else cb.invoke(ok(JSONObject().apply { put("count", n ?: 0) }))
        }
    }

    @UniJSMethod(uiThread = true)
    fun wnFilesPage(p: JSONObject?, cb: UniJSCallback) {
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        // index defaults to 0 and is passed unchanged to the SDK, which defines the page
        // numbering.
        val mode = recordModeOf(p?.get("mode")); val index = p?.getInteger("index") ?: 0
        s.files.page(mode, index) { files, e ->
            if (e != null) cb.invoke(errCode(e, "page failed"))
            else {
                val list = files ?: emptyList()
                // Page results feed the same name cache as wnFilesList, so either call makes files
                // available to delete and download.
                list.forEach { f -> f.name?.let { n -> fileCache[n] = f } }
                cb.invoke(ok(JSONObject().apply {
                    put("files", SeltaRioJson.listToJson(list.map { SeltaRioJson.fileToJson(it) }))
                    put("count", list.size)
                    // Echoes the requested index so JS can match responses to pages.
                    put("index", index)
                }))
            }
        }
    }

    @UniJSMethod(uiThread = true)
    fun wnFilesDelete(p: JSONObject?, cb: UniJSCallback) {
        // fileNameOf accepts either `name` or `file.name`.
        val name = fileNameOf(p)
        // The cache check comes before the SDK check. A missing or unlisted name answers -3 even
        // when the SDK is not initialized.
        val file = fileCache[name] ?: run { cb.invoke(err(-3, "file not found in cache; call list/page first")); return }
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        // The cache entry is removed only after the SDK confirms the delete. On failure it stays,
        // so the delete can be retried.
        s.files.delete(file) { e ->
            if (e != null) cb.invoke(errCode(e, "delete failed"))
            else { name?.let { fileCache.remove(it) }; cb.invoke(ok()) }
        }
    }

    @UniJSMethod(uiThread = true)
    fun wnFilesDownload(p: JSONObject?, cb: UniJSCallback) {
        val name = fileNameOf(p)
        val file = fileCache[name] ?: run { cb.invoke(err(-3, "file not found in cache; call list/page first")); return }
        // Accepts `dest` or `destination`. An empty string is treated like a missing one.
        val destPath = p?.getString("dest") ?: p?.getString("destination")
        if (destPath.isNullOrEmpty()) { cb.invoke(err(-4, "dest path required")); return }
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        // 强制 .ogg + 建父目录 + 覆盖已有文件。
        val dest = normalizeOggDest(destPath)
        // Parent directories are created and any existing file at the normalized path is removed
        // before the transfer starts. For example, dest "/x/rec.wav" leads to "/x/rec.ogg" being
        // deleted and rewritten.
        dest.parentFile?.mkdirs(); if (dest.exists()) dest.delete()
        val transport = transportOf(p?.get("transport"))
        val delete = p?.getBooleanValue("deleteSource") ?: true   // 无参数时默认 true
        s.files.download(file, dest, transport, false, delete) { f, e ->
            if (e != null) cb.invoke(errCode(e, "download failed"))
            else {
                // If the SDK returns no File, the normalized dest is reported instead. size is 0
                // when nothing exists at that path.
                val out = f ?: dest
                cb.invoke(ok(JSONObject().apply { put("path", out.absolutePath); put("size", if (out.exists()) out.length() else 0L) }))
            }
        }
    }

    @UniJSMethod(uiThread = true)
    fun wnFilesDownloadToStorage(p: JSONObject?, cb: UniJSCallback) {
        // Unlike wnFilesDownload, the SDK picks the storage location, and the result describes the
        // stored audio rather than a path.
        val name = fileNameOf(p)
        val file = fileCache[name] ?: run { cb.invoke(err(-3, "file not found in cache; call list/page first")); return }
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        val transport = transportOf(p?.get("transport"))
        val resume = p?.getBooleanValue("resume") ?: false
        val delete = p?.getBooleanValue("deleteSource") ?: true
        s.files.downloadToStorage(file, transport, resume, delete) { audio, e ->
            if (e != null) cb.invoke(errCode(e, "downloadToStorage failed"))
            else if (audio == null) cb.invoke(err(-3, "downloadToStorage returned null audio"))
            else cb.invoke(ok(SeltaRioJson.localAudioToJson(audio)))
        }
    }

    @UniJSMethod(uiThread = true)
    fun wnFilesFindLocalAudio(p: JSONObject?, cb: UniJSCallback) {
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        // An explicit serialNumber wins; otherwise the currently connected device's serial is
        // used. If neither exists, the call answers -4.
        val sn = p?.getString("serialNumber") ?: s.connectedDevice?.serialNumber
        if (sn.isNullOrEmpty()) { cb.invoke(err(-4, "serialNumber required (or connect first)")); return }
        // Looks up `name`, then `file.name`, then `fileName`.
        val name = fileNameOf(p) ?: p?.getString("fileName")
        if (name.isNullOrEmpty()) { cb.invoke(err(-4, "name required")); return }
        val cached = fileCache[name]
        // The mode of a cached file overrides any mode passed by JS. A file listed as CALL is
        // therefore searched as CALL.
        val mode = cached?.mode ?: recordModeOf(p?.get("mode"))
        s.files.findLocalAudio(sn, mode, name) { hit, e ->
            if (e != null) cb.invoke(errCode(e, "findLocalAudio failed"))
            else {
                cb.invoke(ok(JSONObject().apply {
                    // No match is not an error. The reply is found=false with audio null.
                    put("found", hit != null)
                    put("audio", hit?.let { SeltaRioJson.localAudioToJson(it) })
                }))
            }
        }
    }

    @UniJSMethod(uiThread = true)
    fun wnFilesDeleteLocalAudio(p: JSONObject?, cb: UniJSCallback) {
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        val sn = p?.getString("serialNumber") ?: s.connectedDevice?.serialNumber
        if (sn.isNullOrEmpty()) { cb.invoke(err(-4, "serialNumber required (or connect first)")); return }
        val name = fileNameOf(p) ?: p?.getString("fileName")
        if (name.isNullOrEmpty()) { cb.invoke(err(-4, "name required")); return }
        // Same mode resolution as wnFilesFindLocalAudio: the cached file's mode takes precedence
        // over the mode parameter.
        val mode = fileCache[name]?.mode ?: recordModeOf(p?.get("mode"))
        s.files.deleteLocalAudio(sn, mode, name) { e ->
            if (e != null) cb.invoke(errCode(e, "deleteLocalAudio failed"))
            else cb.invoke(ok(JSONObject().apply { put("deleted", true) }))
        }
    }

    // ===================== firmwareUpdate =====================

    @UniJSMethod(uiThread = true)
    fun wnFirmwareUpdate(p: JSONObject?, cb: UniJSCallback) {
        // Accepts `path` or `file`. The firmware image must already be on the device's local file
        // system.
        val path = p?.getString("path") ?: p?.getString("file")
        if (path.isNullOrEmpty()) { cb.invoke(err(-4, "firmware file path required")); return }
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        // Existence is checked here so a wrong path fails with -4 before the SDK is asked to start
        // an update.
        val f = File(path); if (!f.exists()) { cb.invoke(err(-4, "firmware file not found: $path")); return }
        withControl(cb) { done -> s.firmwareUpdate.start(f) { e -> done(e) } }
    }

    // ===================== liveAudio =====================
    /** SDK 不再支持 `liveAudio.setEnabled`：始终返回 UNSUPPORTED_FEATURE，改用 init 的 enableLiveAudio。 */
    @UniJSMethod(uiThread = true)
    fun wnLiveAudioSetEnabled(p: JSONObject?, cb: UniJSCallback) {
        // Answers with a fixed UNSUPPORTED_FEATURE error and never touches the SDK, so it behaves
        // the same before or after init.
        cb.invoke(
            err(
                SeltaRioErrorCode.UNSUPPORTED_FEATURE.value,
                "liveAudio.setEnabled removed in SDK 0.2.x; use init({enableLiveAudio})",
            )
        )
    }

    /**
     * `params.dest` / `params.path` 为目标文件路径（强制 .ogg，自动建父目录）；
     * 省略则不带目标文件启动。
     */
    @UniJSMethod(uiThread = true)
    fun wnLiveAudioStart(p: JSONObject?, cb: UniJSCallback) {
        // sdk is checked before dest is read, so -1 takes precedence over any problem with the
        // path.
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        val dest = p?.getString("dest") ?: p?.getString("path")
        withControl(cb) { done ->
            if (dest.isNullOrEmpty()) {
                s.liveAudio.start { e -> done(e) }
            } else {
                // Only the extension is forced here. Unlike wnFilesDownload, an existing file at
                // the path is not deleted first.
                val file = normalizeOggDest(dest)
                file.parentFile?.mkdirs()
                s.liveAudio.start(file) { e -> done(e) }
            }
        }
    }

    @UniJSMethod(uiThread = true)
    fun wnLiveAudioStop(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.liveAudio?.stop { e -> done(e) } ?: done(null) }

    // ===================== maintenance =====================

    @UniJSMethod(uiThread = true)
    fun wnMaintenanceActivate(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.maintenance?.activate { e -> done(e) } ?: done(null) }

    @UniJSMethod(uiThread = true)
    fun wnMaintenanceDeactivate(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.maintenance?.deactivate { e -> done(e) } ?: done(null) }

    @UniJSMethod(uiThread = true)
    fun wnMaintenanceRestoreAndErase(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.maintenance?.restoreAndErase { e -> done(e) } ?: done(null) }

    @UniJSMethod(uiThread = true)
    fun wnMaintenanceRestoreSettings(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.maintenance?.restoreSettings { e -> done(e) } ?: done(null) }

    @UniJSMethod(uiThread = true)
    @Throws(JSONException::class)
    fun wnMaintenanceSetDeviceLogEnabled(p: JSONObject?, cb: UniJSCallback) {
        // Reads `enabled` and passes it to the SDK unchanged.
        val enabled = p?.getBooleanValue("enabled") ?: false
        withControl(cb) { done -> sdk?.maintenance?.setDeviceLogEnabled(enabled) { e -> done(e) } ?: done(null) }
    }

    @UniJSMethod(uiThread = true)
    fun wnMaintenanceShutdown(p: JSONObject?, cb: UniJSCallback) = withControl(cb) { done -> sdk?.maintenance?.shutdown { e -> done(e) } ?: done(null) }

    // ===================== deviceSettings =====================

    @UniJSMethod(uiThread = true)
    fun wnDeviceSettingsQuery(p: JSONObject?, cb: UniJSCallback) {
        val s = sdk ?: run { cb.invoke(err(-1, "sdk not initialized")); return }
        // Reads `setting` or `name`. settingOf falls back to RECORDING for unknown or missing
        // names.
        val setting = settingOf(p?.getString("setting") ?: p?.getString("name"))
        s.deviceSettings.query(setting) { snap, e ->
            if (e != null) cb.invoke(errCode(e, "query failed")) else cb.invoke(ok(SeltaRioJson.settingsSnapshotToJson(snap)))
        }
    }

    /**
     * fastjson's getInteger returns null for an absent key, which gives -4. No range check happens
     * here; the SDK decides whether the value is acceptable.
     */
    @UniJSMethod(uiThread = true)
    @Throws(JSONException::class)
    fun wnDeviceSettingsSetBitrate(p: JSONObject?, cb: UniJSCallback) { val v = p?.getInteger("value") ?: run { cb.invoke(err(-4, "value required")); return }; withControl(cb) { done -> sdk?.deviceSettings?.setBitrate(v) { e -> done(e) } ?: done(null) } }

    @UniJSMethod(uiThread = true)
    @Throws(JSONException::class)
    fun wnDeviceSettingsSetQuality(p: JSONObject?, cb: UniJSCallback) { val v = p?.getInteger("value") ?: run { cb.invoke(err(-4, "value required")); return }; withControl(cb) { done -> sdk?.deviceSettings?.setQuality(v) { e -> done(e) } ?: done(null) } }

    @UniJSMethod(uiThread = true)
    @Throws(JSONException::class)
    fun wnDeviceSettingsSetMicrophoneGain(p: JSONObject?, cb: UniJSCallback) { val v = p?.getInteger("value") ?: run { cb.invoke(err(-4, "value required")); return }; withControl(cb) { done -> sdk?.deviceSettings?.setMicrophoneGain(v) { e -> done(e) } ?: done(null) } }

    @UniJSMethod(uiThread = true)
    @Throws(JSONException::class)
    fun wnDeviceSettingsSetVibrationGain(p: JSONObject?, cb: UniJSCallback) { val v = p?.getInteger("value") ?: run { cb.invoke(err(-4, "value required")); return }; withControl(cb) { done -> sdk?.deviceSettings?.setVibrationGain(v) { e -> done(e) } ?: done(null) } }

    /**
     * `minutes` is preferred and `value` is the fallback, so either key works from JS.
     */
    @UniJSMethod(uiThread = true)
    @Throws(JSONException::class)
    fun wnDeviceSettingsSetAutoPowerOff(p: JSONObject?, cb: UniJSCallback) { val v = p?.getInteger("minutes") ?: p?.getInteger("value") ?: run { cb.invoke(err(-4, "minutes required")); return }; withControl(cb) { done -> sdk?.deviceSettings?.setAutoPowerOff(v) { e -> done(e) } ?: done(null) } }

    @UniJSMethod(uiThread = true)
    fun wnDeviceSettingsSetUSBEnabled(p: JSONObject?, cb: UniJSCallback) {
        // Reads `enabled` and passes it to the SDK unchanged.
        val enabled = p?.getBooleanValue("enabled") ?: false
        withControl(cb) { done -> sdk?.deviceSettings?.setUSBEnabled(enabled) { e -> done(e) } ?: done(null) }
    }

    @UniJSMethod(uiThread = true)
    fun wnDeviceSettingsSynchronizeTime(p: JSONObject?, cb: UniJSCallback) {
        // A fixed UNSUPPORTED_FEATURE error; no time value is read or sent.
        cb.invoke(
            err(
                SeltaRioErrorCode.UNSUPPORTED_FEATURE.value,
                "synchronizeTime removed in SDK 0.2.x",
            )
        )
    }

    /** 版本探测：返回 SDK 版本号。 */
    @UniJSMethod(uiThread = true)
    fun wnSdkVersion(params: JSONObject?, callback: UniJSCallback) {
        // The version string is a literal here, not queried from the SDK.
        callback.invoke(ok(JSONObject().apply { put("version", "0.2.4") }))
    }

    /** 开关 SDK 日志；结果中 supported 恒为 false，Android 日志见 logcat。 */
    @UniJSMethod(uiThread = true)
    fun wnOpenLog(p: JSONObject?, callback: UniJSCallback) {
        // Reads `enabled`; the SDK must already be initialized, otherwise -1 is answered.
        val enabled = p?.getBooleanValue("enabled") ?: false
        val s = sdk ?: run { callback.invoke(err(-1, "sdk not initialized")); return }
        s.openLog(enabled)
        callback.invoke(ok(JSONObject().apply {
            put("enabled", enabled)
            // supported is always false here. info carries a logcat hint only when logging was
            // switched on, and is empty otherwise.
            put("supported", false)
            put("info", if (enabled) "Android: see logcat tag \"SeltaRioSDK\"" else "")
        }))
    }

    // ===================== WiFi 传输 =====================
    @UniJSMethod(uiThread = true)
    fun wnWifiOpen(params: JSONObject?, callback: UniJSCallback) {
        // Opens and closes the SDK's fast transfer over Wi-Fi. Downloads choose Wi-Fi separately
        // through their transport parameter.
        withControl(callback) { done -> sdk?.wifi?.startFastTransfer { e -> done(e) } ?: done(null) }
    }

    @UniJSMethod(uiThread = true)
    fun wnWifiClose(params: JSONObject?, callback: UniJSCallback) {
        withControl(callback) { done -> sdk?.wifi?.stopFastTransfer { e -> done(e) } ?: done(null) }
    }

    // ===================== identity =====================
    // JS 侧契约：原生 getUserKeyPair/getDeviceSignature 触发时向 JS 发 `identityFetchUserKeyPair`
    //   /`identityFetchDeviceSignature`（载 requestId + userIdentifier[+serialNumber]），JS 须在 15s 内
    //   回调 `wnIdentityResolve({requestId, ...material}|errorCode)`，超时以 IDENTITY_PROVIDER_UNAVAILABLE 失败。

    /** 记录 serialNumber -> userIdentifier 绑定并推送 identityState（bound）。 */
    @UniJSMethod(uiThread = true)
    fun wnIdentityBind(params: JSONObject?, callback: UniJSCallback) {
        // The serial is resolved in order: `serialNumber`, then `device.serialNumber`, then the
        // connected device, then an empty string.
        val p = params ?: JSONObject()
        val deviceJson = p.getJSONObject("device")
        val serial = p.getString("serialNumber") ?: deviceJson?.getString("serialNumber") ?: sdk?.connectedDevice?.serialNumber ?: ""
        // Without an explicit user, the identifier given to wnInit is bound.
        val uid = p.getString("userIdentifier") ?: initUid
        // An empty serial is not stored, yet identityState is still emitted with an empty serial
        // and the reply says bound=false.
        if (serial.isNotEmpty()) boundIdentities[serial] = uid
        emitIdentityState(serial, "bound", uid)
        // 成功以 `{ code: 0, data }` 返回。
        callback.invoke(
            JSONObject().apply {
                put("code", 0)
                put(
                    "data",
                    JSONObject().apply {
                        put("serialNumber", serial)
                        put("bound", serial.isNotEmpty())
                    }
                )
            }
        )
    }

    @UniJSMethod(uiThread = true)
    fun wnIdentityUnbindCurrent(params: JSONObject?, callback: UniJSCallback) {
        // Only removes the local mapping for the connected device and emits unbound. It does not
        // call the SDK's unbind; wnUnbind does that.
        val sn = sdk?.connectedDevice?.serialNumber ?: ""
        if (sn.isNotEmpty()) boundIdentities.remove(sn)
        emitIdentityState(sn, "unbound", "")
        callback.invoke(ok())
    }

    /**
     * JS 回复原生 identity 请求（按 requestId）：
     *   - 带 errorCode → 以该错误完成
     *   - publicKey/privateKey → 完成密钥对请求
     *   - signature → 完成设备签名请求
     */
    @UniJSMethod(uiThread = true)
    fun wnIdentityResolve(params: JSONObject?, callback: UniJSCallback) {
        val p = params ?: JSONObject()
        // getInteger returns null when requestId is absent, which gives -2 without touching any
        // pending state.
        val requestId = p.getInteger("requestId")
            ?: run { callback.invoke(err(-2, "requestId required")); return }
        // The timer is cancelled first so it cannot fire after this reply has been handled.
        identityTimers.remove(requestId)?.let { mainHandler.removeCallbacks(it) }
        val kp = pendingKeyPair.remove(requestId)
        val sig = pendingSig.remove(requestId)
        // Both maps being empty means the id was never issued, was already answered, timed out, or
        // was cleared by close.
        if (kp == null && sig == null) {
            callback.invoke(err(-3, "unknown or expired requestId")); return
        }
        val errCode = p.getInteger("errorCode")
        val errMsg = p.getString("message") ?: "identityProvider rejected"
        val pub = p.getString("publicKey")
        val priv = p.getString("privateKey")
        val sigHex = p.getString("signature")
        // errorCode wins over any material in the same reply. A code that matches no
        // SeltaRioErrorCode value becomes IDENTITY_PROVIDER_UNAVAILABLE through errorCodeOf.
        val identityErr = errCode?.let {
            SeltaRioError(
                errorCodeOf(it),
                "wnIdentityResolve",
                errMsg
            )
        }

        // The SDK completion is posted, while JS gets ok immediately below. ok only means the
        // reply was accepted, not that the SDK finished using it.
        mainHandler.post {
            when {
                identityErr != null -> {
                    kp?.complete(null, identityErr)
                    sig?.complete(null, identityErr)
                }
                // A key-pair request needs both keys to be non-empty; one key alone falls through
                // to the error branch.
                kp != null && !pub.isNullOrEmpty() && !priv.isNullOrEmpty() ->
                    kp.complete(
                        SeltaRioUserKeyPair(pub, priv),
                        null
                    )
                sig != null && !sigHex.isNullOrEmpty() ->
                    sig.complete(SeltaRioDeviceSignature(sigHex), null)
                else -> {
                    // Reached, for example, when a key-pair request is answered with only a
                    // signature. The request then fails instead of waiting for its timeout.
                    val e = SeltaRioError(
                        SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE,
                        "wnIdentityResolve",
                        "missing publicKey/privateKey or signature"
                    )
                    kp?.complete(null, e)
                    sig?.complete(null, e)
                }
            }
        }
        callback.invoke(ok())
    }

    /**
     * Codes that match no SeltaRioErrorCode value are reported as IDENTITY_PROVIDER_UNAVAILABLE.
     */
    private fun errorCodeOf(code: Int): SeltaRioErrorCode =
            SeltaRioErrorCode.values().firstOrNull { it.value == code } ?: SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE

    /**
     * **身份预热**：JS 把 signature / keyPair 直接推给原生侧，供 identityFetch* 命中即 complete()，免事件往返。
     *   - signature：getDeviceSignature 的 complete 值
     *   - publicKey+privateKey：getUserKeyPair 的 complete 值
     *   - serialNumber / userIdentifier：生效范围（为空则不限），防串设备
     */
    @UniJSMethod(uiThread = true)
    fun wnIdentityPrewarm(params: JSONObject?, callback: UniJSCallback) {
        // Each kind of material is stored independently. Sending only a signature leaves any
        // earlier key pair in place, and vice versa.
        val p = params ?: JSONObject()
        var storedSig = false
        var storedKp = false
        val sigHex = p.getString("signature")
        val pub = p.getString("publicKey")
        val priv = p.getString("privateKey")
        // An absent serial or user is stored as empty, which makes the material match any device
        // or any user.
        val sn = p.getString("serialNumber") ?: ""
        val uid = p.getString("userIdentifier") ?: ""
        if (!sigHex.isNullOrEmpty()) {
            prewarmedSignature = SeltaRioDeviceSignature(sigHex)
            prewarmedSigSerial = sn
            prewarmedSigUser = uid
            storedSig = true
        }
        if (!pub.isNullOrEmpty() && !priv.isNullOrEmpty()) {
            prewarmedKeyPair = SeltaRioUserKeyPair(pub, priv)
            prewarmedKpUser = uid
            storedKp = true
        }
        // With neither a signature nor a complete key pair, nothing is changed and -2 is answered.
        if (!storedSig && !storedKp) {
            callback.invoke(err(-2, "wnIdentityPrewarm requires signature or publicKey+privateKey")); return
        }
        // The log line is posted to the main thread, like all identity events, and goes through
        // emit, so it is dropped when no one has subscribed.
        mainHandler.post {
            emit("sdkLog", JSONObject().apply {
                put("line", "[bridge] identity prewarm STORED sig=$storedSig keyPair=$storedKp sn=$sn uid=$uid")
            })
        }
        callback.invoke(JSONObject().apply {
            put("code", 0)
            put("data", JSONObject().apply { put("signature", storedSig); put("keyPair", storedKp) })
        })
    }

    /** 原生 identity 请求 → JS 事件 bridge（由 JsIdentityProvider 触发）。 */
    internal fun identityFetchUserKeyPair(
        userIdentifier: String,
        completion: SeltaRioCompletion<SeltaRioUserKeyPair>
    ) {
        // A hit does not consume the material; the same key pair serves every later matching
        // request until clearIdentityPending runs.
        prewarmedKeyPair?.let {    // 预热命中：直接 complete，免事件往返
            val uidMatch = prewarmedKpUser.isEmpty() || prewarmedKpUser == userIdentifier
            if (uidMatch) {
                mainHandler.post {
                    emit("sdkLog", JSONObject().apply { put("line", "[bridge] identity prewarm HIT keyPair uid=$userIdentifier（免事件往返）") })
                    completion.complete(it, null)
                }
                // Returning here skips request-id allocation, so no timer or pending entry exists
                // for a prewarmed hit.
                return
            }
        }
        // Ids increase from 1 and are shared with signature requests. A requestId therefore
        // identifies exactly one pending completion.
        val reqId = ++identitySeq
        pendingKeyPair[reqId] = completion
        // The timer is armed before the event is emitted. If no JS listener exists, emit drops the
        // event and the request fails after 15 seconds.
        scheduleIdentityTimeout(reqId)
        mainHandler.post {
            emit("identityFetchUserKeyPair", JSONObject().apply {
                put("requestId", reqId)
                put("userIdentifier", userIdentifier)
            })
        }
    }

    internal fun identityFetchDeviceSignature(
        serialNumber: String,
        userIdentifier: String,
        completion: SeltaRioCompletion<SeltaRioDeviceSignature>
    ) {
        prewarmedSignature?.let {    // 预热命中：直接 complete，免事件往返
            // For example, material prewarmed with serial "" and user "u1" matches any device for
            // user u1. The same material with serial "A" misses a request for serial "B", and that
            // request goes to JS instead.
            val snMatch = prewarmedSigSerial.isEmpty() || prewarmedSigSerial == serialNumber
            val uidMatch = prewarmedSigUser.isEmpty() || prewarmedSigUser == userIdentifier
            if (snMatch && uidMatch) {
                mainHandler.post {
                    emit("sdkLog", JSONObject().apply { put("line", "[bridge] identity prewarm HIT signature sn=$serialNumber uid=$userIdentifier（免事件往返）") })
                    completion.complete(it, null)
                }
                return
            }
        }
        // Same id sequence and timeout path as identityFetchUserKeyPair; only the target map and
        // the event name differ.
        val reqId = ++identitySeq
        pendingSig[reqId] = completion
        scheduleIdentityTimeout(reqId)
        mainHandler.post {
            emit("identityFetchDeviceSignature", JSONObject().apply {
                put("requestId", reqId)
                put("serialNumber", serialNumber)
                put("userIdentifier", userIdentifier)
            })
        }
    }

    /**
     * Runs on the main looper after IDENTITY_TIMEOUT_MS, unless wnIdentityResolve or
     * clearIdentityPending removes it first.
     */
    private fun scheduleIdentityTimeout(reqId: Int) {
        val runnable = Runnable {
            identityTimers.remove(reqId)
            val err = SeltaRioError(
                SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE,
                "identityFetch",
                "timeout"
            )
            // Only one of these two removes can find the id. A request already answered finds
            // neither, so nothing is completed twice.
            pendingKeyPair.remove(reqId)?.complete(null, err)
            pendingSig.remove(reqId)?.complete(null, err)
        }
        identityTimers[reqId] = runnable
        mainHandler.postDelayed(runnable, IDENTITY_TIMEOUT_MS)
    }

    /**
     * Pending completions are discarded without being completed, and the cancelled timers will not
     * complete them either.
     */
    private fun clearIdentityPending() {
        identityTimers.values.forEach { mainHandler.removeCallbacks(it) }
        identityTimers.clear()
        pendingKeyPair.clear()
        pendingSig.clear()
        prewarmedSignature = null
        prewarmedSigSerial = ""
        prewarmedSigUser = ""
        prewarmedKeyPair = null
        prewarmedKpUser = ""
    }

    /**
     * userIdentifier is included only for the "bound" state; "unbound" events carry only the
     * serial and the state.
     */
    internal fun emitIdentityState(serial: String, state: String, userIdentifier: String) = emit("identityState", JSONObject().apply {
        put("serialNumber", serial); put("state", state); if (state == "bound") put("userIdentifier", userIdentifier)
    })
    /** 归属校验结果以 identityCheck 事件推送，verdict 取其数值。 */
    internal fun emitIdentityCheck(serial: String, userIdentifier: String, verdict: SeltaRioOwnership) = emit("identityCheck", JSONObject().apply {
        // verdict is sent as the numeric value of the SeltaRioOwnership constant, not its name.
        put("serialNumber", serial); put("userIdentifier", userIdentifier); put("verdict", verdict.value)
    })

    /** Activity 销毁时关闭 SDK 并清空 Module 级状态。 */
    override fun onActivityDestroy() {
        // Resets the same module state as wnClose, but answers no JS callback and leaves the SDK's
        // delegate fields as they are before close.
        delegateBridge.detach()
        sdk?.close()
        sdk = null
        eventCallback = null
        clearIdentityPending()
        identityProvider.module = null
    }

    // ===================== 内部工具 =====================

    /** emit `{event,data}` 到 JS 侧订阅回调（未 subscribe 则丢弃）。 */
    internal fun emit(event: String, data: Any?) {
        // Events emitted before wnSubscribeEvents, or after close, are silently dropped.
        val cb = eventCallback ?: return
        try {
            // A null payload is sent as an empty object, so JS always receives an object in
            // `data`.
            cb.invokeAndKeepAlive(JSONObject().apply { put("event", event); put("data", data ?: JSONObject()) })
        } catch (_: Throwable) { /* 事件推送失败不影响原生流程，忽略 */ }
    }

    /**
     * Scan results accumulate and the map is never cleared, so a device from an earlier scan stays
     * resolvable. Devices without a serial are skipped.
     */
    internal fun cacheDiscovered(devices: List<SeltaRioDiscoveredDevice>?) {
        devices?.forEach { d -> d.serialNumber?.let { s -> discovered[s] = d } }
    }

    /** JS 传回的 device.serialNumber 或 serialNumber → 最近一次扫描结果。 */
    private fun resolveDiscovered(p: JSONObject?): SeltaRioDiscoveredDevice? {
        // `device.serialNumber` is preferred over a top-level `serialNumber`; with neither present
        // the lookup returns null.
        val id = p?.getJSONObject("device")?.getString("serialNumber")
            ?: p?.getString("serialNumber") ?: return null
        return discovered[id]
    }

    /**
     * Builds the configuration passed to SeltaRioSDK.configure from the init parameters, filling
     * in defaults for missing keys.
     */
    private fun buildConfig(p: JSONObject): SeltaRioSDKConfiguration {
        val uid = p.getString("userIdentifier") ?: ""
        // 各 key 是否存在分别判断：enableAutoReconnect 默认 true，reconnectPolicy 默认 2，enableLiveAudio 默认 false。
        val autoReconnect = if (p.containsKey("enableAutoReconnect")) p.getBooleanValue("enableAutoReconnect") else true
        // reconnectPolicy is used as an index into the enum's declaration order. For example, 2
        // selects the third constant if there is one; negative or out-of-range values select
        // DEFAULT.
        val rp = p.getInteger("reconnectPolicy") ?: 2
        val policies = SeltaRioReconnectPolicy.values()
        val reconnectPolicy = if (rp in policies.indices) policies[rp] else SeltaRioReconnectPolicy.DEFAULT
        val enableLiveAudio = if (p.containsKey("enableLiveAudio")) p.getBooleanValue("enableLiveAudio") else false
        return SeltaRioSDKConfiguration(
            uid,
            autoReconnect,
            reconnectPolicy,
            identityProvider,
            enableLiveAudio,
        )
    }

    /**
     * ok() omits `data` entirely, while ok(data) always includes it, even when it is null.
     */
    internal fun ok(): JSONObject = JSONObject().apply { put("code", 0) }
    private fun ok(data: Any?): JSONObject = JSONObject().apply { put("code", 0); put("data", data) }
    internal fun err(code: Int, msg: String): JSONObject =
        JSONObject().apply { put("code", code); put("message", msg) }

    /** SDK [SeltaRioError] → JS 错误（带原始 code，message 取 operation）。 */
    internal fun errCode(e: SeltaRioError, fallback: String): JSONObject =
        err(e.code, e.operation ?: fallback)

    /**
     * Shared shape for commands that return only success or failure. The block receives a done
     * function that maps a null error to ok and any SeltaRioError to errCode with the operation
     * name as message.
     */
    private inline fun withControl(cb: UniJSCallback, block: (((SeltaRioError?) -> Unit) -> Unit)) {
        // Checks sdk once, before the block runs. The block's own `?: done(null)` fallbacks apply
        // only to what happens after this check.
        if (sdk == null) { cb.invoke(err(-1, "sdk not initialized")); return }
        block({ e: SeltaRioError? ->
            if (e != null) cb.invoke(errCode(e, "control failed")) else cb.invoke(ok())
        })
    }

    /**
     * A top-level `name` wins over `file.name`. The result may be null, and callers treat null as
     * not found.
     */
    private fun fileNameOf(p: JSONObject?): String? = p?.getString("name") ?: p?.getJSONObject("file")?.getString("name")

    /** 强制目标文件扩展名为 .ogg。 */
    private fun normalizeOggDest(dest: String): File {
        val f = File(dest)
        val name = f.name
        // The extension is compared case-insensitively, so "rec.OGG" is kept unchanged.
        if (name.endsWith(".ogg", ignoreCase = true)) return f
        // Only the last extension is replaced: "rec.wav" becomes "rec.ogg" and "x.tar.gz" becomes
        // "x.tar.ogg". A name with no dot keeps its whole name as the base, so "rec" becomes
        // "rec.ogg".
        val base = name.substringBeforeLast('.', name)
        return File(f.parentFile, "$base.ogg")
    }

    /** 入参 recordMode：整数（等于 CALL 的枚举值）或字符串 "call"，其余为 NOTE。 */
    private fun recordModeOf(v: Any?): SeltaRioRecordMode = when (v) {
        is Int -> if (v == SeltaRioRecordMode.CALL.value) SeltaRioRecordMode.CALL else SeltaRioRecordMode.NOTE
        is String -> if (v.equals("call", ignoreCase = true)) SeltaRioRecordMode.CALL else SeltaRioRecordMode.NOTE
        else -> SeltaRioRecordMode.NOTE
    }

    /** 入参 transport：JS 侧 "bluetooth"/"wifi" 字符串。 */
    private fun transportOf(v: Any?): SeltaRioTransferTransport = when {
        // Only a case-insensitive "wifi" string selects WIFI. Anything else, including a missing
        // value, selects BLUETOOTH.
        v is String && v.equals("wifi", ignoreCase = true) -> SeltaRioTransferTransport.WIFI
        else -> SeltaRioTransferTransport.BLUETOOTH
    }

    /**
     * Matching ignores case, so "autoPowerOff" and "AUTOPOWEROFF" both match. A null name or an
     * unknown name selects RECORDING.
     */
    private fun settingOf(name: String?): SeltaRioSetting = when (name?.lowercase()) {
        "hardware" -> SeltaRioSetting.HARDWARE
        "activation", "activated" -> SeltaRioSetting.ACTIVATION
        "battery" -> SeltaRioSetting.BATTERY
        "storage" -> SeltaRioSetting.STORAGE
        "charging" -> SeltaRioSetting.CHARGING
        "usb", "usbconnected" -> SeltaRioSetting.USB_CONNECTED
        "autopoweroff" -> SeltaRioSetting.AUTO_POWER_OFF
        "livestreaming" -> SeltaRioSetting.LIVE_STREAMING
        "wifiversion" -> SeltaRioSetting.WIFI_VERSION
        "bitrate" -> SeltaRioSetting.BITRATE
        "quality" -> SeltaRioSetting.QUALITY
        "microphonegain" -> SeltaRioSetting.MICROPHONE_GAIN
        "vibrationgain" -> SeltaRioSetting.VIBRATION_GAIN
        "callmicrophone" -> SeltaRioSetting.CALL_MICROPHONE
        "devicelog" -> SeltaRioSetting.DEVICE_LOG
        else -> SeltaRioSetting.RECORDING
    }

    /**
     * Holds the identity timeout used by scheduleIdentityTimeout for every identity request sent
     * to JS.
     */
    private companion object {
        /** identity 请求等待 JS 回复的超时（15s）。 */
        const val IDENTITY_TIMEOUT_MS = 15_000L
    }
}
