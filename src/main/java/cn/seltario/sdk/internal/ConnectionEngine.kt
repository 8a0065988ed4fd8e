/*
 * Drives one recorder connection over Bluetooth and turns transport callbacks into EngineEvents
 * tagged with the latest operationID. Public entry points post their work onto queue, while
 * listener callbacks and timer blocks act on the same fields. A connection runs from connect
 * through GATT stages, optional R202 authentication, time sync, the information query, the
 * activation check and the runtime and battery queries, and only then becomes ready; every failure
 * goes through fail, which tears down in clearSession. Once ready, incoming frames update features
 * and the cached status, and a timer polls battery when the link is idle.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioBluetoothState
import cn.seltario.sdk.SeltaRioChargingState
import cn.seltario.sdk.SeltaRioConnectionStage
import cn.seltario.sdk.SeltaRioConnectionState
import cn.seltario.sdk.SeltaRioDevice
import cn.seltario.sdk.SeltaRioDiscoveredDevice
import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import cn.seltario.sdk.SeltaRioRecordingState
import cn.seltario.sdk.SeltaRioRuntimeStatus
import cn.seltario.sdk.SeltaRioTransferTransport
import java.security.MessageDigest
import java.util.UUID
import org.json.JSONObject

/**
 * Hashes the string's UTF-8 bytes and writes each byte as two lowercase hex digits, so SHA-256
 * yields 64 characters and MD5 32.
 */
internal fun digest(value: String, algorithm: String = "SHA-256"): String =
    MessageDigest.getInstance(algorithm).digest(value.toByteArray()).joinToString("") { "%02x".format(it.toInt() and 0xff) }

