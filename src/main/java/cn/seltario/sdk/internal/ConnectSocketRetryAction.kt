/*
 * Deferred retry that reconnects the socket only if the session is still current and still bound
 * to the network it was scheduled for.
 */
package cn.seltario.sdk.internal

import android.net.Network

internal class ConnectSocketRetryAction(
    private val transport: AndroidWifiTransport,
    private val session: AndroidWifiTransport.Session,
    private val network: Network,
    private val host: String,
) : () -> Unit {
    override fun invoke() {
        if (transport.current === session && session.network === network) {
            transport.connectSocket(session, network, host)
        }
    }
}
