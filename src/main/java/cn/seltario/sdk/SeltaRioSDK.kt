/*
 * Coordinates one Bluetooth device session on the main thread. configure builds a
 * ConnectionEngine, and every engine event is posted back to the main dispatcher and routed
 * through handle, which updates connection, discovery, device and feature state and notifies the
 * weakly held delegate. Binding, connecting and unbinding each run a single identity operation
 * against the configured identity provider, with a 30-second timeout and the epoch,
 * engineOperationID and identityRevision tokens that let late callbacks see they are stale.
 * Feature calls go through perform, which keeps a completion per operation ID until a Complete
 * event or a reset. configure, clearConfiguration, disconnectDevice and close first reset all
 * state and only then run cancellation callbacks.
 */
package cn.seltario.sdk

import android.app.Application
import android.content.Context
import android.util.Log

import cn.seltario.sdk.internal.AndroidMainDispatcher
import cn.seltario.sdk.internal.AudioStorage
import cn.seltario.sdk.internal.CancelTask
import cn.seltario.sdk.internal.ConnectionEngine
import cn.seltario.sdk.internal.EngineEvent
import cn.seltario.sdk.internal.FeatureEvent
import cn.seltario.sdk.internal.ForegroundObserver
import cn.seltario.sdk.internal.MainDispatcher
import cn.seltario.sdk.internal.PreferencesRecordStore
import cn.seltario.sdk.internal.R202AuthenticationMaterial
import cn.seltario.sdk.internal.RecordStore
import cn.seltario.sdk.internal.digest

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

/**
 * The internal constructor takes a main-thread dispatcher, a key-value record store and an engine
 * factory. The factory receives the log sink that the engine reports messages through.
 */