internal class ConnectionEngine(
    val queue: SdkQueue,
    private val transport: BleTransport,
    val makeWifi: () -> WifiTransport,
    private val commandTimeout: Long = 5_000L,
    private val connectionTimeout: Long = 30_000L,
    val log: (String) -> Unit = ::println
) : BleTransport.Listener {
    /**
     * Receives each EngineEvent with the operationID current at emit time; shutdown sets it to
     * null, so later emits go nowhere.
     */
    var event: ((EngineEvent, UUID) -> Unit)? = null
    /**
     * Set by scan, connect and disconnect; events emitted afterwards, including ones from timers
     * and transport callbacks, are tagged with the most recent of these operations.
     */
    var operationID: UUID = UUID.randomUUID()
        private set
    val features by lazy { FeatureEngine(this) }
    val maximumWriteLength: Int get() = transport.maximumWriteLength
    private var bluetooth = SeltaRioBluetoothState.UNKNOWN
    private var scanning = false
    /**
     * Replaced on every scan; discoveries carry it, so connect rejects a device from an earlier
     * scan and an earlier scan's timer does nothing.
     */
    private var scanID = UUID.randomUUID()
    private var scanTimer: CancelTask? = null
    /**
     * Keyed by serial number, so repeated advertisements of one device overwrite its entry with
     * fresh RSSI and time while keeping one entry.
     */
    private val discoveries = linkedMapOf<String, SeltaRioDiscoveredDevice>()
    var session: UUID? = null
        private set
    private var scheduler: CommandScheduler? = null
    private var connectionTimer: CancelTask? = null
    var discovery: SeltaRioDiscoveredDevice? = null
        private set
    var ready = false
        private set
    /**
     * Guards onReady so a repeated ready report for the same session does not restart the
     * handshake.
     */
    private var subscribed = false
    private var refreshing = false
    private var receiveSequence = 0L
    private val decoder = WireDecoder()
    /**
     * -1 stands for a battery level not yet reported in this session.
     */
    private var battery = -1
    private var charging = SeltaRioChargingState.UNKNOWN
    private var runtime = SeltaRioRuntimeStatus.UNKNOWN
    private var usbMounted = false
    private var batteryRefreshTimer: CancelTask? = null
    private var firmware: String? = null
    private var deviceName: String? = null
    private var authentication: R202Authentication? = null
    /**
     * Non-null only during an R202 session; the scheduler reads it through a lambda and raw
     * feature commands pass it to WireCodec.
     */
    var r202Cipher: R202Cipher? = null
    /**
     * Wanted live-audio state, compared with the cached value 109 once connected and sent with
     * command 221 when the recorder is idle.
     */
    var enableLiveAudio = false
    /**
     * A live-audio value deferred because the recorder was not idle; retried when recording stops.
     */
    private var pendingLiveAudioSetting: Boolean? = null
    private var liveAudioSettingInFlight = false
    /**
     * Battery poll intervals: 120,000 ms while charging, 600,000 ms otherwise, and 15,000 ms when
     * a poll finds the link busy.
     */
    private val batteryRefreshWhenCharging = 120_000L
    private val batteryRefreshWhenNotCharging = 600_000L
    private val batteryRefreshBusyRetry = 15_000L

    /**
     * The listener is set before starting so the first Bluetooth state report reaches onBluetooth.
     */
    fun start() {
        queue.execute {
            transport.listener = this
            transport.start()
        }
    }

    /**
     * event is cleared first, so the teardown below reaches no caller; the queue itself is closed
     * last, and only when it is a HandlerQueue.
     */
    fun shutdown() {
        queue.execute {
            event = null
            features.shutdown()
            stopScanNow()
            clearSession(false)
            transport.listener = null
            transport.close()
            (queue as? HandlerQueue)?.close()
        }
    }

    /**
     * transport.start runs before the power check, which reads the last state onBluetooth stored.
     * Without power the scan ends at once with an error and ScanFinished; during a session only
     * CONNECTION_BUSY is emitted.
     */
    fun scan(timeoutSeconds: Double, operation: UUID) {
        queue.execute {
            stopScanNow()
            operationID = operation
            transport.start()
            if (bluetooth != SeltaRioBluetoothState.POWERED_ON) {
                emit(EngineEvent.Error(SeltaRioError(SeltaRioErrorCode.BLUETOOTH_UNAVAILABLE, "scan")))
                emit(EngineEvent.ScanFinished)
                return@execute
            }
            if (session != null) {
                emit(EngineEvent.Error(SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "scan")))
                return@execute
            }
            scanning = true
            scanID = UUID.randomUUID()
            discoveries.clear()
            // An empty list is emitted first, so the caller drops results of any previous scan.
            emit(EngineEvent.Discoveries(emptyList()))
            emit(EngineEvent.State(SeltaRioConnectionState.SCANNING))
            val id = scanID
            // timeoutSeconds 2.5 becomes 2500 ms; the captured id keeps this timer from stopping a
            // later scan.
            scanTimer = queue.schedule((timeoutSeconds * 1000).toLong()) { if (scanID == id) stopScanNow() }
            transport.scan()
        }
    }

    fun stopScan() = queue.execute { stopScanNow() }

    /**
     * Safe to call repeatedly: the transport stop, ScanFinished and DISCONNECTED happen only if a
     * scan was running, and DISCONNECTED is skipped while a session exists.
     */
    private fun stopScanNow() {
        val wasScanning = scanning
        scanning = false
        scanTimer?.cancel()
        scanTimer = null
        if (wasScanning) transport.stopScan()
        if (wasScanning) {
            emit(EngineEvent.ScanFinished)
            if (session == null) emit(EngineEvent.State(SeltaRioConnectionState.DISCONNECTED))
        }
    }

    fun connect(device: SeltaRioDiscoveredDevice, operation: UUID, material: R202AuthenticationMaterial? = null) {
        queue.execute {
            operationID = operation
            transport.start()
            // fail here runs the full teardown and emits FAILED even though no session was started
            // yet.
            if (bluetooth != SeltaRioBluetoothState.POWERED_ON) return@execute fail(SeltaRioError(SeltaRioErrorCode.BLUETOOTH_UNAVAILABLE, "connect"))
            if (session != null) { emit(EngineEvent.Error(SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "connect"))); return@execute }
            // Only a device seen by the current scan within the last 30 seconds may be connected.
            val known = discoveries[device.serialNumber]
            // A device missing from discoveries, one whose serial now maps to another Bluetooth
            // identifier, or one last seen 31,000 ms ago all fail with STALE_DISCOVERY.
            if (device.scanID != scanID || known?.bluetoothIdentifier != device.bluetoothIdentifier
                || System.currentTimeMillis() - device.lastSeenMillis > 30_000L) {
                return@execute fail(SeltaRioError(SeltaRioErrorCode.STALE_DISCOVERY, "connect"))
            }
            emit(EngineEvent.Stage(SeltaRioConnectionStage.STOPPING_SCAN))
            // session is still null here, so a running scan's stop still emits DISCONNECTED just
            // before CONNECTING.
            stopScanNow()
            val id = UUID.randomUUID()
            // Every per-session status field is reset, so the new session's snapshots start
            // without values from a previous device.
            session = id
            discovery = device
            ready = false
            subscribed = false
            usbMounted = false
            firmware = null
            deviceName = null
            battery = -1
            charging = SeltaRioChargingState.UNKNOWN
            runtime = SeltaRioRuntimeStatus.UNKNOWN
            pendingLiveAudioSetting = null
            liveAudioSettingInFlight = false
            decoder.reset()
            // R202 devices use an encrypted, authenticated channel.
            val r202 = device.serialNumber.startsWith("R202")
            // This check comes after session is set, so the fail also clears the half-built
            // session.
            if (r202 && material == null) return@execute fail(SeltaRioError(SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE, "deviceAuthentication"))
            val cipher = if (r202) R202Cipher() else null
            r202Cipher = cipher
            decoder.cipher = cipher
            // Construction errors fail the session with INVALID_CONFIGURATION; for non-R202
            // devices authentication stays null, which makes onReady skip the handshake.
            this.authentication = try {
                if (r202 && material != null && cipher != null) R202Authentication(material, cipher) else null
            } catch (_: Exception) {
                return@execute fail(SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "deviceAuthentication"))
            }
            // Logs only the first 8 hex characters of the hashed serial and of the session id.
            log("连接 session=${id.toString().take(8)} device=${digest(device.serialNumber).take(8)}")
            // The failure callback checks session == id, so a command error from a replaced
            // session cannot tear down the new one; the final callback only logs dropped commands.
            scheduler = CommandScheduler(queue, { data, done -> transport.write(data, done) }, { err -> if (session == id) fail(err) }, { commandTimeout }, { r202Cipher }, log) { err -> log("命令丢弃 code=${err.code}") }
            // The whole handshake must reach finishPreparation within connectionTimeout, 30,000 ms
            // by default, or the session fails with COMMAND_TIMED_OUT.
            connectionTimer = queue.schedule(connectionTimeout) { if (session == id) fail(SeltaRioError(SeltaRioErrorCode.COMMAND_TIMED_OUT, "connection")) }
            emit(EngineEvent.State(SeltaRioConnectionState.CONNECTING))
            emit(EngineEvent.Stage(SeltaRioConnectionStage.CONNECTING_GATT))
            transport.connect(device.bluetoothIdentifier, id)
        }
    }

    /**
     * Tears down without preserving Wi-Fi and emits DISCONNECTED even when nothing was connected.
     */
    fun disconnect(operation: UUID) = queue.execute {
        operationID = operation
        features.shutdown()
        stopScanNow()
        clearSession(false)
        transport.disconnect()
        emit(EngineEvent.State(SeltaRioConnectionState.DISCONNECTED))
    }

    /**
     * refreshing is reset only when the query succeeds; a failed query goes through fail, whose
     * clearSession resets it.
     */
    fun refresh() = queue.execute {
        if (!ready) return@execute emit(EngineEvent.Error(SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "refresh")))
        if (refreshing || features.busy) return@execute emit(EngineEvent.Error(SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "refresh")))
        refreshing = true
        queryInformation { refreshing = false }
    }

    fun emit(value: EngineEvent) { event?.invoke(value, operationID) }
    fun featureEmit(value: FeatureEvent) = emit(EngineEvent.Feature(value))
    fun featureCommand(opcode: Int, fields: JSONObject = JSONObject(), raw: Boolean = false, timeoutMillis: Long? = null, completion: (JSONObject?, SeltaRioError?) -> Unit) {
        val scheduler = scheduler
        if (!ready || scheduler == null) return completion(null, SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "featureCommand"))
        // raw encodes the fields as one frame via submit; fields are copied first, so putting cmd
        // does not change the caller's object.
        if (raw) scheduler.submit(WireCodec.encode(JSONObject(fields.toString()).put("cmd", opcode), r202Cipher), completion)
        else scheduler.command(opcode, fields, timeoutMillis ?: commandTimeout, completion)
    }
    fun featureBinary(bytes: ByteArray, completion: (JSONObject?, SeltaRioError?) -> Unit) {
        val scheduler = scheduler
        if (!ready || scheduler == null) return completion(null, SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "firmwareWrite"))
        scheduler.submit(bytes, completion)
    }
    /**
     * Drops only the Bluetooth link; features.preserveWifi decides whether Wi-Fi state survives
     * clearSession.
     */
    fun detachBLE() {
        clearSession(features.preserveWifi)
        transport.disconnect()
        emit(EngineEvent.State(SeltaRioConnectionState.DISCONNECTED))
    }
    fun abortFeature() = fail(SeltaRioError(SeltaRioErrorCode.OPERATION_OUTCOME_UNKNOWN, "featureAborted"))

    /**
     * Resets all per-session state. The scheduler is detached before features.sessionEnded and
     * cancelled last, so completions it fires see session already null and their session checks
     * drop them; without an error they get OPERATION_CANCELLED.
     */
    private fun clearSession(preserveWifi: Boolean = features.preserveWifi, error: SeltaRioError? = null) {
        session = null
        ready = false
        refreshing = false
        subscribed = false
        discovery = null
        receiveSequence = 0
        batteryRefreshTimer?.cancel()
        batteryRefreshTimer = null
        pendingLiveAudioSetting = null
        liveAudioSettingInFlight = false
        connectionTimer?.cancel()
        connectionTimer = null
        val scheduler = scheduler
        this.scheduler = null
        decoder.reset()
        decoder.cipher = null
        authentication?.discard()
        authentication = null
        r202Cipher = null
        features.sessionEnded(preserveWifi, error)
        scheduler?.cancel(error ?: SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "connectionEnded"))
    }

    /**
     * The order matters: clearSession before the events, so listeners reacting to FAILED see no
     * session.
     */
    fun fail(error: SeltaRioError) {
        log("会话失败 code=${error.code} operation=${error.operation}")
        stopScanNow()
        clearSession(error = error)
        transport.disconnect()
        emit(EngineEvent.Error(error))
        emit(EngineEvent.State(SeltaRioConnectionState.FAILED))
        // Ended(true) for connection failures, command timeouts and Bluetooth loss; any other code
        // gives Ended(false).
        emit(EngineEvent.Ended(error.errorCode in setOf(SeltaRioErrorCode.CONNECTION_FAILED, SeltaRioErrorCode.COMMAND_TIMED_OUT, SeltaRioErrorCode.BLUETOOTH_UNAVAILABLE)))
    }

    /**
     * Any state other than POWERED_ON ends the session and clears discoveries; DISCONNECTED and
     * Ended(true) follow only if a session was active, which is captured before clearSession.
     */
    override fun onBluetooth(state: SeltaRioBluetoothState) {
        bluetooth = state
        emit(EngineEvent.Bluetooth(state))
        if (state != SeltaRioBluetoothState.POWERED_ON) {
            val active = session != null
            stopScanNow()
            clearSession(features.preserveWifi)
            discoveries.clear()
            emit(EngineEvent.Discoveries(emptyList()))
            if (active) { emit(EngineEvent.State(SeltaRioConnectionState.DISCONNECTED)); emit(EngineEvent.Ended(true)) }
        }
    }

    override fun onDiagnostic(message: String) = log(message)

    override fun onScanFailed(error: SeltaRioError) {
        stopScanNow()
        emit(EngineEvent.Error(error))
    }

    /**
     * Each accepted advertisement re-emits the whole list, strongest RSSI first, then by serial:
     * -40 comes before -70, and two devices at -55 sort by serial.
     */
    override fun onDiscovered(address: String, name: String?, rssi: Int, company: Int, payload: ByteArray) {
        if (!scanning) return
        val serial = NoteProfile.serialNumber(company, payload) ?: return
        discoveries[serial] = SeltaRioDiscoveredDevice(serial, address, name, rssi, System.currentTimeMillis(), scanID)
        emit(EngineEvent.Discoveries(discoveries.values.sortedWith(compareByDescending<SeltaRioDiscoveredDevice> { it.rssi }.thenBy { it.serialNumber })))
    }

    override fun onStage(session: UUID, stage: SeltaRioConnectionStage) {
        if (this.session != session) return
        emit(EngineEvent.Stage(stage))
        emit(EngineEvent.State(SeltaRioConnectionState.DISCOVERING_SERVICES))
    }

    /**
     * Non-R202 sessions go straight to time sync; R202 sessions start with 1001 and continue in
     * handleAuthentication.
     */
    override fun onReady(session: UUID) {
        if (this.session != session || subscribed) return
        subscribed = true
        emit(EngineEvent.Stage(SeltaRioConnectionStage.SYNCHRONIZING_STATE))
        if (authentication == null) synchronizeTime { queryInformation { prepare() } }
        else beginAuthentication()
    }

    override fun onBytes(session: UUID, bytes: ByteArray) = onBytes(session, bytes, 0L)

    /**
     * The decoder buffers partial data, so one notification can yield zero, one or several frames.
     * During a Bluetooth download the per-notification logs are skipped and queue and decode times
     * are recorded instead; queuedAtNanos of 0 skips the queue sample.
     */
    override fun onBytes(session: UUID, bytes: ByteArray, queuedAtNanos: Long) {
        if (this.session != session) return
        try {
            receiveSequence += 1
            val transfer = features.download?.takeIf { it.transport == SeltaRioTransferTransport.BLUETOOTH }
            val decodeStarted = System.nanoTime()
            if (queuedAtNanos != 0L && transfer != null) transfer.timing?.recordQueue(decodeStarted - queuedAtNanos, decodeStarted)
            if (transfer == null) log("接收系统通知 sequence=$receiveSequence bytes=${bytes.size} bufferedBefore=${decoder.bufferedByteCount}")
            val frames = try {
                decoder.append(bytes)
            } finally {
                // finally records decode time even when append throws.
                if (transfer != null) transfer.timing?.recordDecode(System.nanoTime() - decodeStarted, System.nanoTime())
            }
            if (transfer == null) log("解析系统通知 sequence=$receiveSequence frames=${frames.size} bufferedAfter=${decoder.bufferedByteCount}")
            for (frame in frames) {
                // A frame may end or replace the session, for example through fail, so the rest of
                // this batch is then dropped.
                if (this.session != session) return
                // Frames with a non-zero type carry binary data and go to features without JSON
                // handling.
                if (frame.type != 0) { features.receiveBinary(frame); continue }
                val message = frame.command()
                // An authentication reply is consumed here and gets none of the handling below.
                if (handleAuthentication(message)) continue
                // A 115 reply is logged for its data string and still goes through the normal
                // handling below.
                if (WireValue.integer(message.opt("cmd")) == 115) {
                    val version = message.opt("data") as? String
                    log("Wi-Fi 固件版本=${version?.ifEmpty { null } ?: "unavailable"}")
                }
                // Command 307 is treated as a notification only when no pending command claims it.
                if (WireValue.integer(message.opt("cmd")) != 307) {
                    features.observe(message)
                    updateNotification(message)
                }
                // receive returns true when the message answers a pending command.
                val matched = scheduler?.receive(message) == true
                if (WireValue.integer(message.opt("cmd")) == 307 && !matched) {
                    features.observe(message)
                    updateNotification(message)
                }
                log("应答 cmd=${WireValue.integer(message.opt("cmd"))} matched=$matched bytes=${frame.payload.size}")
            }
        } catch (error: Exception) { fail(error as? SeltaRioError ?: SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "notification")) }
    }

    /**
     * Sends 1001 with the kickoff fields and requires data "0", then sends 1002 with the public
     * key; the device's 1003 is handled in handleAuthentication. cmd is removed because the opcode
     * is passed to command separately.
     */
    private fun beginAuthentication() {
        val authentication = authentication ?: return
        try {
            scheduler?.command(1001, authentication.kickoff().apply { remove("cmd") }) { response, error ->
                if (error != null || response?.optString("data") != "0") return@command fail(error ?: SeltaRioError(SeltaRioErrorCode.DEVICE_REJECTED, "auth1001"))
                scheduler?.command(1002, authentication.publicKey().apply { remove("cmd") }) { _, keyError ->
                    if (keyError != null) fail(keyError)
                }
            }
        } catch (_: Exception) { fail(SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "deviceAuthentication")) }
    }

    /**
     * Returns true for any 1003 message, including a rejected one, so onBytes skips further
     * handling. A valid session sends the confirmation frame; the callback ignores results once
     * authentication was replaced, and commit must succeed before time sync starts.
     */
    private fun handleAuthentication(message: JSONObject): Boolean {
        val authentication = authentication ?: return false
        if (WireValue.integer(message.opt("cmd")) != 1003) return false
        val session = message.opt("data") as? String
        if (session == null || !authentication.handleSession(session)) {
            fail(SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "auth1003"))
            return true
        }
        scheduler?.submit(WireCodec.encode(authentication.confirm(), r202Cipher)) { _, error ->
            if (this.authentication !== authentication) return@submit
            if (error != null) return@submit fail(error)
            if (!authentication.commit()) return@submit fail(SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "auth1003"))
            synchronizeTime { queryInformation { prepare() } }
        }
        return true
    }
    /**
     * Ended reports true unless features asked to keep Wi-Fi.
     */
    override fun onDisconnected(session: UUID, error: SeltaRioError?) {
        if (this.session != session) return
        clearSession(error = error)
        error?.let { emit(EngineEvent.Error(it)) }
        emit(EngineEvent.State(SeltaRioConnectionState.DISCONNECTED))
        emit(EngineEvent.Ended(!features.preserveWifi))
    }

    /**
     * Handshake wrapper: replies for an older session are dropped, an error fails the session, and
     * an exception thrown by completion, such as a SeltaRioError, fails it as well.
     */
    private fun request(opcode: Int, fields: JSONObject = JSONObject(), completion: (JSONObject) -> Unit) {
        val session = session ?: return
        scheduler?.command(opcode, fields) { message, error ->
            if (this.session != session) return@command
            if (error != null) return@command fail(error)
            try { completion(message!!) } catch (exception: Exception) { fail(exception as? SeltaRioError ?: SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "response")) }
        }
    }
    /**
     * Accepts serial_number or sn; the reply must equal the discovered serial after its first
     * character is replaced by R, so reply "S202X" matches discovery "R202X". An empty version
     * also fails.
     */
    private fun queryInformation(completion: () -> Unit) = request(102) { message ->
        val data = WireValue.objectValue(message.opt("data"))
        val serial = (data?.opt("serial_number") ?: data?.opt("sn")) as? String
        val firmware = data?.opt("version") as? String
        if (serial.isNullOrEmpty() || "R${serial.drop(1)}" != discovery?.serialNumber || firmware.isNullOrEmpty()) {
            throw SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "deviceInformation")
        }
        // These text values only feed the log line below.
        val usbState = WireValue.integer(data?.opt("usb_state"))?.toString() ?: "unknown"
        val usbConnect = WireValue.integer(data?.opt("usb_connect"))?.toString() ?: "unknown"
        val chargingState = WireValue.integer(data?.opt("chg_state"))?.toString() ?: "unknown"
        val deviceName = (data?.opt("device_name") ?: data?.opt("name")) as? String ?: "unknown"
        log("设备详情 device=${digest(discovery!!.serialNumber).take(8)} deviceName=$deviceName bleFirmware=$firmware wifiFirmware=unavailable usbEnabled=$usbState usbConnected=$usbConnect charging=$chargingState")
        this.firmware = firmware
        this.deviceName = (data?.opt("device_name") ?: data?.opt("name")) as? String
        val usb = WireValue.integer(data?.opt("usb_connect"))?.toInt()
        // A usb_connect value outside 0..1 leaves usbMounted as it was.
        if (usb != null && usb in 0..1) usbMounted = usb == 1
        val chargeState = WireValue.integer(data?.opt("chg_state"))?.toInt()
        if (chargeState != null) {
            // 0 maps to NOT_CHARGING, 1 to CHARGING, any other number to UNKNOWN; a missing value
            // keeps the old state.
            charging = when (chargeState) { 0 -> SeltaRioChargingState.NOT_CHARGING; 1 -> SeltaRioChargingState.CHARGING; else -> SeltaRioChargingState.UNKNOWN }
        }
        completion()
    }

    private fun synchronizeTime(completion: () -> Unit) {
        val seconds = System.currentTimeMillis() / 1000L
        // The seconds must fit in 32 unsigned bits, below 4,294,967,296, or the session fails
        // before anything is sent.
        if (seconds !in 0L until 0x1_0000_0000L) return fail(SeltaRioError(SeltaRioErrorCode.INVALID_PARAMETER, "date"))
        request(216, JSONObject().put("date", seconds)) { completion() }
    }

    /**
     * Reads the activation state from 112: 1 continues, 0 first sends 224 with the MD5 hex of the
     * serial; null or any other number fails, since null is also not in 0..1.
     */
    private fun prepare() {
        request(112) { message ->
            val state = WireValue.integer(message.opt("data"))
            if (state?.toInt() !in 0..1) throw SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "activationState")
            if (state?.toInt() == 1) finishPreparation()
            else request(224, JSONObject().put("data", digest(discovery!!.serialNumber, "MD5"))) { finishPreparation() }
        }
    }

    /**
     * Runs after runtime and battery are known and live audio is reconciled; only then is the
     * connection timer cancelled and ready set, so the first snapshot already carries those
     * values.
     */
    private fun finishPreparation() = queryRuntimeBattery(reconcileLiveAudio = true) {
        val timer = connectionTimer
        timer?.cancel(); connectionTimer = null
        ready = true
        features.becameReady()
        publish()
        emit(EngineEvent.Stage(SeltaRioConnectionStage.READY))
        emit(EngineEvent.State(SeltaRioConnectionState.READY))
        scheduleBatteryRefresh()
    }

    /**
     * Queries 100 then 103 in sequence and applies each reply through updateNotification.
     */
    private fun queryRuntimeBattery(reconcileLiveAudio: Boolean = false, completion: () -> Unit) = request(100) { recording ->
        updateNotification(recording)
        request(103) { battery ->
            updateNotification(battery)
            // A missing or non-Int cached 109 counts as live audio off.
            if (reconcileLiveAudio) reconcileLiveAudioSetting((features.values[109] as? Int) == 1, completion) else completion()
        }
    }

    /**
     * A matching value clears any pending one; a recorder that is not idle defers the value in
     * pendingLiveAudioSetting; otherwise it is applied now. In the first two cases completion runs
     * at once, so the handshake does not wait on a deferred change.
     */
    private fun reconcileLiveAudioSetting(actual: Boolean, completion: () -> Unit) {
        if (actual == enableLiveAudio) { pendingLiveAudioSetting = null; completion(); return }
        if (runtime != SeltaRioRuntimeStatus.IDLE) { pendingLiveAudioSetting = enableLiveAudio; completion(); return }
        applyLiveAudioSetting(enableLiveAudio, completion)
    }

    /**
     * Only one 221 request runs at a time; a call while one is in flight returns without calling
     * its completion. A rejected ack emits an error but still clears the in-flight state and
     * continues; success updates the cached 109.
     */
    private fun applyLiveAudioSetting(enabled: Boolean, completion: () -> Unit = {}) {
        if (liveAudioSettingInFlight) return
        liveAudioSettingInFlight = true
        request(221, JSONObject().put("data", if (enabled) "1" else "0")) { response ->
            try {
                FeatureProtocol.ack(response)
                features.cacheConnectionSetting(109, if (enabled) 1 else 0)
            } catch (error: Exception) {
                emit(EngineEvent.Error(SeltaRioError((error as? SeltaRioError)?.errorCode ?: SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "liveAudioSetting")))
            }
            pendingLiveAudioSetting = null
            liveAudioSettingInFlight = false
            completion()
        }
    }

    /**
     * STOPPED maps to IDLE, UNKNOWN to UNKNOWN and every other state to RECORDING; a stop is where
     * a deferred live-audio value is retried.
     */
    fun recordingState(state: SeltaRioRecordingState) {
        runtime = when (state) { SeltaRioRecordingState.STOPPED -> SeltaRioRuntimeStatus.IDLE; SeltaRioRecordingState.UNKNOWN -> SeltaRioRuntimeStatus.UNKNOWN; else -> SeltaRioRuntimeStatus.RECORDING }
        if (ready) publish()
        if (state == SeltaRioRecordingState.STOPPED) reconcilePendingLiveAudioSetting()
    }

    /**
     * Schedules a battery poll with no delay, restarting the periodic cycle.
     */
    fun featureActivityFinished() = scheduleBatteryRefresh(0L)

    private fun reconcilePendingLiveAudioSetting() {
        val pending = pendingLiveAudioSetting ?: return
        // While not ready, busy with a 221 or not idle, the pending value stays for the next stop.
        if (!ready || liveAudioSettingInFlight || runtime != SeltaRioRuntimeStatus.IDLE) return
        // null when 109 is unknown, which never equals pending and so leads to a write.
        val current = (features.values[109] as? Int)?.let { it == 1 }
        if (current == pending) { pendingLiveAudioSetting = null; return }
        applyLiveAudioSetting(pending)
    }

    /**
     * Applies 100 recording, 103 battery, 104 charging and 116 USB to the cached fields; other
     * opcodes return before publishing. The Int cast for 103 throws on another type, which the
     * callers' catch blocks handle.
     */
    private fun updateNotification(message: JSONObject) {
        when (WireValue.integer(message.opt("cmd"))) {
            100 -> runtime = if (FeatureProtocol.setting(100, message) == 1) SeltaRioRuntimeStatus.RECORDING else SeltaRioRuntimeStatus.IDLE
            103 -> battery = FeatureProtocol.setting(103, message) as Int
            104 -> charging = if (FeatureProtocol.setting(104, message) == 1) SeltaRioChargingState.CHARGING else SeltaRioChargingState.NOT_CHARGING
            116 -> usbMounted = FeatureProtocol.setting(116, message) == 1
            else -> return
        }
        if (ready) publish()
    }

    /**
     * Cancels the old timer first. Without a delay it waits 120,000 ms while charging and 600,000
     * ms otherwise; a timer finding the link busy retries in 15,000 ms, and a 104 reply
     * reschedules with the normal interval.
     */
    private fun scheduleBatteryRefresh(delayMillis: Long? = null) {
        batteryRefreshTimer?.cancel()
        val session = session ?: run { batteryRefreshTimer = null; return }
        if (!ready) { batteryRefreshTimer = null; return }
        val delay = delayMillis ?: if (charging == SeltaRioChargingState.CHARGING) batteryRefreshWhenCharging else batteryRefreshWhenNotCharging
        batteryRefreshTimer = queue.schedule(delay) {
            // A timer left from an earlier session, or firing after readiness was lost, does
            // nothing.
            if (this.session != session || !ready) return@schedule
            if (!batteryRefreshEligible) { scheduleBatteryRefresh(batteryRefreshBusyRetry); return@schedule }
            backgroundRequest(104) { message -> updateNotification(message); scheduleBatteryRefresh() }
        }
    }

    /**
     * Uses bestEffortCommand and never fails the session: errors and bad replies are logged and
     * the refresh is rescheduled.
     */
    private fun backgroundRequest(opcode: Int, completion: (JSONObject) -> Unit) {
        val session = session ?: return
        scheduler?.bestEffortCommand(opcode) { message, error ->
            if (this.session != session) return@bestEffortCommand
            if (error != null) { log("电量后台刷新失败 cmd=$opcode code=${error.code}"); return@bestEffortCommand scheduleBatteryRefresh() }
            try { completion(message!!) } catch (exception: Exception) { val value = exception as? SeltaRioError ?: SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, "batteryRefresh"); log("电量后台刷新无效 cmd=$opcode code=${value.code}"); scheduleBatteryRefresh() }
        }
    }

    /**
     * Polls only when ready, with no refresh or feature running, an idle scheduler, USB not
     * mounted and the recorder idle.
     */
    private val batteryRefreshEligible get() = ready && !refreshing && !features.busy && scheduler?.isIdle == true && !usbMounted && runtime == SeltaRioRuntimeStatus.IDLE

    private fun publish() {
        val value = discovery ?: return
        // USB_MOUNTED overrides the runtime in snapshots, so a recorder mounted over USB shows as
        // mounted even while recording.
        val displayedRuntime = if (usbMounted) SeltaRioRuntimeStatus.USB_MOUNTED else runtime
        emit(EngineEvent.Snapshot(SeltaRioDevice(value, deviceName, firmware, battery, charging, displayedRuntime)))
    }
}
