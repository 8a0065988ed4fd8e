/*
 * Passes received bytes to the listener of a current, ready session.
 */
package cn.seltario.sdk.internal

internal class ReadDelivery(
    private val transport: AndroidWifiTransport,
    private val session: AndroidWifiTransport.Session,
    private val bytes: ByteArray,
    private val count: Int,
) : () -> Unit {
    override fun invoke() {
        try {
            if (transport.current !== session || !session.ready) return
            transport.listener?.onBytes(bytes)
        } finally {
            // Runs in finally so the count is returned to incoming even when delivery is skipped
            // or the listener throws.
            session.incoming.release(count)
        }
    }
}
