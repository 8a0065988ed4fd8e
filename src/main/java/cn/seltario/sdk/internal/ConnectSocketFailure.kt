/*
 * Handles a failed TCP connect for one session. If the policy still gives a retry delay, it
 * schedules a ConnectSocketRetryAction after that delay. Otherwise it fails the session with a
 * network-unavailable error.
 */
package cn.seltario.sdk.internal

import android.net.Network

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode

internal class ConnectSocketFailure(
    private val transport: AndroidWifiTransport,
    private val session: AndroidWifiTransport.Session,
    private val attempt: Int,
    private val network: Network,
    private val host: String,
) : () -> Unit {
    override fun invoke() {
        // A replaced or cancelled session is ignored, so a late failure from an old attempt cannot
        // touch the current one.
        if (transport.current !== session || session.cancelled) return
        session.socket = null
        // A null delay from the policy means no attempts remain.
        val retryDelay = WifiConnectionPolicy.retryDelayAfter(attempt)
        if (retryDelay == null) {
            transport.log("Wi-Fi hotspot phase=tcp exhausted attempts=$attempt")
            transport.fail(
                session,
                SeltaRioError(SeltaRioErrorCode.NETWORK_UNAVAILABLE, "tcpConnectTimeout"),
            )
            return
        }
        transport.log("Wi-Fi hotspot phase=tcp retryAfterMillis=$retryDelay")
        session.stageTimer?.cancel()
        session.stageTimer = transport.queue.schedule(
            retryDelay,
            ConnectSocketRetryAction(transport, session, network, host),
        )
    }
}
