/*
 * Stand-in for the SeltaRio voice recorder itself (a device): it speaks the recorder's wire protocol
 * from its side. Frames are "#!QR#\n" | version | length LE(2) | type | payload | byte-sum LE(4), masked
 * with XOR 0xC9 over Bluetooth; an R202 recorder seals its JSON frames with ChaCha20-Poly1305 (zero key
 * until the RSA-wrapped session key of the 1001/1002/1003 handshake is confirmed). It keeps recordings
 * as raw Opus (4-byte big-endian length + packet), settings, activation, and answers downloads with
 * positioned binary frames, live audio, firmware transfer (400-403) and a Wi-Fi fast-transfer server on
 * 127.0.0.1. The link to the app (BLE notifications, hotspot) is handed in by whoever places it.
 */
package cn.seltario.device

import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class RecorderDevice @JvmOverloads constructor(
    /** Serial as the app shows it, "R201…" (plain link) or "R202…" (sealed link), 18 characters. */
    val serialNumber: String,
    /** The cloud key that signs serials; an R202 recorder accepts only a signature of its serial by it. */
    private val cloudKey: PublicKey? = null,
    /** TCP port of the fast-transfer server (the app's setting seltario.wifi.port). */
    private val wifiPort: Int = Integer.getInteger("seltario.wifi.port", 8888),
) {
    class StoredFile(val name: String, val mode: Int, val data: ByteArray)

    /** BLE notifications towards the app. */
    @Volatile var notify: ((ByteArray) -> Unit)? = null
    /** Called when the recorder drops its Bluetooth link by itself (shutdown, reboot, hotspot). */
    @Volatile var dropLink: (() -> Unit)? = null
    /** Called when the hotspot is up, with its SSID. */
    @Volatile var hotspotUp: ((String) -> Unit)? = null

    val files = mutableListOf<StoredFile>()
    val settings = mutableMapOf(103 to 87, 104 to 0, 105 to 128, 106 to 64, 107 to 32, 108 to 4, 109 to 0, 110 to 0, 111 to 0, 112 to 1, 114 to 30, 116 to 0)
    var deviceName = "SeltaRio Note"
    var usbState = 0
    var firmwareVersion = "1.0.0"
    var firmwareImage: ByteArray? = null
        private set
    var recording = 0 // 0 stopped, 1 recording, 2 paused
        private set
    var recordingName: String? = null
        private set
    val received = mutableListOf<JSONObject>()
    /** The next Bluetooth download frame is lost on the air once (notifications are not acknowledged). */
    @Volatile var loseNextDownloadFrame = false

    private val worker = Executors.newSingleThreadScheduledExecutor { Thread(it, "recorder-device").apply { isDaemon = true } }
    private val random = SecureRandom()
    private val sealed = serialNumber.startsWith("R202")
    private var inbound = ByteArray(0)
    private var key = ByteArray(32)
    private var aad: ByteArray? = null
    private var pendingSession: Triple<ByteArray, ByteArray, ByteArray>? = null
    private var userKey: PublicKey? = null
    private var recordingStarted = 0L
    private var recordingAudio = ByteArrayOutputStream()
    private var transfer: ScheduledFuture<*>? = null
    private var live: ScheduledFuture<*>? = null
    private var livePosition = 0L
    private var ota: ByteArray? = null
    private var otaSeen: BooleanArray? = null
    private var server: ServerSocket? = null
    @Volatile private var tcp: Socket? = null
    private var viaTcp = false

    /** Manufacturer data of its advertisement (company 93): six bytes, then the serial as hex. */
    val advertisement: ByteArray get() {
        val hex = "0" + serialNumber.drop(1)
        return ByteArray(6) + ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    /** A new Bluetooth link: the session key of an earlier link is forgotten. */
    fun linkUp() = worker.execute { inbound = ByteArray(0); key = ByteArray(32); aad = null; pendingSession = null }

    /** Bytes the app wrote to the write characteristic. */
    fun write(bytes: ByteArray) { val copy = bytes.copyOf(); worker.execute { runCatching { receive(copy) }.onFailure { it.printStackTrace() } } }

    /** Records a file as if the user had recorded for that long. */
    fun addRecording(name: String, mode: Int, milliseconds: Int) = worker.submit { files += StoredFile(name, mode, audio(milliseconds / 20)) }.get()

    fun close() { worker.shutdownNow(); runCatching { server?.close() }; runCatching { tcp?.close() } }

    // ---- framing

    private fun frame(type: Int, payload: ByteArray, version: Int): ByteArray {
        val out = ByteArray(14 + payload.size)
        HEADER.copyInto(out); out[6] = version.toByte(); put(out, 7, payload.size.toLong(), 2); out[9] = type.toByte()
        payload.copyInto(out, 10)
        put(out, out.size - 4, (6 until out.size - 4).sumOf { out[it].toLong() and 0xff } and 0xffffffffL, 4)
        return out
    }

    private fun mask(bytes: ByteArray) = ByteArray(bytes.size) { (bytes[it].toInt() xor 0xC9).toByte() }

    private fun send(message: JSONObject) {
        if (viaTcp) return sendTcp(message)
        val body = message.toString().toByteArray()
        notify?.invoke(if (sealed) seal(frame(0, body, 2)) else mask(frame(0, body, 1)))
    }

    private fun sendBinary(position: Long, data: ByteArray) {
        val payload = ByteArray(4 + data.size)
        put(payload, 0, position, 4)
        for (i in 0 until 4) payload[i] = (payload[i].toInt() xor 0xC9).toByte()
        data.copyInto(payload, 4)
        notify?.invoke(mask(frame(1, payload, 1)))
    }

    private fun receive(bytes: ByteArray) {
        val masked = bytes.size >= 6 && (0 until 6).all { (bytes[it].toInt() xor 0xC9).toByte() == HEADER[it] }
        if (sealed && !masked) {
            val plain = open(bytes) ?: return println("recorder: frame fails to open")
            return parse(plain, 2)
        }
        inbound += mask(bytes)
        while (inbound.size >= 14) {
            val total = 14 + little(inbound, 7, 2).toInt()
            if (inbound.size < total) return
            val one = inbound.copyOfRange(0, total); inbound = inbound.copyOfRange(total, inbound.size)
            parse(one, 1)
        }
    }

    private fun parse(frame: ByteArray, version: Int) {
        check((0 until 6).all { frame[it] == HEADER[it] } && frame[6].toInt() == version) { "bad frame header" }
        val end = frame.size - 4
        check((6 until end).sumOf { frame[it].toLong() and 0xff } and 0xffffffffL == little(frame, end, 4)) { "bad frame checksum" }
        val payload = frame.copyOfRange(10, end)
        if (frame[9].toInt() == 1) firmwareChunk(payload) else command(JSONObject(String(payload)))
    }

    // ---- R202 seal

    private fun seal(plain: ByteArray): ByteArray {
        val nonce = ByteArray(12).also(random::nextBytes)
        return nonce + chacha(Cipher.ENCRYPT_MODE, key, nonce, aad, plain)!!
    }

    private fun open(packet: ByteArray) = if (packet.size < 28) null else chacha(Cipher.DECRYPT_MODE, key, packet.copyOfRange(0, 12), aad, packet.copyOfRange(12, packet.size))

    private fun chacha(mode: Int, key: ByteArray, nonce: ByteArray, aad: ByteArray?, input: ByteArray): ByteArray? = try {
        Cipher.getInstance("ChaCha20-Poly1305").run {
            init(mode, SecretKeySpec(key, "ChaCha20"), IvParameterSpec(nonce)); aad?.let(::updateAAD); doFinal(input)
        }
    } catch (_: Exception) { null }

    // ---- commands

    private fun reply(cmd: Int, data: Any? = 0) = JSONObject().put("cmd", cmd).also { if (data != null) it.put("data", data) }

    private fun command(message: JSONObject) {
        synchronized(received) { received += message }
        val cmd = message.getInt("cmd")
        when (cmd) {
            1001 -> {
                val signature = Base64.getDecoder().decode(message.getString("data"))
                val valid = cloudKey == null || Signature.getInstance("SHA256withRSA").run { initVerify(cloudKey); update(serialNumber.toByteArray()); verify(signature) }
                send(reply(1001, if (valid) "0" else "1"))
            }
            1002 -> {
                userKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(message.getString("data"))))
                send(reply(1002, "0"))
                val sessionKey = ByteArray(32).also(random::nextBytes); val nonce = ByteArray(12).also(random::nextBytes); val sessionAad = ByteArray(12).also(random::nextBytes)
                val challenge = chacha(Cipher.ENCRYPT_MODE, sessionKey, nonce, sessionAad, "SeltaRio".toByteArray())!!
                val wrapped = Cipher.getInstance("RSA/ECB/PKCS1Padding").run { init(Cipher.ENCRYPT_MODE, userKey); doFinal(sessionKey + nonce + sessionAad + challenge) }
                pendingSession = Triple(sessionKey, nonce, sessionAad)
                send(reply(1003, Base64.getEncoder().encodeToString(wrapped)))
            }
            1003 -> pendingSession?.takeIf { message.optString("data") == "0" }?.let { key = it.first; aad = it.third; pendingSession = null }
            216 -> send(reply(216))
            102 -> send(reply(102, JSONObject().put("serial_number", serialNumber).put("version", firmwareVersion).put("usb_state", usbState)
                .put("usb_connect", settings[116]).put("chg_state", settings[104]).put("device_name", deviceName)))
            100 -> send(reply(100, if (recording == 0) 0 else 1).put("mode", 1).apply { recordingName?.let { put("file_name", it) } })
            113 -> send(reply(113, null).put("total", 8_000_000).put("used", files.sumOf { it.data.size }))
            115 -> send(reply(115, "2.0.1"))
            in 101..116 -> send(reply(cmd, settings[cmd] ?: 0))
            204, 205, 206, 219, 220, 222, 223 -> { settings[mapOf(204 to 105, 205 to 106, 206 to 114, 219 to 107, 220 to 108, 222 to 110, 223 to 111)[cmd]!!] = message.optString("data").toInt(); send(reply(cmd)) }
            221 -> { settings[109] = message.optString("data").toInt(); send(reply(221)) }
            207 -> { deviceName = message.getString("data"); send(reply(207)) }
            213 -> send(reply(213))
            214, 215 -> { usbState = if (cmd == 214) 1 else 0; send(reply(cmd)) }
            212 -> { settings.putAll(mapOf(105 to 128, 106 to 64, 107 to 32, 108 to 4, 114 to 30)); deviceName = "SeltaRio Note"; send(reply(212)) }
            224 -> { val ok = message.optString("data") == md5(serialNumber); if (ok) settings[112] = 1; send(reply(224, if (ok) 0 else 1)) }
            225 -> { settings[112] = 0; send(reply(225)) }
            226 -> { settings[112] = 0; files.clear(); send(reply(226)) }
            208, 280 -> worker.schedule({ dropLink?.invoke() }, 50, TimeUnit.MILLISECONDS)
            200 -> if (recording != 0) send(reply(200, 1)) else {
                recording = 1; recordingName = "REC%04d.vrc".format(files.size + 1); recordingStarted = System.currentTimeMillis(); recordingAudio = ByteArrayOutputStream()
                send(reply(200).put("mode", 1).put("file_name", recordingName))
            }
            202 -> { capture(); recording = 2; send(reply(202).put("mode", 1).put("file_name", recordingName)) }
            203 -> { recording = 1; recordingStarted = System.currentTimeMillis(); send(reply(203).put("mode", 1).put("file_name", recordingName)) }
            201 -> { capture(); files += StoredFile(recordingName!!, 1, recordingAudio.toByteArray()); recording = 0; recordingName = null; send(reply(201)) }
            304 -> send(reply(304, files.count { it.mode == message.getString("data").toInt() }))
            302 -> {
                val page = files.filter { it.mode == message.getInt("mode") }.drop(message.getInt("index") * 5).take(5)
                send(reply(302, JSONArray(page.map { JSONObject().put("file_name", it.name).put("file_size", it.data.size).put("mode", it.mode) })))
            }
            305 -> { val ok = files.removeIf { it.name == message.getString("file_name") && it.mode == message.getInt("mode") }; send(reply(305, if (ok) 0 else 1)) }
            300 -> download(message)
            306 -> { transfer?.cancel(false); transfer = null; send(reply(306)) }
            307 -> { send(reply(307)); livePosition = 0; live?.cancel(false); live = worker.scheduleAtFixedRate({ val data = audio(5); sendBinary(livePosition, data); livePosition += data.size }, 20, 100, TimeUnit.MILLISECONDS) }
            309 -> { live?.cancel(false); live = null; send(reply(308, null)) }
            400 -> { val size = message.getInt("file_size"); ota = ByteArray(size); otaSeen = BooleanArray(size); send(reply(400)); send(reply(401, null).put("start", 0).put("len", 0)) }
            401 -> Unit
            402 -> {
                send(reply(402))
                val image = ota
                if (image != null && otaSeen!!.all { it }) { send(reply(403, 0)); firmwareImage = image; firmwareVersion = "1.0.1"; ota = null; worker.schedule({ send(reply(403, 1)) }, 100, TimeUnit.MILLISECONDS) }
                else send(reply(403, 5))
            }
            217 -> { openHotspot(); send(reply(217).put("ssid", "SeltaRio-" + serialNumber.takeLast(4)).put("ip", InetAddress.getLoopbackAddress().hostAddress)) ; worker.schedule({ hotspotUp?.invoke("SeltaRio-" + serialNumber.takeLast(4)) }, 50, TimeUnit.MILLISECONDS) }
            218 -> { sendTcp(reply(218)); worker.schedule({ runCatching { tcp?.close() }; runCatching { server?.close() }; server = null }, 100, TimeUnit.MILLISECONDS) }
            else -> send(reply(cmd, 1))
        }
    }

    private fun capture() { if (recording == 1) recordingAudio.write(audio(((System.currentTimeMillis() - recordingStarted) / 20).toInt().coerceAtLeast(5))) }

    /** Opus packets of 20 ms (TOC 0x08: SILK narrowband, mono, one frame), each with its length. */
    private fun audio(packets: Int): ByteArray = ByteArrayOutputStream().apply {
        repeat(packets) { val packet = ByteArray(40).also(random::nextBytes).also { it[0] = 0x08 }; write(byteArrayOf(0, 0, 0, 40)); write(packet) }
    }.toByteArray()

    private fun download(message: JSONObject) {
        val file = files.firstOrNull { it.name == message.getString("file_name") && it.mode == message.getInt("mode") }
            ?: return send(reply(300, 1))
        val start = message.getLong("start").toInt(); val end = minOf(file.data.size, start + message.getLong("len").toInt())
        if (viaTcp) {
            sendTcp(reply(300).put("file_name", file.name))
            tcp!!.getOutputStream().apply { write(mask(file.data.copyOfRange(start, end))); flush() }
            sendTcp(reply(301).put("file_name", file.name))
            return
        }
        send(reply(300).put("file_name", file.name))
        var position = start
        transfer = worker.scheduleWithFixedDelay({
            if (position >= end) { transfer?.cancel(false); transfer = null; send(reply(301).put("file_name", file.name)); return@scheduleWithFixedDelay }
            val next = minOf(end, position + 180)
            if (loseNextDownloadFrame && position > start) loseNextDownloadFrame = false else sendBinary(position.toLong(), file.data.copyOfRange(position, next))
            position = next
        }, 5, 2, TimeUnit.MILLISECONDS)
    }

    private fun firmwareChunk(payload: ByteArray) {
        val image = ota ?: return
        val offset = little(payload, 0, 4).toInt()
        payload.copyInto(image, offset, 4, payload.size)
        for (i in offset until offset + payload.size - 4) otaSeen!![i] = true
    }

    // ---- Wi-Fi fast transfer: plain frames over TCP, file bytes masked

    private fun openHotspot() {
        if (server != null) return
        val socket = ServerSocket(wifiPort, 1, InetAddress.getLoopbackAddress())
        server = socket
        Thread({
            try {
                val client = socket.accept(); tcp = client
                val input = client.getInputStream(); var buffer = ByteArray(0); val chunk = ByteArray(4096)
                while (true) {
                    val count = input.read(chunk); if (count < 0) break
                    buffer += chunk.copyOf(count)
                    while (buffer.size >= 14 && buffer.size >= 14 + little(buffer, 7, 2)) {
                        val total = 14 + little(buffer, 7, 2).toInt()
                        val one = buffer.copyOfRange(0, total); buffer = buffer.copyOfRange(total, buffer.size)
                        worker.execute { viaTcp = true; try { parse(one, 1) } catch (e: Exception) { e.printStackTrace() } finally { viaTcp = false } }
                    }
                }
            } catch (_: Exception) {
            } finally { tcp = null }
        }, "recorder-wifi").apply { isDaemon = true }.start()
    }

    private fun sendTcp(message: JSONObject) {
        val out = tcp ?: return
        runCatching { out.getOutputStream().apply { write(frame(0, message.toString().toByteArray(), 1)); flush() } }
    }

    companion object {
        private val HEADER = byteArrayOf(35, 33, 81, 82, 35, 10)
        private fun put(bytes: ByteArray, offset: Int, value: Long, count: Int) { for (i in 0 until count) bytes[offset + i] = (value ushr (8 * i)).toByte() }
        private fun little(bytes: ByteArray, offset: Int, count: Int) = (0 until count).fold(0L) { v, i -> v or ((bytes[offset + i].toLong() and 0xff) shl (8 * i)) }
        fun md5(text: String): String = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
