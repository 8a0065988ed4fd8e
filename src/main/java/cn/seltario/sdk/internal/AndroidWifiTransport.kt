/*
 * Checks a hotspot endpoint and runs at most one Wi-Fi session at a time. open builds a Session,
 * requests the network and arms a join timer, and the network callbacks become event objects
 * posted to queue. connectSocket, the reader, and one thread per write do the blocking socket work
 * on daemon threads and post their outcomes back through queue. Session holds the shared state and
 * current marks the live one, so results for a released or replaced session are recognised by
 * identity or by the cancelled flag. fail and close both end in release, which clears current
 * before freeing timers, socket and callback.
 */
package cn.seltario.sdk.internal

/**
 * The SSID limit counts UTF-8 bytes, not characters: 11 characters of three bytes each make 33
 * bytes and are rejected, as is any NUL. The host must be 1 to 253 characters with no whitespace,
 * control character or slash, so "a b" or "host/x" returns false.
 */
internal fun validWifiEndpoint(ssid: String, host: String): Boolean {
    val ssidBytes = ssid.toByteArray(Charsets.UTF_8)
    if (ssidBytes.size !in 1..32 || ssid.contains('\u0000')) return false
    if (host.isEmpty() || host.length > 253) return false
    return host.none { it.isWhitespace() || it.isISOControl() || it == '/' }
}

/**
 * The Wi-Fi fast-transfer link: joins the recorder's hotspot (ssid) through ConnectivityManager,
 * then opens a TCP connection to host on the recorder's port over that network. Reads arrive on
 * queue within an inbound budget; one write at a time. The port is a setting:
 * system property "seltario.wifi.port", else DEFAULT_PORT.
 */
