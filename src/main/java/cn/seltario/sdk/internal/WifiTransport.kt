/*
 * Declares an asynchronous Wi-Fi link: open and write report through completion callbacks, while
 * state changes, inbound bytes and errors reach the listener.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioWiFiState

internal interface WifiTransport {
    var listener: Listener?

    fun open(ssid: String, host: String, completion: (SeltaRioError?) -> Unit)
    fun write(bytes: ByteArray, completion: (SeltaRioError?) -> Unit)
    fun close()

    interface Listener {
        fun onState(state: SeltaRioWiFiState)
        fun onBytes(bytes: ByteArray)
        fun onError(error: SeltaRioError)
    }
}
