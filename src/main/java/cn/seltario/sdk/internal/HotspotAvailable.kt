/*
 * Runs when the hotspot network becomes available. It binds that network to the current session,
 * clears the join timer, reports CONNECTING and starts the TCP connect.
 */
package cn.seltario.sdk.internal

import android.net.Network

import cn.seltario.sdk.SeltaRioWiFiState

internal class HotspotAvailable(
    private val transport: AndroidWifiTransport,
    private val session: AndroidWifiTransport.Session,
    private val network: Network,
    private val host: String,
) : () -> Unit {
    override fun invoke() {
        // A session that already has a network ignores repeat availability callbacks, so the
        // socket is connected once.
        if (transport.current !== session || session.network != null) return
        session.network = network
        session.stageTimer?.cancel()
        session.stageTimer = null
        transport.log(
            "Wi-Fi hotspot phase=join available " +
                "elapsedMs=${AndroidWifiTransport.elapsedMillis(session)}",
        )
        transport.listener?.onState(SeltaRioWiFiState.CONNECTING)
        transport.connectSocket(session, network, host)
    }
}
