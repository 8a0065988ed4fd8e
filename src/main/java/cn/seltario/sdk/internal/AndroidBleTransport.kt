package cn.seltario.sdk.internal

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import cn.seltario.sdk.SeltaRioBluetoothState
import cn.seltario.sdk.SeltaRioConnectionStage
import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import java.util.UUID

/**
 * The recorder's link over the Android BLE stack: scans for advertisements with manufacturer data,
 * connects GATT, subscribes to the notify characteristic of NoteProfile and writes frames to its
 * write characteristic. Every callback reaches the listener on queue.
 */
@SuppressLint("MissingPermission")
internal class AndroidBleTransport(private val context: Context, private val queue: SdkQueue) : BleTransport {
    override var listener: BleTransport.Listener? = null
    override var maximumWriteLength: Int = 20
        private set
    private val adapter: BluetoothAdapter? get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    private var receiver: BroadcastReceiver? = null
    private var scanCallback: ScanCallback? = null
    private var gatt: BluetoothGatt? = null
    private var session: UUID? = null
    private var writer: BluetoothGattCharacteristic? = null
    private var pendingWrite: ((SeltaRioError?) -> Unit)? = null
    private val writes = ArrayDeque<Pair<ByteArray, (SeltaRioError?) -> Unit>>()

    override fun start() {
        if (receiver == null) {
            val value = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = queue.execute { report() }
            }
            receiver = value
            context.registerReceiver(value, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        }
        report()
    }

    private fun report() {
        val adapter = adapter
        val state = when {
            adapter == null -> SeltaRioBluetoothState.UNSUPPORTED
            else -> try {
                when (adapter.state) {
                    BluetoothAdapter.STATE_ON -> SeltaRioBluetoothState.POWERED_ON
                    BluetoothAdapter.STATE_OFF -> SeltaRioBluetoothState.POWERED_OFF
                    else -> SeltaRioBluetoothState.RESETTING
                }
            } catch (_: SecurityException) { SeltaRioBluetoothState.UNAUTHORIZED }
        }
        listener?.onBluetooth(state)
    }

    override fun scan() {
        val scanner = try { adapter?.bluetoothLeScanner } catch (_: SecurityException) { null }
            ?: return listener?.onScanFailed(SeltaRioError(SeltaRioErrorCode.BLUETOOTH_UNAVAILABLE, "scan")) ?: Unit
        stopScan()
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) = queue.execute {
                if (scanCallback !== this) return@execute
                val data = result.scanRecord?.manufacturerSpecificData ?: return@execute
                for (index in 0 until data.size()) {
                    listener?.onDiscovered(result.device.address, result.scanRecord?.deviceName ?: result.device.name, result.rssi, data.keyAt(index), data.valueAt(index))
                }
            }

