/*
 * Splits an inbound Wi-Fi byte stream into checksummed command frames and raw file bytes. Each
 * frame goes to command, and a non-null result switches to file mode for that many bytes. Those
 * bytes pass through xor201 to file before frame parsing resumes. Partial input stays in buffer
 * until append brings more.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import org.json.JSONObject

internal class WifiStreamDecoder {
    private var buffer = ByteArray(0)
    var remaining = 0L
        private set

    fun reset() {
        buffer = ByteArray(0)
        remaining = 0
    }

    fun append(
        bytes: ByteArray,
        command: (JSONObject) -> Long?,
        file: (ByteArray) -> Unit,
    ) {
        // Buffered plus new bytes may not exceed 1,048,576; subtracting keeps the sum from
        // overflowing.
        if (bytes.size > 1_048_576 - buffer.size) {
            throw SeltaRioError(SeltaRioErrorCode.BUFFER_OVERFLOW, "wifiBuffer")
        }
        buffer += bytes
        while (buffer.isNotEmpty()) {
            if (remaining > 0) {
                val length = minOf(buffer.size.toLong(), remaining).toInt()
                val decoded = buffer.copyOfRange(0, length).xor201()
                buffer = buffer.copyOfRange(length, buffer.size)
                remaining -= length
                file(decoded)
                continue
            }
            if (buffer.size < 10) return
            if (!buffer.matches(0, WireCodec.header) ||
                buffer[6] != 1.toByte() ||
                buffer[9] != 0.toByte()
            ) {
                throw protocolError("wifiHeader")
            }
            val jsonLength = buffer.little(7, 2).toInt()
            // 10 header bytes, the JSON body and a 4-byte trailer; e.g. jsonLength 20 gives 34
            // bytes with the checksum at offset 30.
            val frameLength = 10 + jsonLength + 4
            if (buffer.size < frameLength) return
            val frame = buffer.copyOfRange(0, frameLength)
            buffer = buffer.copyOfRange(frameLength, buffer.size)
            val checksumOffset = frame.size - 4
            if (frame.checksum(6, checksumOffset) != frame.little(checksumOffset, 4)) {
                throw protocolError("wifiChecksum")
            }
            val nextLength = command(
                WireFrame(0, frame.copyOfRange(10, checksumOffset)).command(),
            )
            // Null keeps frame mode; 0 also leaves remaining at 0, so no file bytes follow.
            if (nextLength != null) {
                if (nextLength < 0) throw protocolError("wifiFileLength")
                remaining = nextLength
            }
        }
    }
}
