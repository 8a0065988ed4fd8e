/*
 * Settles the session's pending write. An error fails the whole session; otherwise the write slot
 * and its timer are cleared and the completion is finished with null.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError

internal class WriteCompletion(
    private val transport: AndroidWifiTransport,
    private val session: AndroidWifiTransport.Session,
    private val pending: TransportCompletion,
    private val error: SeltaRioError?,
) : () -> Unit {
    override fun invoke() {
        // Ignores results for a replaced session or for a write that is no longer pending.
        if (transport.current !== session || session.write !== pending) return
        val failure = error
        if (failure != null) {
            transport.fail(session, failure)
            return
        }
        session.write = null
        session.writeTimer?.cancel()
        session.writeTimer = null
        pending.finish(null)
    }
}