            override fun onScanFailed(errorCode: Int) = queue.execute {
                if (scanCallback === this) listener?.onScanFailed(SeltaRioError(SeltaRioErrorCode.BLUETOOTH_UNAVAILABLE, "scan$errorCode"))
            }
        }
        scanCallback = callback
        try {
            scanner.startScan(null, ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback)
        } catch (_: Exception) {
            scanCallback = null
            listener?.onScanFailed(SeltaRioError(SeltaRioErrorCode.BLUETOOTH_UNAVAILABLE, "scan"))
        }
    }

    override fun stopScan() {
        val callback = scanCallback ?: return
        scanCallback = null
        runCatching { adapter?.bluetoothLeScanner?.stopScan(callback) }
    }

    override fun connect(address: String, session: UUID) {
        disconnect()
        this.session = session
        val device = try { adapter?.getRemoteDevice(address) } catch (_: Exception) { null }
            ?: return listener?.onDisconnected(session, SeltaRioError(SeltaRioErrorCode.CONNECTION_FAILED, "gattConnect")) ?: Unit
        gatt = device.connectGatt(context, false, Callback(session), BluetoothDevice.TRANSPORT_LE)
            ?: return listener?.onDisconnected(session, SeltaRioError(SeltaRioErrorCode.CONNECTION_FAILED, "gattConnect")) ?: Unit
    }

    override fun disconnect() {
        val current = gatt
        gatt = null; session = null; writer = null; maximumWriteLength = 20
        val dropped = listOfNotNull(pendingWrite) + writes.map { it.second }
        pendingWrite = null; writes.clear()
        dropped.forEach { it(SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "bleWrite")) }
        current?.let { runCatching { it.disconnect() }; runCatching { it.close() } }
    }

    override fun close() {
        stopScan()
        disconnect()
        receiver?.let { runCatching { context.unregisterReceiver(it) } }
        receiver = null
    }

    /** The stack takes one write at a time; later ones wait for the one in flight. */
    override fun write(bytes: ByteArray, completion: (SeltaRioError?) -> Unit) {
        if (gatt == null || writer == null) return completion(SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "bleWrite"))
        writes.addLast(bytes to completion)
        if (pendingWrite == null) writeNext()
    }

    private fun writeNext() {
        val gatt = gatt ?: return; val characteristic = writer ?: return
        val (bytes, completion) = writes.removeFirstOrNull() ?: return
        pendingWrite = completion
        val started = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) gatt.writeCharacteristic(characteristic, bytes, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothStatusCodes.SUCCESS
            else @Suppress("DEPRECATION") run { characteristic.value = bytes; gatt.writeCharacteristic(characteristic) }
        } catch (_: Exception) { false }
        if (!started && pendingWrite === completion) { pendingWrite = null; completion(SeltaRioError(SeltaRioErrorCode.CONNECTION_FAILED, "bleWrite")); writeNext() }
    }

    private inner class Callback(private val id: UUID) : BluetoothGattCallback() {
        private fun current(gatt: BluetoothGatt) = session == id && this@AndroidBleTransport.gatt.let { it == null || it === gatt }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = queue.execute {
            if (!current(gatt)) return@execute
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                listener?.onStage(id, SeltaRioConnectionStage.DISCOVERING_SERVICES)
                if (!gatt.discoverServices()) fail(gatt, "discoverServices")
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                fail(gatt, "gattDisconnected", if (status == BluetoothGatt.GATT_SUCCESS) null else SeltaRioErrorCode.CONNECTION_FAILED)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = queue.execute {
            if (!current(gatt)) return@execute
            val service = gatt.getService(UUID.fromString(NoteProfile.service))
            val write = service?.getCharacteristic(UUID.fromString(NoteProfile.write))
            val notify = service?.getCharacteristic(UUID.fromString(NoteProfile.notify))
            if (status != BluetoothGatt.GATT_SUCCESS || write == null || notify == null || !gatt.setCharacteristicNotification(notify, true)) return@execute fail(gatt, "services")
            writer = write
            listener?.onStage(id, SeltaRioConnectionStage.SUBSCRIBING_NOTIFICATIONS)
            // The client configuration descriptor is written where the device has one; the MTU is
            // then raised, and the link is ready once the stack answers (or cannot).
            val descriptor = notify.getDescriptor(CLIENT_CONFIGURATION)
            val written = descriptor != null && runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothStatusCodes.SUCCESS
                else @Suppress("DEPRECATION") run { descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE; gatt.writeDescriptor(descriptor) }
            }.getOrDefault(false)
            if (!written) requestMtu(gatt)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = queue.execute {
            if (current(gatt)) { if (status == BluetoothGatt.GATT_SUCCESS) requestMtu(gatt) else fail(gatt, "subscribe") }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = queue.execute {
            if (!current(gatt)) return@execute
            if (status == BluetoothGatt.GATT_SUCCESS) maximumWriteLength = mtu - 3
            listener?.onReady(id)
        }

        private fun requestMtu(gatt: BluetoothGatt) {
            if (!runCatching { gatt.requestMtu(MTU) }.getOrDefault(false)) listener?.onReady(id)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) = queue.execute {
            if (!current(gatt)) return@execute
            val completion = pendingWrite ?: return@execute
            pendingWrite = null
            completion(if (status == BluetoothGatt.GATT_SUCCESS) null else SeltaRioError(SeltaRioErrorCode.CONNECTION_FAILED, "bleWrite"))
            writeNext()
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION") received(gatt, characteristic, characteristic.value ?: return)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) = received(gatt, characteristic, value)

        private fun received(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            if (characteristic.uuid != UUID.fromString(NoteProfile.notify)) return
            val bytes = value.copyOf(); val queued = System.nanoTime()
            queue.execute { if (current(gatt)) listener?.onBytes(id, bytes, queued) }
        }

        private fun fail(gatt: BluetoothGatt, operation: String, code: SeltaRioErrorCode? = SeltaRioErrorCode.CONNECTION_FAILED) {
            if (!current(gatt)) return
            disconnect()
            listener?.onDisconnected(id, code?.let { SeltaRioError(it, operation) })
        }
    }

    private companion object {
        const val MTU = 247
        val CLIENT_CONFIGURATION: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
