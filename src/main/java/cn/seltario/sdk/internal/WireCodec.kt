/*
 * Builds outgoing frames. encode serializes a JSON command with its keys sorted and wraps it
 * through packet as a type 0 frame. The result is then either handed to the cipher or masked with
 * the XOR mask. packet lays out the header, version, little-endian length, type and payload. It
 * ends with a 32-bit additive checksum over every byte from the version byte up to the checksum.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import org.json.JSONArray
import org.json.JSONObject

internal object WireCodec {
    // A fresh copy on every access, so callers cannot alter the shared frame magic.
    val header: ByteArray
        get() = byteArrayOf('#'.code.toByte(), '!'.code.toByte(), 'Q'.code.toByte(), 'R'.code.toByte(), '#'.code.toByte(), 10)

    /**
     * The version byte is 1 without a cipher and 2 with one. The frame is built unmasked so the
     * cipher or the XOR mask sees plain bytes.
     */
    fun encode(command: JSONObject, cipher: R202Cipher? = null): ByteArray {
        val body = canonical(command).toByteArray(Charsets.UTF_8)
        // 0xFFFF is the largest value the 2-byte length field holds. Checking it here reports an
        // oversized command as OPERATION_BLOCKED instead of packet's INVALID_PARAMETER.
        if (body.size > 0xFFFF) throw SeltaRioError(SeltaRioErrorCode.OPERATION_BLOCKED, "commandSize")
        val frame = packet(0, body, false, if (cipher == null) 1 else 2)
        // If encrypt yields null, the version 2 frame falls through to the XOR mask.
        cipher?.encrypt(frame)?.let { return it }
        return frame.xor201()
    }

    // Layout: header(6) | version(1) | length LE(2) | type(1) | payload | checksum LE(4)
    fun packet(type: Int, payload: ByteArray, xor: Boolean, version: Int = 1): ByteArray {
        if (payload.size > 0xFFFF || type !in 0..1) {
            throw SeltaRioError(SeltaRioErrorCode.INVALID_PARAMETER, "packetLength")
        }
        // 14 is 6 header + 1 version + 2 length + 1 type + 4 checksum. For example, a 3-byte
        // payload gives 17 bytes, with the checksum over bytes 6..12 stored at 13..16.
        val bytes = ByteArray(14 + payload.size)
        header.copyInto(bytes)
        bytes[6] = version.toByte(); bytes.putLittle(7, payload.size.toLong(), 2); bytes[9] = type.toByte()
        payload.copyInto(bytes, 10)
        val end = bytes.size - 4
        bytes.putLittle(end, bytes.checksum(6, end), 4)
        return if (xor) bytes.xor201() else bytes
    }

    // Deterministic JSON serialization with object keys sorted.
    private fun canonical(value: Any?): String = when (value) {
        // Both Kotlin null and the org.json null marker serialize as null.
        null, JSONObject.NULL -> "null"
        is JSONObject -> value.keys().asSequence().toList().sorted()
            .joinToString(",", "{", "}") {
                // Nested objects and arrays recurse, so sorting applies at every depth.
                JSONObject.quote(it) + ":" + canonical(value.get(it))
            }
        is JSONArray -> (0 until value.length())
            .joinToString(",", "[", "]") { canonical(value.get(it)) }
        is String -> JSONObject.quote(value)
        is Boolean -> value.toString()
        is Number -> try { JSONObject.numberToString(value) }
            catch (_: Exception) { throw SeltaRioError(SeltaRioErrorCode.INVALID_PARAMETER, "commandJSON") }
        else -> throw SeltaRioError(SeltaRioErrorCode.INVALID_PARAMETER, "commandJSON")
    }
}
