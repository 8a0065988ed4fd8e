/*
 * Reassembles incoming frames from received chunks. Masked chunks are unmasked and appended to
 * buffer, and complete frames are cut off its front. Any partial tail waits for the next append.
 * Encrypted chunks go through the cipher as one whole frame. reset discards any buffered partial
 * data.
 */
package cn.seltario.sdk.internal

internal class WireDecoder {
    private var buffer = ByteArray(0)
    var cipher: R202Cipher? = null

    val bufferedByteCount: Int get() = buffer.size
    fun reset() { buffer = ByteArray(0) }

    fun append(bytes: ByteArray): List<WireFrame> {
        // With a cipher set and nothing buffered, a chunk lacking the masked header is decrypted as
        // one whole frame and bypasses the buffer, so it must arrive complete.
        cipher?.let { if (buffer.isEmpty() && !bytes.hasLegacyHeader()) {
            return parseComplete(it.decrypt(bytes) ?: throw protocolError("aeadDecrypt"))
        } }
        // Caps buffered data at 131100 bytes. Writing the check as a subtraction avoids adding two
        // sizes. For example, with 131000 bytes buffered, a chunk over 100 bytes is rejected.
        if (bytes.size > 131100 - buffer.size) throw protocolError("receiveBuffer")
        buffer += bytes.xor201()
        val frames = mutableListOf<WireFrame>(); var offset = 0
        // Ten bytes are enough to check header, version and type and to read the length.
        while (buffer.size - offset >= 10) {
            // Only version 1 frames are accepted on this path; version 2 frames arrive only
            // through parseComplete.
            if (!buffer.matches(offset, WireCodec.header) || buffer[offset + 6].toInt() != 1 ||
                buffer[offset + 9].unsigned() !in 0..1) throw protocolError("frameHeader")
            // Too few bytes for the declared length stops the loop without consuming, leaving the
            // frame for a later append.
            val total = 14 + buffer.little(offset + 7, 2).toInt(); if (buffer.size - offset < total) break
            val end = offset + total - 4
            if (buffer.checksum(offset + 6, end) != buffer.little(end, 4)) throw protocolError("frameChecksum")
            frames += WireFrame(buffer[offset + 9].unsigned(), buffer.copyOfRange(offset + 10, end))
            offset += total
        }
        // Drops the parsed frames and keeps only the unparsed tail.
        if (offset > 0) buffer = buffer.copyOfRange(offset, buffer.size)
        return frames
    }

    private fun parseComplete(plain: ByteArray): List<WireFrame> {
        // A decrypted chunk must hold exactly one version 2, type 0 frame.
        if (plain.size < 14 || !plain.matches(0, WireCodec.header) || plain[6].toInt() != 2 || plain[9].toInt() != 0) {
            throw protocolError("aeadFrameHeader")
        }
        val total = 14 + plain.little(7, 2).toInt()
        // Requiring total to equal the plaintext size rejects trailing or missing bytes.
        if (total != plain.size || plain.checksum(6, total - 4) != plain.little(total - 4, 4)) {
            throw protocolError("aeadFrameChecksum")
        }
        return listOf(WireFrame(0, plain.copyOfRange(10, total - 4)))
    }
}
