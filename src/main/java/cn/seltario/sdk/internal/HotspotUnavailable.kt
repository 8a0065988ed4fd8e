/*
 * Fails the current session with a network-unavailable error, labelled as a join timeout, when the
 * hotspot cannot be joined; a replaced session is left alone.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode

internal class HotspotUnavailable(
    private val transport: AndroidWifiTransport,
    private val session: AndroidWifiTransport.Session,
) : () -> Unit {
    override fun invoke() {
        if (transport.current !== session) return
        transport.log("Wi-Fi hotspot phase=join unavailable")
        transport.fail(
            session,
            SeltaRioError(SeltaRioErrorCode.NETWORK_UNAVAILABLE, "hotspotJoinTimeout"),
        )
    }
}
