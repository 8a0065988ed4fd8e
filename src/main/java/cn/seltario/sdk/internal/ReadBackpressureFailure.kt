/*
 * Fails the current session with a buffer-overflow error labelled as TCP receive backpressure; if
 * the session has since been replaced, the call does nothing.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode

internal class ReadBackpressureFailure(
    private val transport: AndroidWifiTransport,
    private val session: AndroidWifiTransport.Session,
) : () -> Unit {
    override fun invoke() {
        if (transport.current === session) {
            transport.fail(
                session,
                SeltaRioError(SeltaRioErrorCode.BUFFER_OVERFLOW, "tcpReceiveBackpressure"),
            )
        }
    }
}