public class SeltaRioSDK internal constructor(
    internal val main: MainDispatcher,
    private val store: RecordStore,
    private val engineFactory: ((String) -> Unit) -> ConnectionEngine,
) {
    /**
     * The delegate is held through a WeakReference, so once it is collected the getter returns
     * null and every delegate?.… call is skipped.
     */
    private var delegateReference: WeakReference<SeltaRioSDKDelegate>? = null
    /**
     * Setting the delegate requires the main thread, and assigning null drops the reference.
     */
    public var delegate: SeltaRioSDKDelegate?
        get() = delegateReference?.get()
        set(value) { requireMain(); delegateReference = value?.let(::WeakReference) }
    /**
     * Callers can read this but not set it. It is written only from EngineEvent.Bluetooth and
     * reset to UNKNOWN by configure, clearConfiguration and close.
     */
    public var bluetoothState: SeltaRioBluetoothState = SeltaRioBluetoothState.UNKNOWN
        private set
    /**
     * Changed only through setState, which also notifies the delegate.
     */
    public var connectionState: SeltaRioConnectionState = SeltaRioConnectionState.DISCONNECTED
        private set
    /**
     * Set from engine snapshots and cleared on DISCONNECTED or FAILED and on every reset. Scan,
     * bind, connect and reconnect all refuse to start while it is non-null.
     */
    public var connectedDevice: SeltaRioDevice? = null
        private set
    /**
     * Replaced wholesale by each Discoveries event and emptied when a scan starts or the SDK
     * resets. validDiscovery matches its callers' devices against this list.
     */
    public var discoveredDevices: List<SeltaRioDiscoveredDevice> = emptyList()
        private set
    /**
     * Each facade object is constructed with this SDK. cancelFeatures resets the deviceSettings,
     * recording and wifi snapshots to defaults.
     */
    public val deviceSettings: SeltaRioDeviceSettings = SeltaRioDeviceSettings(this)
    public val recording: SeltaRioRecording = SeltaRioRecording(this)
    public val files: SeltaRioFiles = SeltaRioFiles(this)
    public val liveAudio: SeltaRioLiveAudio = SeltaRioLiveAudio(this)
    public val wifi: SeltaRioWiFi = SeltaRioWiFi(this)
    public val firmwareUpdate: SeltaRioFirmwareUpdate = SeltaRioFirmwareUpdate(this)
    public val maintenance: SeltaRioMaintenance = SeltaRioMaintenance(this)
    /**
     * Storage lives under filesDir/seltario of the application context. The lifecycle factory
     * exists only when that context is an Application, and it is kept so configure can recreate
     * the observer after close has dropped it.
     */
    public constructor(context: Context) : this(AndroidMainDispatcher(), PreferencesRecordStore(context), EngineFactory(context)) {
        requireMain()
        storageRoot = File(context.applicationContext.filesDir, "seltario")
        lifecycleFactory = (context.applicationContext as? Application)?.let { application -> { ForegroundObserver(application) { active -> foregroundChanged(active) } } }
        lifecycle = lifecycleFactory?.invoke()
    }

    /**
     * Non-null only after a configure call that passed validation. Every reset path sets it to
     * null.
     */
    private var configuration: SeltaRioSDKConfiguration? = null
    internal var engine: ConnectionEngine? = null
    /**
     * Holds at most one identity operation. While it is set, scan, bind, connect, refresh, perform
     * and unbind are all refused.
     */
    internal var identity: IdentityOperation? = null
    private var reconnectTask: CancelTask? = null
    /**
     * The serial that auto-reconnect looks for. It is loaded from the store in configure, set when
     * a device reaches READY, and cleared by manual scan, connect, bind and disconnect.
     */
    private var retrySerial: String? = null
    /**
     * True only while a scan started by startReconnectScan runs. Discoveries then auto-connects to
     * the first device whose serial matches retrySerial, and ScanFinished schedules the next
     * attempt.
     */
    private var reconnectScanning = false
    /**
     * Index into the reconnect policy's delay list. It is reset to 0 on READY and by
     * cancelReconnect(true).
     */
    private var reconnectAttempt = 0
    /**
     * Set from connect until READY, FAILED, Ended or an identity error. While it is true, an
     * engine DISCONNECTED state is ignored.
     */
    private var connecting = false
    /**
     * Identifies the scan started by the latest startScanning, so an older SeltaRioScanToken
     * cannot stop a newer scan.
     */
    private var scanTokenID: UUID? = null
    internal var storageRoot: File? = null
    internal var audioStorage: AudioStorage? = null
        private set
    private var lifecycleFactory: (() -> ForegroundObserver)? = null
    private var lifecycle: ForegroundObserver? = null
    /**
     * A session token renewed by configure, clearConfiguration and close. Background work captures
     * it and treats a mismatch as cancellation.
     */
    internal var epoch = UUID.randomUUID()
    /**
     * Renewed for each scan, connect, disconnect and reset. Identity completions and discovery
     * handling compare it against a captured copy.
     */
    internal var engineOperationID = UUID.randomUUID()
    /**
     * Renewed by every beginIdentity. Its value is also the identity operation's id.
     */
    internal var identityRevision = UUID.randomUUID()
    /**
     * Updated by the lifecycle observer. Under the AGGRESSIVE policy it blocks reconnect
     * scheduling while the app is in the background.
     */
    private var foreground = true
    /**
     * Set by FeatureEvent.SuspendReconnect, and while true scheduleReconnect does nothing. Manual
     * connect, reconnectLastDevice, disconnectDevice and cancelFeatures clear it.
     */
    private var reconnectSuspended = false
    /**
     * Pending feature completions keyed by operation ID. Each is removed before it is invoked, so
     * it completes at most once.
     */
    internal val completions = mutableMapOf<UUID, SeltaRioCompletion<Any?>>()
    private val fileProgress = mutableMapOf<UUID, SeltaRioTransferProgress>()
    private val fileDestinations = mutableMapOf<UUID, File>()
    /**
     * Download operation IDs that have received a PREPARING progress event.
     */
    private val preparedFiles = mutableSetOf<UUID>()
    private val firmwareProgress = mutableMapOf<UUID, SeltaRioFirmwareProgress>()
    /**
     * The operation ID of the live-audio session currently accepted. Audio chunks for any other ID
     * are not delivered.
     */
    internal var liveID: UUID? = null
    /**
     * Volatile because log may be called from engine threads, while openLog changes this flag on
     * the main thread.
     */
    @Volatile private var logEnabled = false
    private var logListener: SeltaRioLogListener? = null
    @Volatile private var logEpoch = UUID.randomUUID()
    /**
     * Counts log posts waiting on the main dispatcher, which keeps them to at most 256.
     */
    private val logPending = AtomicInteger()
    private val droppedLogs = AtomicInteger()

    /**
     * The last-connected serial is stored per user, under a key built from digest of the
     * configured user identifier.
     */
    private val persistenceKey: String
        get() = "user." + digest(configuration?.userIdentifier ?: "") + ".lastNote"

    public fun requireMain() {
        // check throws IllegalStateException when called off the main thread.
        check(main.isMain()) { "SeltaRio API requires main thread" }
    }

    /**
     * Runs the storage lookup on the shared audioQueries executor, then posts the outcome back to
     * main. Any exception becomes an INVALID_CONFIGURATION error with a null result.
     */
    internal fun findLocalAudio(serialNumber: String, mode: SeltaRioRecordMode, fileName: String, completion: SeltaRioCompletion<SeltaRioLocalAudio?>) {
        requireMain()
        val storage = audioStorage ?: run { completion.complete(null, SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "audioStorage")); return }
        // If the SDK is reconfigured, cleared or closed while the lookup runs, the epoch differs
        // and the caller gets OPERATION_CANCELLED instead of the result.
        val generation = epoch
        audioQueries.execute {
            val result = runCatching { storage.find(serialNumber, mode, fileName) }
            main.execute {
                if (epoch != generation) completion.complete(null, SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "audioStorage"))
                else completion.complete(result.getOrNull(), result.exceptionOrNull()?.let { SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "audioStorage") })
            }
        }
    }

    /**
     * Works the same way as findLocalAudio but for deletion. Success completes with a null error.
     */
    internal fun deleteLocalAudio(serialNumber: String, mode: SeltaRioRecordMode, fileName: String, completion: SeltaRioControlCompletion) {
        requireMain()
        val storage = audioStorage ?: run { completion.complete(SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "audioStorage")); return }
        val generation = epoch
        audioQueries.execute {
            val result = runCatching { storage.delete(serialNumber, mode, fileName) }
            main.execute {
                if (epoch != generation) completion.complete(SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "audioStorage"))
                else completion.complete(result.exceptionOrNull()?.let { SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "audioStorage") })
            }
        }
    }

    /**
     * Returns null when no live session is active. Otherwise it completes immediately with success
     * and returns a handle whose cancel clears liveID, but only if the epoch and the live ID are
     * both unchanged.
     */
    internal fun attachActiveLive(completion: SeltaRioControlCompletion): SeltaRioOperation? {
        requireMain()
        val activeLive = liveID ?: return null
        val generation = epoch
        completion.complete(null)
        return SeltaRioOperation(activeLive) { if (epoch == generation && liveID == activeLive) liveID = null }
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    public fun configure(configuration: SeltaRioSDKConfiguration) {
        // Teardown happens in full before anything new is built. configuration is nulled here, so
        // a configuration rejected below leaves the SDK unconfigured with no engine.
        requireMain(); log("重新配置"); val cancelledIdentity = takeIdentity(); val cancelFeatureCallbacks = cancelFeatures(); val generation = UUID.randomUUID(); epoch = generation; cancelReconnect(); retrySerial = null; engine?.shutdown(); engine = null; this.configuration = null; audioStorage = null; connecting = false; connectedDevice = null; discoveredDevices = emptyList(); scanTokenID = null; bluetoothState = SeltaRioBluetoothState.UNKNOWN; setState(SeltaRioConnectionState.DISCONNECTED)
        // Callbacks run only after state is reset, so a callback that calls back into the SDK sees
        // a consistent idle SDK.
        cancelledIdentity?.completion?.invoke(SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "configure")); cancelFeatureCallbacks()
        // A cancellation callback may have reconfigured the SDK in the meantime.
        if (epoch != generation) return
        // A blank user identifier is reported to the delegate and no exception is thrown.
        if (configuration.userIdentifier.isBlank()) { report(SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "configure")); return }
        // close sets lifecycle to null, so configuring again re-registers the foreground observer
        // through the saved factory.
        if (lifecycle == null) lifecycle = lifecycleFactory?.invoke()
        this.configuration = configuration
        // storageRoot is set only by the public constructor. With the internal constructor
        // audioStorage stays null, and the local-audio calls fail with INVALID_CONFIGURATION.
        audioStorage = storageRoot?.let { AudioStorage(it, configuration.userIdentifier) }
        // Restoring the stored serial lets auto-reconnect target the last ready device of this
        // user.
        retrySerial = store.get(persistenceKey)
        val current = engineFactory { message -> log(message) }
        engine = current
        current.features.managedStorage = audioStorage
        current.features.enableFileTransferAutoRetry = configuration.enableFileTransferAutoRetry
        current.enableLiveAudio = configuration.enableLiveAudio
        // Each engine event hops to the main dispatcher, wrapped together with the generation
        // captured for this configuration.
        current.event = { event, operation -> main.execute(ConfigureEventHandler(this, generation, event, operation)) }
        // The engine is started only after its event handler and feature settings are assigned.
        current.start()
    }

    public fun clearConfiguration() {
        requireMain(); log("清除 SDK 配置")
        // The stored serial is erased before configuration is nulled, so persistenceKey still
        // refers to the outgoing user.
        val cancelledIdentity = takeIdentity(); val cancelFeatureCallbacks = cancelFeatures(); epoch = UUID.randomUUID(); cancelReconnect(); retrySerial = null; if (configuration != null) store.set(persistenceKey, null); engineOperationID = UUID.randomUUID(); engine?.shutdown(); engine = null; connecting = false; connectedDevice = null; configuration = null; audioStorage = null; discoveredDevices = emptyList(); scanTokenID = null; bluetoothState = SeltaRioBluetoothState.UNKNOWN; setState(SeltaRioConnectionState.DISCONNECTED)
        cancelledIdentity?.completion?.invoke(SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "clearConfiguration")); cancelFeatureCallbacks()
    }

    @JvmOverloads
    public fun startScanning(timeoutSeconds: Double = 8.0): SeltaRioScanToken {
        // A token is returned even when the scan is rejected. Its stop action calls stopScanning
        // only while this token is still the current scan.
        requireMain(); val token = UUID.randomUUID(); val reference = SeltaRioScanToken { if (scanTokenID == token) stopScanning() }
        // The timeout must be finite and within (0, 300] seconds. For example, 0, -1, 300.5 and
        // NaN are each reported as INVALID_CONFIGURATION and no scan starts.
        if (timeoutSeconds.isNaN() || timeoutSeconds.isInfinite() || timeoutSeconds <= 0 || timeoutSeconds > 300) { report(SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "scanTimeout")); return reference }
        val activeEngine = engine ?: run { report(SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "scan")); return reference }
        // Scanning is refused during identity work, pending feature operations, any Wi-Fi state
        // other than OFF, connecting, or an existing connection.
        if (identity != null || completions.isNotEmpty() || wifi.snapshot.state != SeltaRioWiFiState.OFF || connecting || connectedDevice != null) { report(SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "scan")); return reference }
        // A manual scan drops any reconnect target and empties the list, so discoveries from
        // earlier scans fail validDiscovery afterwards.
        cancelReconnect(); retrySerial = null; scanTokenID = token; discoveredDevices = emptyList(); engineOperationID = UUID.randomUUID(); activeEngine.scan(timeoutSeconds, engineOperationID); return reference
    }

    /**
     * Also cancels any pending reconnect and resets its attempt count.
     */
    public fun stopScanning() { requireMain(); scanTokenID = null; cancelReconnect(); engine?.stopScan() }

    public fun bind(device: SeltaRioDiscoveredDevice, completion: SeltaRioCompletion<SeltaRioDevice>) {
        // A stale or unknown discovery takes precedence over configuration errors.
        requireMain(); val validationError = if (!validDiscovery(device)) SeltaRioError(SeltaRioErrorCode.STALE_DISCOVERY, "bind") else identityConfigurationError("bind")
        if (validationError != null) { report(validationError); completion.complete(null, validationError); return }
        if (identity != null || connecting || connectedDevice != null) { val error = SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "bind"); report(error); completion.complete(null, error); return }
        cancelReconnect(); retrySerial = null; engine?.stopScan()
        val currentConfiguration = configuration!!
        // The delegate hears BOUND or FAILED only if the identity operation is still current. The
        // completion is always invoked, with an SeltaRioDevice only on success.
        val operation = beginIdentity { error, isCurrent -> if (isCurrent()) delegate?.didChangeBindingState(this, if (error == null) SeltaRioBindingState.BOUND else SeltaRioBindingState.FAILED, device); completion.complete(if (error == null) SeltaRioDevice(device) else null, error) }
        // The CHECKING callback may itself start or cancel identity work. If this operation is no
        // longer the active one, bind stops here.
        delegate?.didChangeBindingState(this, SeltaRioBindingState.CHECKING, device); if (identity?.id != operation) return
        try {
            // The provider may call back on any thread, so BindCheck is posted to main with the
            // operation id to re-check currency.
            currentConfiguration.identityProvider!!.checkOwnership(device.serialNumber, currentConfiguration.userIdentifier) { owner, error -> main.execute(BindCheck(this, operation, error, owner, device, currentConfiguration)) }
        } catch (e: Exception) { finishIdentity(operation, SeltaRioError(SeltaRioErrorCode.BINDING_REJECTED, "providerOwnership")) }
    }

    public fun connect(device: SeltaRioDiscoveredDevice) { requireMain(); connect(device, false) }

    /**
     * retry is true only when called from the reconnect path. That path keeps retrySerial and the
     * attempt count.
     */
    private fun connect(device: SeltaRioDiscoveredDevice, retry: Boolean) {
        // For a reconnect attempt, a stale discovery schedules the next attempt, unless the report
        // callback has meanwhile changed the epoch or the engine operation.
        if (!validDiscovery(device)) { val generation = epoch; val operation = engineOperationID; report(SeltaRioError(SeltaRioErrorCode.STALE_DISCOVERY, "connect")); if (retry && epoch == generation && engineOperationID == operation) scheduleReconnect(); return }
        // Configuration errors also stop auto-reconnect entirely.
        identityConfigurationError("connect")?.let { cancelReconnect(); retrySerial = null; report(it); return }
        if (identity != null || connecting || connectedDevice != null || wifi.snapshot.state in setOf(SeltaRioWiFiState.ENABLING, SeltaRioWiFiState.JOINING, SeltaRioWiFiState.CONNECTING, SeltaRioWiFiState.READY, SeltaRioWiFiState.CLOSING)) { report(SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "connect")); return }
        // A manual connect clears reconnect suspension and any reconnect target.
        if (!retry) { reconnectSuspended = false; cancelReconnect(); retrySerial = null }
        reconnectScanning = false; scanTokenID = null; connecting = true; engineOperationID = UUID.randomUUID(); engine?.stopScan()
        val currentConfiguration = configuration!!
        // material is passed to ConnectIdentityTask and read when the identity operation finishes
        // without error.
        val operation = engineOperationID; val material = Ref.ObjectRef<R202AuthenticationMaterial>()
        // On success the engine connects only if no newer engine operation has started. On error,
        // connecting ends, a retry drops its target, and FAILED is set unless the error is a
        // cancellation.
        val identityOperation = beginIdentity { error, isCurrent -> if (!isCurrent()) return@beginIdentity; if (error != null) { connecting = false; if (retry) retrySerial = null; if (error.errorCode != SeltaRioErrorCode.OPERATION_CANCELLED) setState(SeltaRioConnectionState.FAILED) } else if (engineOperationID == operation) engine?.connect(device, operation, material.element) }
        delegate?.didUpdateConnectionStage(this, SeltaRioConnectionStage.AUTHENTICATING); if (identity?.id != identityOperation) return
        val userIdentifier = currentConfiguration.userIdentifier; val provider = currentConfiguration.identityProvider ?: return
        try {
            provider.checkOwnership(device.serialNumber, userIdentifier) { ownership, error -> main.execute(ConnectIdentityTask(this, identityOperation, error, ownership, device, provider, userIdentifier, material)) }
        } catch (e: Exception) { finishIdentity(identityOperation, SeltaRioError(SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE, "providerOwnership")) }
    }

    public fun disconnectDevice() {
        // A user-initiated disconnect stops auto-reconnect and erases the stored serial, so it
        // cannot be resumed later.
        requireMain(); log("主动断开"); cancelReconnect(); reconnectSuspended = false; retrySerial = null
        if (configuration != null) store.set(persistenceKey, null)
        // A fresh engineOperationID is handed to the engine, and identity completions compare
        // against it, so pending connect work is treated as stale.
        val cancelledIdentity = takeIdentity(); val cancelFeatureCallbacks = cancelFeatures(); engineOperationID = UUID.randomUUID(); engine?.disconnect(engineOperationID); connecting = false; connectedDevice = null; scanTokenID = null; setState(SeltaRioConnectionState.DISCONNECTED)
        cancelledIdentity?.completion?.invoke(SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "disconnect")); cancelFeatureCallbacks()
    }

    /**
     * Uses the serial in the store, not retrySerial. The scan starts immediately, without a policy
     * delay, and the attempt count restarts at 0.
     */
    public fun reconnectLastDevice() {
        requireMain()
        if (identity != null || connecting || connectedDevice != null) {
            report(SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "reconnect")); return
        }
        val activeWiFi = wifi.snapshot.state in setOf(
            SeltaRioWiFiState.ENABLING,
            SeltaRioWiFiState.JOINING,
            SeltaRioWiFiState.CONNECTING,
            SeltaRioWiFiState.READY,
            SeltaRioWiFiState.CLOSING
        )
        if (activeWiFi) {
            report(SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "reconnect")); return
        }
        identityConfigurationError("reconnect")?.let { report(it); return }
        val retainedSerial = store.get(persistenceKey)
        if (retainedSerial == null) {
            report(SeltaRioError(SeltaRioErrorCode.DEVICE_NOT_BOUND, "reconnect")); return
        }
        reconnectSuspended = false
        cancelReconnect()
        retrySerial = retainedSerial
        reconnectAttempt = 0
        startReconnectScan()
    }

    public fun unbindCurrentDevice(completion: SeltaRioControlCompletion) { unbindCurrentDevice(false, completion) }

    /**
     * Requires a READY connection with an idle device and no pending identity, feature, live or
     * Wi-Fi activity.
     */
    public fun unbindCurrentDevice(eraseDeviceFiles: Boolean, completion: SeltaRioControlCompletion) {
        requireMain()
        val device = connectedDevice
        val error = if (connectionState != SeltaRioConnectionState.READY || device == null) {
            SeltaRioError(SeltaRioErrorCode.UNBINDING_REQUIRES_READY_CONNECTION, "unbind")
        } else if (identity != null || completions.isNotEmpty() || liveID != null || device.runtimeStatus != SeltaRioRuntimeStatus.IDLE || wifi.snapshot.state != SeltaRioWiFiState.OFF) {
            SeltaRioError(SeltaRioErrorCode.UNBINDING_OPERATION_CONFLICT, "unbind")
        } else {
            identityConfigurationError("unbind")
        }
        if (error != null) {
            report(error); completion.complete(error); return
        }
        // For serials starting with R202, a maintenance action runs first, with one of two codes
        // chosen by eraseDeviceFiles. A maintenance error completes the unbind without touching
        // the cloud.
        if (device!!.serialNumber.startsWith("R202")) {
            perform(
                FeatureAction.Maintenance(if (eraseDeviceFiles) 0xe2 else 0xe1)
            ) { _, maintenanceError ->
                if (maintenanceError != null) {
                    completion.complete(maintenanceError)
                } else {
                    beginCloudUnbind(device, completion)
                }
            }
            return
        }
        beginCloudUnbind(device, completion)
    }

    /**
     * Runs the cloud unbind as an identity operation. On success, and only if still current, it
     * calls disconnectDevice, which erases the stored serial. The completion runs in every case.
     */
    private fun beginCloudUnbind(device: SeltaRioDevice, completion: SeltaRioControlCompletion) {
        val currentConfiguration = configuration
        if (currentConfiguration == null) {
            completion.complete(SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, "unbind")); return
        }

        val operation = beginIdentity { error, isCurrent ->
            if (isCurrent()) {
                delegate?.didChangeUnbindingState(
                    this,
                    if (error == null) SeltaRioUnbindingState.COMPLETED else SeltaRioUnbindingState.FAILED,
                    device
                )
            }
            if (error == null && isCurrent()) disconnectDevice()
            completion.complete(error)
        }
        // As in bind, the delegate callback may supersede the operation, so currency is checked
        // before calling the provider.
        delegate?.didChangeUnbindingState(this, SeltaRioUnbindingState.UNBINDING_CLOUD, device)
        if (identity?.id != operation) return

        try {
            currentConfiguration.identityProvider!!.unbind(device.serialNumber, currentConfiguration.userIdentifier) { error ->
                main.execute {
                    // Ignores a provider reply that arrives after a timeout or after another
                    // identity operation has replaced this one.
                    if (identity?.id != operation) return@execute
                    if (error != null) {
                        finishIdentity(operation, sanitize(error, "cloudUnbind"))
                    } else {
                        finishIdentity(operation, null)
                    }
                }
            }
        } catch (e: Exception) {
            // A provider that throws synchronously ends the operation with CLOUD_UNBIND_FAILED.
            finishIdentity(operation, SeltaRioError(SeltaRioErrorCode.CLOUD_UNBIND_FAILED, "providerUnbind"))
        }
    }

    public fun refreshDeviceInformation() {
        requireMain()
        val error = if (identity != null) {
            SeltaRioError(SeltaRioErrorCode.CONNECTION_BUSY, "refresh")
        } else if (engine?.also { it.refresh() } == null) {
            SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "refresh")
        } else {
            return
        }
        report(error)
    }

    internal fun perform(
        action: FeatureAction,
        completion: SeltaRioCompletion<Any?>
    ): SeltaRioOperation {
        requireMain()
        val operationID = UUID.randomUUID()
        val generation = epoch
        // Cancelling is effective only within the same epoch. It completes the caller with
        // OPERATION_CANCELLED, if still pending, and then runs PerformOperationTask for this ID.
        val operation = SeltaRioOperation(operationID) {
            if (epoch == generation) { completions.remove(operationID)?.complete(null, SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "cancel")); PerformOperationTask(generation, this, operationID)() }
        }
        val activeEngine = engine
        // Rejections complete the caller immediately but still return a handle. Cancelling that
        // handle finds no stored completion.
        if (identity != null || activeEngine == null) {
            completion.complete(
                null,
                SeltaRioError(SeltaRioErrorCode.OPERATION_BLOCKED, "featureUnavailable")
            )
            return operation
        }
        val readyWiFi = wifi.snapshot.state == SeltaRioWiFiState.READY
        // A feature is allowed when either the Bluetooth connection or the Wi-Fi link is READY.
        val ready = connectionState == SeltaRioConnectionState.READY || readyWiFi
        if (!ready) {
            completion.complete(
                null,
                SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "featureRequiresReady")
            )
            return operation
        }
        // The completion is registered before the action is queued, so a Complete event from the
        // engine can always find it.
        completions[operationID] = completion
        if (action is FeatureAction.Download) {
            fileDestinations[operationID] = action.destination
            // Download progress starts at PREPARING with 0 of the file's size bytes.
            fileProgress[operationID] = SeltaRioTransferProgress(
                operationID,
                SeltaRioOperationState.PREPARING,
                0L,
                action.file.size
            )
        }
        if (action is FeatureAction.Ota) {
            firmwareProgress[operationID] = SeltaRioFirmwareProgress(
                operationID,
                SeltaRioFirmwareStage.PREPARING,
                0L,
                0L
            )
        }
        // The feature action runs on the engine's own queue, off the main thread.
        activeEngine.queue.execute { activeEngine.features.perform(action, operationID) }
        return operation
    }

    // Clears all pending feature state; the returned callback reports the cancellation and must run afterwards.
    private fun cancelFeatures(): () -> Unit {
        // Copies are taken before every table is cleared. The returned CancelFeatures works on
        // those copies, so callbacks that start new operations do not see or lose them.
        @Suppress("UNCHECKED_CAST") val complete = completions.values.toList() as List<SeltaRioCompletion<Any>>; completions.clear()
        val cancelled = CancelFeatures(fileProgress.values.toList(), firmwareProgress.values.toList(), liveID, this, complete, fileDestinations.toMap(), preparedFiles.toSet())
        liveID = null
        fileProgress.clear()
        fileDestinations.clear()
        preparedFiles.clear()
        firmwareProgress.clear()
        reconnectSuspended = false
        deviceSettings.snapshot = SeltaRioSettingsSnapshot()
        recording.snapshot = SeltaRioRecordingSnapshot()
        wifi.snapshot = SeltaRioWiFiSnapshot()
        return cancelled
    }

    internal fun handle(value: EngineEvent) {
        when (value) {
            is EngineEvent.Snapshot -> { connectedDevice = value.device; delegate?.didUpdateDevice(this, value.device) }
            is EngineEvent.State -> {
                // Ignoring DISCONNECTED during a connect attempt keeps an in-flight identity check
                // or connect from being torn down.
                if (value.state == SeltaRioConnectionState.DISCONNECTED && connecting) return
                if (value.state in setOf(SeltaRioConnectionState.DISCONNECTED, SeltaRioConnectionState.FAILED)) { connectedDevice = null; connecting = false }
                // Reaching READY persists the device serial under the user's key. That serial
                // becomes the target for later auto-reconnect and reconnectLastDevice.
                if (value.state == SeltaRioConnectionState.READY) { connecting = false; reconnectAttempt = 0; connectedDevice?.let { retrySerial = it.serialNumber; store.set(persistenceKey, it.serialNumber) } }
                setState(value.state)
            }
            is EngineEvent.Stage -> delegate?.didUpdateConnectionStage(this, value.stage)
            is EngineEvent.Discoveries -> { val generation = epoch; val operation = engineOperationID; discoveredDevices = value.devices.toList(); delegate?.didUpdateDiscoveredDevices(this, discoveredDevices); if (epoch != generation || engineOperationID != operation) return; if (reconnectScanning) discoveredDevices.firstOrNull { it.serialNumber == retrySerial }?.let { reconnectScanning = false; scanTokenID = null; engine?.stopScan(); connect(it, true) } }
            // A reconnect scan that ends without a match consumes one attempt and schedules the
            // next delay.
            EngineEvent.ScanFinished -> { scanTokenID = null; if (reconnectScanning) { reconnectScanning = false; scheduleReconnect() } }
            is EngineEvent.Error -> report(value.error)
            is EngineEvent.Bluetooth -> { val generation = epoch; val operation = engineOperationID; bluetoothState = value.state; delegate?.didUpdateBluetoothState(this, value.state); if (epoch != generation || engineOperationID != operation) return; if (value.state == SeltaRioBluetoothState.POWERED_ON) scheduleReconnect() else cancelReconnect(false) }
            is EngineEvent.Ended -> { connecting = false; if (value.retryable) scheduleReconnect() else { cancelReconnect(); retrySerial = null } }
            is EngineEvent.Feature -> handleFeature(value.event)
        }
    }

    private fun handleFeature(event: FeatureEvent) {
        when (event) {
            is FeatureEvent.Complete -> { fileDestinations.remove(event.id); fileProgress.remove(event.id); preparedFiles.remove(event.id); firmwareProgress.remove(event.id); completions.remove(event.id)?.complete(event.value, event.error) }
            is FeatureEvent.Settings -> { deviceSettings.snapshot = event.snapshot; deviceSettings.delegate?.didUpdate(deviceSettings, event.snapshot) }
            is FeatureEvent.Recording -> { recording.snapshot = event.snapshot; recording.delegate?.didUpdate(recording, event.snapshot) }
            is FeatureEvent.Files -> {
                // A PREPARING download event is accepted only while its completion is still
                // pending. Later events are accepted only while progress is tracked, so updates
                // after cancellation or a terminal state are dropped.
                if (event.progress.state == SeltaRioOperationState.PREPARING) {
                    if (event.progress.operationID !in completions) return
                    preparedFiles += event.progress.operationID
                } else if (event.progress.operationID !in fileProgress) return
                // Terminal states stop tracking, so further events for that ID are ignored.
                if (event.progress.state in setOf(SeltaRioOperationState.COMPLETED, SeltaRioOperationState.CANCELLED, SeltaRioOperationState.FAILED)) fileProgress.remove(event.progress.operationID) else fileProgress[event.progress.operationID] = event.progress
                files.delegate?.didUpdate(files, event.progress)
            }
            is FeatureEvent.Live -> {
                // PREPARING claims the live slot for that ID. Other updates pass only for the
                // current ID, and a terminal update releases the slot.
                if (event.progress.state == SeltaRioOperationState.PREPARING) liveID = event.progress.operationID else if (liveID != event.progress.operationID) return
                if (event.progress.state in setOf(SeltaRioOperationState.COMPLETED, SeltaRioOperationState.CANCELLED, SeltaRioOperationState.FAILED)) liveID = null
                liveAudio.delegate?.didUpdate(liveAudio, event.progress)
            }
            is FeatureEvent.Audio -> try { if (liveID == event.chunk.operationID) liveAudio.delegate?.didReceive(liveAudio, event.chunk) } finally { event.consumed() }
            is FeatureEvent.Warning -> report(event.error)
            is FeatureEvent.Wifi -> { wifi.snapshot = event.snapshot; wifi.delegate?.didUpdate(wifi, event.snapshot) }
            is FeatureEvent.Firmware -> {
                // Firmware progress uses the same acceptance rules as downloads, without a
                // prepared-set entry.
                if (event.progress.stage == SeltaRioFirmwareStage.PREPARING) {
                    if (event.progress.operationID !in completions) return
                } else if (event.progress.operationID !in firmwareProgress) return
                if (event.progress.stage in setOf(SeltaRioFirmwareStage.COMPLETED, SeltaRioFirmwareStage.CANCELLED, SeltaRioFirmwareStage.FAILED)) firmwareProgress.remove(event.progress.operationID) else firmwareProgress[event.progress.operationID] = event.progress
                firmwareUpdate.delegate?.didUpdate(firmwareUpdate, event.progress)
            }
            is FeatureEvent.SuspendReconnect -> { reconnectSuspended = event.suspended; if (event.suspended) cancelReconnect() }
            // A reconnect request from a feature is honoured only when no device is connected.
            FeatureEvent.Reconnect -> if (connectedDevice == null) reconnectLastDevice()
        }
    }

    private fun validDiscovery(device: SeltaRioDiscoveredDevice): Boolean {
        // The device must have been seen within the last 30 s, and a future timestamp gives a
        // negative age and fails. It must also match an entry of the current list on scanID,
        // serial and Bluetooth identifier.
        val age = System.currentTimeMillis() - device.lastSeenMillis
        return age in 0..30_000 && discoveredDevices.any { it.scanID == device.scanID && it.serialNumber == device.serialNumber && it.bluetoothIdentifier == device.bluetoothIdentifier }
    }

    private fun identityConfigurationError(operation: String): SeltaRioError? {
        val current = configuration ?: return SeltaRioError(SeltaRioErrorCode.INVALID_CONFIGURATION, operation)
        return if (current.identityProvider == null) {
            SeltaRioError(SeltaRioErrorCode.IDENTITY_PROVIDER_UNAVAILABLE, operation)
        } else {
            null
        }
    }

    /**
     * Replaces identity unconditionally, so callers check for busy state first. isCurrent is
     * evaluated when the completion runs, and is true only if no reset, engine operation or newer
     * identity has happened since.
     */
    private fun beginIdentity(completion: (SeltaRioError?, () -> Boolean) -> Unit): UUID {
        val generation = epoch; val operation = engineOperationID
        identityRevision = UUID.randomUUID()
        val revision = identityRevision
        val value = IdentityOperation(revision) { error ->
            completion(error) { epoch == generation && engineOperationID == operation && identityRevision == revision }
        }
        identity = value
        // The timer fires after 30_000 units of the same delay scale as scheduleReconnect's
        // milliseconds. It ends the operation with IDENTITY_TIMED_OUT only if that exact object is
        // still active.
        value.timer = main.schedule(30_000) {
            if (identity === value) finishIdentity(value.id, SeltaRioError(SeltaRioErrorCode.IDENTITY_TIMED_OUT, "identity"))
        }
        return value.id
    }

    /**
     * Advances a phase once. accept(id, 0) succeeds when phase is 0 and moves it to 1, and a
     * repeated accept(id, 0) then returns false.
     */
    internal fun accept(revision: UUID, phase: Int): Boolean =
        identity?.takeIf { it.id == revision && it.phase == phase }?.let { it.phase += 1; true } ?: false

    /**
     * Detaches the operation and cancels its timer without invoking the completion. Callers invoke
     * it after their own state reset.
     */
    private fun takeIdentity(): IdentityOperation? = identity.also { identity = null }?.apply { timer?.cancel() }

    /**
     * Only the active id can finish. The error is reported to the delegate before the operation's
     * completion runs.
     */
    internal fun finishIdentity(revision: UUID, error: SeltaRioError?) {
        if (identity?.id != revision) return
        val operation = takeIdentity()!!
        error?.let(::report)
        operation.completion(error)
    }

    internal fun completeR202Authentication(revision: UUID): R202AuthenticationMaterial? {
        val current = identity ?: return null
        // Material is produced only in phase 1 and only once both the device signature and the
        // user key pair have arrived. It then advances to phase 2, so a second call returns null.
        if (current.id != revision || current.phase != 1) return null
        val signature = current.deviceSignature ?: return null
        val keyPair = current.userKeyPair ?: return null
        current.phase += 1
        return R202AuthenticationMaterial(signature.serialSignatureBase64, keyPair.userPublicKeySpkiBase64, keyPair.userPrivateKeyPkcs8Base64)
    }

    internal fun sanitize(error: SeltaRioError, operation: String) =
        SeltaRioError(error.errorCode, operation)

    internal fun foregroundChanged(value: Boolean) {
        foreground = value
        // Only the AGGRESSIVE policy reacts to foreground changes. Going to the background cancels
        // a pending reconnect and resets its count.
        if (configuration?.reconnectPolicy == SeltaRioReconnectPolicy.AGGRESSIVE) {
            if (!value) cancelReconnect() else scheduleReconnect()
        }
    }

    /**
     * Notifies the delegate on every call, even when the state is unchanged.
     */
    private fun setState(value: SeltaRioConnectionState) { connectionState = value; delegate?.didChangeConnectionState(this, value, connectedDevice) }
    private fun report(error: SeltaRioError) { log("错误 code=${error.code} operation=${error.operation}"); delegate?.didReceiveError(this, error) }

    private fun cancelReconnect(resetAttempt: Boolean = true) {
        val hadTask = reconnectTask != null
        // Without resetAttempt, a cancelled pending task gives back the attempt it had consumed,
        // never dropping below 0.
        reconnectTask?.cancel(); reconnectTask = null; reconnectScanning = false; if (resetAttempt) reconnectAttempt = 0 else if (hadTask) reconnectAttempt = (reconnectAttempt - 1).coerceAtLeast(0)
    }

    private fun scheduleReconnect() {
        val currentConfiguration = configuration ?: return
        // Any single guard failing skips scheduling silently. These include auto-reconnect off,
        // suspension, no target, an existing or pending connection, identity work, a pending task
        // or scan, and Bluetooth not powered on.
        if (!currentConfiguration.enableAutoReconnect || reconnectSuspended || retrySerial == null || connectedDevice != null || connecting || identity != null || reconnectTask != null || reconnectScanning || bluetoothState != SeltaRioBluetoothState.POWERED_ON) return
        if (currentConfiguration.reconnectPolicy == SeltaRioReconnectPolicy.AGGRESSIVE && !foreground) return
        // Once the attempt index passes the policy's delay list, reconnecting stops. With delays
        // of 1, 2 and 5, the fourth call finds getOrNull(3) null.
        val delay = currentConfiguration.reconnectPolicy.delays.getOrNull(reconnectAttempt) ?: return
        reconnectAttempt += 1
        val generation = epoch
        // Seconds become milliseconds, so a delay of 1.5 waits 1500 ms. A task firing after a
        // reset finds a different epoch and does nothing.
        reconnectTask = main.schedule((delay * 1000).toLong()) { reconnectTask = null; if (epoch == generation) startReconnectScan() }
        setState(SeltaRioConnectionState.RECONNECTING)
    }

    private fun startReconnectScan() {
        // Reports BLUETOOTH_UNAVAILABLE without scheduling another attempt.
        if (bluetoothState != SeltaRioBluetoothState.POWERED_ON) {
            report(SeltaRioError(SeltaRioErrorCode.BLUETOOTH_UNAVAILABLE, "reconnect")); return
        }
        // An 8-second scan is tagged with a new engine operation. Discoveries and ScanFinished act
        // on it through reconnectScanning.
        reconnectScanning = true; engineOperationID = UUID.randomUUID(); engine?.scan(8.0, engineOperationID)
    }

    public fun close() {
        requireMain()
        // Also unregisters the foreground observer and turns logging off. configure can later
        // rebuild the observer through the saved factory.
        val cancelledIdentity = takeIdentity(); val cancelFeatureCallbacks = cancelFeatures(); epoch = UUID.randomUUID(); cancelReconnect(); engine?.shutdown(); engine = null; connecting = false; connectedDevice = null; configuration = null; audioStorage = null; retrySerial = null; scanTokenID = null; discoveredDevices = emptyList(); engineOperationID = UUID.randomUUID(); bluetoothState = SeltaRioBluetoothState.UNKNOWN; lifecycle?.close(); lifecycle = null; openLog(false); setState(SeltaRioConnectionState.DISCONNECTED)
        cancelledIdentity?.completion?.invoke(SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "close")); cancelFeatureCallbacks()
    }

    @JvmOverloads
    public fun openLog(enabled: Boolean, listener: SeltaRioLogListener? = null) { requireMain(); logEpoch = UUID.randomUUID(); logEnabled = enabled; logListener = listener.takeIf { enabled } }
    /**
     * May be called from any thread. At most 256 posts wait on main; extra messages are only
     * counted, and the count is appended to the next delivered one, as in droppedLogs=3.
     */
    internal fun log(message: String) {
        if (!logEnabled) return
        val capturedEpoch = logEpoch
        if (logPending.incrementAndGet() > 256) {
            logPending.decrementAndGet()
            droppedLogs.incrementAndGet()
            return
        }
        main.execute {
            logPending.decrementAndGet()
            if (!logEnabled || capturedEpoch != logEpoch) return@execute
            val dropped = droppedLogs.getAndSet(0)
            val text = "[SeltaRio] $message" + if (dropped > 0) " droppedLogs=$dropped" else ""
            // Without a listener, messages go to Android Log at info level under the SeltaRioSDK
            // tag.
            logListener?.onLog(text) ?: Log.i("SeltaRioSDK", text)
        }
    }

    /**
     * Per-operation identity state. phase gates the accept and completeR202Authentication steps,
     * timer enforces the timeout, and the remaining fields collect the provider's materials.
     */
    internal class IdentityOperation(
        val id: UUID,
        val completion: (SeltaRioError?) -> Unit,
    ) {
        var phase = 0
        var timer: CancelTask? = null
        var receivedDeviceSignature = false
        var receivedUserKeyPair = false
        var deviceSignature: SeltaRioDeviceSignature? = null
        var userKeyPair: SeltaRioUserKeyPair? = null
    }

    public companion object {
        public const val SDK_VERSION: String = "0.2.4"
        @Volatile private var shared: SeltaRioSDK? = null
        @JvmStatic
        public fun getInstance(context: Context): SeltaRioSDK = (shared ?: synchronized(this) {
            shared ?: SeltaRioSDK(context.applicationContext).also { shared = it }
        }).apply { requireMain() }
        /**
         * A single storage executor, created lazily and shared by all instances, runs the
         * local-audio queries.
         */
        private val audioQueries: ExecutorService by lazy(StorageExecutorFactory)
    }
}
