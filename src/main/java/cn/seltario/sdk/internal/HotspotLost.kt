/*
 * Fails the current session with a network-unavailable error when the network it joined is lost.
 */
package cn.seltario.sdk.internal

import android.net.Network

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode

internal class HotspotLost(
    private val transport: AndroidWifiTransport,
    private val session: AndroidWifiTransport.Session,
    private val network: Network,
) : () -> Unit {
    override fun invoke() {
        // Loss of some other network, or of one from a replaced session, is ignored.
        if (transport.current !== session || session.network != network) return
        transport.log("Wi-Fi hotspot phase=join lost")
        transport.fail(
            session,
            SeltaRioError(SeltaRioErrorCode.NETWORK_UNAVAILABLE, "hotspotLost"),
        )
    }
}
