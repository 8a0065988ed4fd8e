/*
 * Fails the current session with a network-unavailable error labelled as the TCP connection
 * closing; a session that has been replaced is not touched.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode

internal class ReadClosedFailure(
    private val transport: AndroidWifiTransport,
    private val session: AndroidWifiTransport.Session,
) : () -> Unit {
    override fun invoke() {
        if (transport.current === session) {
            transport.fail(
                session,
                SeltaRioError(SeltaRioErrorCode.NETWORK_UNAVAILABLE, "tcpClosed"),
            )
        }
    }
}
