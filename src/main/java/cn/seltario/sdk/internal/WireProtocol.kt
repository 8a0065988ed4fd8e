/*
 * Shared byte helpers used by the codec and decoder: error construction, the XOR mask,
 * masked-header detection, little-endian reads and writes, and the checksum.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode

internal fun protocolError(operation: String) =
    SeltaRioError(SeltaRioErrorCode.INVALID_DEVICE_RESPONSE, operation)
/**
 * XOR with a fixed byte is its own inverse, so this both masks and unmasks.
 */
internal fun ByteArray.xor201() = ByteArray(size) { (this[it].toInt() xor 0xC9).toByte() }
// True when the bytes start with the frame header under the 0xC9 XOR mask.
internal fun ByteArray.hasLegacyHeader(): Boolean =
    size >= WireCodec.header.size && WireCodec.header.indices.all { (this[it].toInt() xor 0xC9).toByte() == WireCodec.header[it] }
/**
 * Example: bytes 0x34, 0x12 read with count 2 give 0x1234.
 */
internal fun ByteArray.little(offset: Int, count: Int): Long =
    (0 until count).fold(0L) { value, byte -> value or ((this[offset + byte].unsigned().toLong() shl (byte * 8))) }
/**
 * Only the low count bytes are written; higher bits of value are dropped.
 */
internal fun ByteArray.putLittle(offset: Int, value: Long, count: Int) {
    for (index in 0 until count) {
        this[offset + index] = ((value ushr (index * 8)) and 0xFF).toByte()
    }
}
/**
 * Sums unsigned bytes over the half-open range start until end, wrapping to 32 bits.
 */
internal fun ByteArray.checksum(start: Int, end: Int): Long =
    (start until end).fold(0L) { sum, index -> (sum + this[index].unsigned()) and 0xFFFF_FFFFL }
/**
 * Out-of-range offsets return false instead of throwing.
 */
internal fun ByteArray.matches(offset: Int, expected: ByteArray): Boolean =
    offset >= 0 && size - offset >= expected.size && expected.indices.all { this[offset + it] == expected[it] }
/**
 * Maps a signed byte to 0..255, for example -1 to 255.
 */
internal fun Byte.unsigned() = toInt() and 0xFF