@android.annotation.SuppressLint("MissingPermission")
internal class AndroidWifiTransport(
    private val context: android.content.Context,
    val queue: SdkQueue,
    private val logger: (String) -> Unit,
    private val port: Int = Integer.getInteger("seltario.wifi.port", DEFAULT_PORT),
) : WifiTransport {
    /**
     * A new Session is made on every open, so identity against current tells a live session from a
     * stale one. cancelled is volatile because the reader thread polls it outside queue.
     */
    class Session(val completion: TransportCompletion) {
        val started = System.nanoTime()
        @Volatile var cancelled = false
        var network: android.net.Network? = null
        @Volatile var socket: java.net.Socket? = null
        var ready = false
        /**
         * Counts TCP attempts in this session; each connect thread keeps its own copy so a failure
         * report names the attempt that produced it.
         */
        var attempt = 0
        var stageTimer: CancelTask? = null
        var write: TransportCompletion? = null
        var writeTimer: CancelTask? = null
        var callback: android.net.ConnectivityManager.NetworkCallback? = null
        /**
         * Caps inbound bytes held for delivery at 4 * 1024 * 1024 = 4,194,304; when reserve
         * refuses a read, the reader stops with a backpressure failure.
         */
        val incoming = TransportInboundBudget(4 * 1024 * 1024)
    }

    override var listener: WifiTransport.Listener? = null
    var current: Session? = null
        private set
    /**
     * Looked up from the context on every use rather than kept in a field.
     */
    private val connectivity get() = context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager

    fun log(message: String) = logger(message)

    override fun open(ssid: String, host: String, completion: (cn.seltario.sdk.SeltaRioError?) -> Unit) {
        // Releasing any earlier session first means its timers, socket and network callback are
        // gone before the new request starts.
        close()
        if (!validWifiEndpoint(ssid, host)) return completion(cn.seltario.sdk.SeltaRioError(cn.seltario.sdk.SeltaRioErrorCode.INVALID_PARAMETER, "wifiEndpoint"))
        // fail relies on finish returning whether the open was still pending, which decides
        // between answering the open and telling the listener.
        val session = Session(TransportCompletion(completion))
        current = session
        log("Wi-Fi hotspot phase=join start")
        // Removing NET_CAPABILITY_INTERNET lets a Wi-Fi network without internet access satisfy
        // the request.
        val builder = android.net.NetworkRequest.Builder().addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Before Android 10 the hotspot is joined by the user; the request then waits for any Wi-Fi network.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) builder.setNetworkSpecifier(android.net.wifi.WifiNetworkSpecifier.Builder().setSsid(ssid).build())
        val request = builder.build()
        val callback = object : android.net.ConnectivityManager.NetworkCallback() {
            // These callbacks arrive off queue; each one is turned into an event object carrying
            // its session and posted, so all state changes happen through queue.
            override fun onAvailable(network: android.net.Network) = queue.execute(HotspotAvailable(this@AndroidWifiTransport, session, network, host))
            override fun onLost(network: android.net.Network) = queue.execute(HotspotLost(this@AndroidWifiTransport, session, network))
            override fun onUnavailable() = queue.execute(HotspotUnavailable(this@AndroidWifiTransport, session))
        }
        session.callback = callback
        // The join timeout posts the same HotspotUnavailable event as onUnavailable, so both take
        // one path; a successful TCP connect cancels this timer.
        session.stageTimer = queue.schedule(WifiConnectionPolicy.JOIN_TIMEOUT_MILLIS, HotspotUnavailable(this, session))
        // callback is already stored at this point, so the fail below still unregisters it through
        // release, ignoring any error from unregistering.
        try { connectivity.requestNetwork(request, callback) } catch (_: Exception) {
            fail(session, cn.seltario.sdk.SeltaRioError(cn.seltario.sdk.SeltaRioErrorCode.NETWORK_UNAVAILABLE, "hotspotRequest"))
        }
    }

    /** One TCP attempt over the joined network; failures retry through ConnectSocketFailure. */
    fun connectSocket(session: Session, network: android.net.Network, host: String) {
        // attempt is copied before the thread starts, so a later retry that bumps session.attempt
        // does not change the number this thread reports.
        session.attempt += 1
        val attempt = session.attempt
        log("Wi-Fi hotspot phase=tcp attempt=$attempt")
        Thread({
            val socket = java.net.Socket()
            try {
                // Binding routes the socket over the joined hotspot network instead of the process
                // default network.
                network.bindSocket(socket)
                // connect waits at most TCP_ATTEMPT_TIMEOUT_MILLIS; a timeout or refusal throws
                // into the catch below and counts as a failed attempt.
                socket.connect(java.net.InetSocketAddress(host, port), WifiConnectionPolicy.TCP_ATTEMPT_TIMEOUT_MILLIS)
                socket.tcpNoDelay = true
                queue.execute {
                    // The session may have been closed or replaced while the thread was
                    // connecting; the fresh socket is then closed instead of adopted.
                    if (current !== session || session.cancelled) { runCatching { socket.close() }; return@execute }
                    session.socket = socket
                    session.ready = true
                    session.stageTimer?.cancel(); session.stageTimer = null
                    log("Wi-Fi hotspot phase=tcp connected elapsedMs=${elapsedMillis(session)}")
                    // The reader starts before the open's completion runs, so bytes sent right
                    // after connect are already being collected.
                    read(session, socket)
                    session.completion.finish(null)
                }
            } catch (_: Exception) {
                runCatching { socket.close() }
                queue.execute(ConnectSocketFailure(this, session, attempt, network, host))
            }
        }, "SeltaRio.wifi.connect").apply { isDaemon = true }.start()
    }

    /**
     * Reads up to 64 KiB per call and posts a copy of each chunk, because buffer is reused by the
     * next read. A zero count is skipped; end of stream or an exception ends the loop, and
     * ReadClosedFailure is posted only if the session was not cancelled. A refused reserve posts a
     * backpressure failure and leaves without that closing report.
     */
    private fun read(session: Session, socket: java.net.Socket) {
        Thread({
            val buffer = ByteArray(64 * 1024)
            try {
                val input = socket.getInputStream()
                while (!session.cancelled) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    if (count == 0) continue
                    if (!session.incoming.reserve(count)) { queue.execute(ReadBackpressureFailure(this, session)); return@Thread }
                    queue.execute(ReadDelivery(this, session, buffer.copyOf(count), count))
                }
            } catch (_: Exception) {
            }
            if (!session.cancelled) queue.execute(ReadClosedFailure(this, session))
        }, "SeltaRio.wifi.read").apply { isDaemon = true }.start()
    }

    /**
     * Allows one write at a time: no session, no socket, a link not yet ready or a write still
     * pending is answered at once with tcpWrite. Otherwise a timeout timer and the writer thread
     * both post a WriteCompletion carrying the same pending completion.
     */
    override fun write(bytes: ByteArray, completion: (cn.seltario.sdk.SeltaRioError?) -> Unit) {
        val session = current
        val socket = session?.socket
        if (session == null || socket == null || !session.ready || session.write != null) {
            return completion(cn.seltario.sdk.SeltaRioError(cn.seltario.sdk.SeltaRioErrorCode.NETWORK_UNAVAILABLE, "tcpWrite"))
        }
        val pending = TransportCompletion(completion)
        session.write = pending
        // WRITE_TIMEOUT_MILLIS is 10,000 as an Int, hence the conversion for schedule.
        session.writeTimer = queue.schedule(WRITE_TIMEOUT_MILLIS.toLong()) {
            queue.execute(WriteCompletion(this, session, pending, cn.seltario.sdk.SeltaRioError(cn.seltario.sdk.SeltaRioErrorCode.NETWORK_UNAVAILABLE, "tcpWriteTimeout")))
        }
        Thread({
            val error = try { socket.getOutputStream().apply { write(bytes); flush() }; null } catch (_: Exception) {
                cn.seltario.sdk.SeltaRioError(cn.seltario.sdk.SeltaRioErrorCode.NETWORK_UNAVAILABLE, "tcpWrite")
            }
            queue.execute(WriteCompletion(this, session, pending, error))
        }, "SeltaRio.wifi.write").apply { isDaemon = true }.start()
    }

    /** Ends the session: an open still pending gets the error, a ready link reports it. */
    fun fail(session: Session, error: cn.seltario.sdk.SeltaRioError) {
        // release clears current, so a second failure for the same session, or one for a session
        // already closed, does nothing.
        if (current !== session) return
        log("Wi-Fi hotspot failed code=${error.code} operation=${error.operation}")
        // ready is read before release resets it; only a link that had been up reports to the
        // listener.
        val wasReady = session.ready
        release(session)
        session.write?.finish(error); session.write = null
        // When finish returns false the open had already completed, so the error goes to the
        // listener instead, and only if the link was ready.
        if (!session.completion.finish(error) && wasReady) listener?.onError(error)
    }

    override fun close() {
        val session = current ?: return
        release(session)
    }

    /**
     * Clearing current and setting cancelled makes late connect results close their socket and
     * stops the reader loop; closing the socket also makes a read blocked on it throw, after which
     * the reader sees cancelled and posts nothing.
     */
    private fun release(session: Session) {
        current = null
        session.cancelled = true
        session.ready = false
        session.stageTimer?.cancel(); session.stageTimer = null
        session.writeTimer?.cancel(); session.writeTimer = null
        runCatching { session.socket?.close() }; session.socket = null
        session.callback?.let { runCatching { connectivity.unregisterNetworkCallback(it) } }
        session.callback = null
    }

    companion object {
        const val DEFAULT_PORT = 8888
        const val WRITE_TIMEOUT_MILLIS = 10_000
        /**
         * Truncates to whole milliseconds: 1,999,999 ns since start gives 1.
         */
        fun elapsedMillis(session: Session): Long = (System.nanoTime() - session.started) / 1_000_000
    }
}
