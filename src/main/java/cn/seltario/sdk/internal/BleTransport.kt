/*
 * Declares the Bluetooth link ConnectionEngine drives: commands go in through start, scan,
 * connect, write and the rest, and results come back through Listener. Connection callbacks carry
 * the session UUID passed to connect, which lets the listener ignore reports for an older
 * connection.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioBluetoothState
import cn.seltario.sdk.SeltaRioConnectionStage
import cn.seltario.sdk.SeltaRioError
import java.util.UUID

internal interface BleTransport {
    interface Listener {
        fun onDiagnostic(message: String) = Unit
        fun onBluetooth(state: SeltaRioBluetoothState)
        /**
         * company and payload are the advertisement data ConnectionEngine hands to NoteProfile to
         * extract a serial number.
         */
        fun onDiscovered(
            address: String,
            name: String?,
            rssi: Int,
            company: Int,
            payload: ByteArray,
        )
        fun onScanFailed(error: SeltaRioError)
        fun onStage(session: UUID, stage: SeltaRioConnectionStage)
        fun onReady(session: UUID)
        fun onBytes(session: UUID, bytes: ByteArray)
        /** By default the queue timestamp is ignored and the bytes are forwarded. */
        fun onBytes(session: UUID, bytes: ByteArray, queuedAtNanos: Long) = onBytes(session, bytes)
        fun onDisconnected(session: UUID, error: SeltaRioError?)
    }

    var listener: Listener?
    val maximumWriteLength: Int

    fun start()
    fun scan()
    fun stopScan()
    fun connect(address: String, session: UUID)
    fun disconnect()
    fun close()
    fun write(bytes: ByteArray, completion: (SeltaRioError?) -> Unit)
}
