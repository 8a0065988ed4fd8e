/*
 * Checks that a file is a single-stream Ogg Opus recording of a strict shape, reading it page by
 * page and throwing IllegalStateException, or EOFException from DataInputStream, on any deviation.
 * Each page's header, lacing table and CRC are verified. Its packets then pass through a
 * three-stage parser (OpusHead, OpusTags, audio), whose sample and byte totals are checked against
 * each page's granule and the caller's expected size.
 */
package cn.seltario.sdk.internal

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.nio.file.LinkOption

internal object StoredOgg {
    // Ogg page CRC-32 lookup table (polynomial 0x04c11db7, no reflection).
    private val crcTable = IntArray(256) { index ->
        var value = index shl 24
        // A negative value has its top bit set, so the polynomial is folded in as that bit shifts
        // out.
        repeat(8) { value = if (value < 0) (value shl 1) xor 0x04c11db7 else value shl 1 }
        value
    }

    fun validate(file: File, expectedRawBytes: Long) {
        // Symbolic links are not followed, so a link to a regular file fails here.
        check(expectedRawBytes > 0 && Files.isRegularFile(file.toPath(), LinkOption.NOFOLLOW_LINKS))

        DataInputStream(BufferedInputStream(FileInputStream(file), 64 * 1024)).use { input ->
            var sequence = 0L
            var serial = 0L
            var granule = 0L
            // Adds 4 plus the size of each audio packet, and must end exactly at expectedRawBytes;
            // e.g. packets of 100 and 120 bytes give 228.
            var stream = 0L
            // 0 awaits OpusHead, 1 awaits OpusTags, 2 reads audio packets.
            var stage = 0
            var channels = 0

            while (true) {
                val header = input.readFully(27)
                val headerType = header[5].toInt() and 0xff
                // The first page must carry only the beginning flag (2), and later pages at most
                // the end flag (4), so continued packets are rejected; sequence numbers must count
                // up from 0.
                check(
                    header.copyOfRange(0, 4).contentEquals("OggS".toByteArray()) &&
                        header[4].toInt() == 0 &&
                        headerType == (if (sequence == 0L) 2 else headerType and 4) &&
                        header.little(18, 4) == sequence,
                )
                if (sequence == 0L) serial = header.little(14, 4)
                check(header.little(14, 4) == serial)

                val segments = input.readFully(header[26].toInt() and 0xff)
                // A final lacing value of 255 would carry the packet onto the next page, which is
                // not accepted.
                check(segments.isNotEmpty() && (segments.last().toInt() and 0xff) != 255)
                val body = input.readFully(segments.sumOf { it.toInt() and 0xff })
                val page = header + segments + body
                (0..3).forEach { page[22 + it] = 0 }
                // The CRC field is zeroed before hashing the whole page, then compared with the
                // stored value.
                val checksum = page.fold(0) { value, byte ->
                    (value shl 8) xor crcTable[(value ushr 24) xor (byte.toInt() and 0xff)]
                }.toLong() and 0xffff_ffffL
                check(checksum == header.little(22, 4))

                val packet = ByteArrayOutputStream()
                var offset = 0
                for (segment in segments) {
                    val size = segment.toInt() and 0xff
                    packet.write(body, offset, size)
                    offset += size
                    // A 255 segment continues the same packet; any shorter one, including 0, ends
                    // it.
                    if (size == 255) continue

                    val data = packet.toByteArray()
                    packet.reset()
                    when (stage) {
                        0 -> {
                            check(
                                data.size == 19 &&
                                    data.copyOfRange(0, 8).decodeToString() == "OpusHead" &&
                                    data[8].toInt() == 1,
                            )
                            channels = data[9].toInt()
                            // Pre-skip and output gain must be zero and the mapping family 0.
                            check(
                                channels in 1..2 &&
                                    data.little(10, 2) == 0L &&
                                    data.little(16, 2) == 0L &&
                                    data[18].toInt() == 0,
                            )
                            stage = 1
                        }
                        1 -> {
                            check(
                                data.size >= 16 &&
                                    data.copyOfRange(0, 8).decodeToString() == "OpusTags",
                            )
                            val vendor = data.little(8, 4)
                            // The packet must hold exactly the vendor string plus a zero comment
                            // count; e.g. vendor 10 needs size 26 with the count at offset 22.
                            check(vendor <= data.size - 16L)
                            check(
                                data.little(12 + vendor.toInt(), 4) == 0L &&
                                    data.size == 16 + vendor.toInt(),
                            )
                            stage = 2
                        }
                        else -> {
                            check(data.isNotEmpty() && data.size <= 61_440)
                            val toc = data[0].toInt() and 0xff
                            val config = toc ushr 3
                            // TOC bit 0x04 marks stereo and must agree with the OpusHead channel
                            // count.
                            val packetChannels = if ((toc and 0x04) == 0) 1 else 2
                            check(packetChannels == channels)
                            // Config 17 gives 120 shl 1 = 240 samples, config 13 gives 960, and
                            // config 5 picks table index 1, also 960.
                            val frameSamples = if (config >= 16) {
                                120 shl (config and 3)
                            } else if (config >= 12) {
                                if ((config and 1) == 0) 480 else 960
                            } else {
                                intArrayOf(480, 960, 1_920, 2_880)[config and 3]
                            }
                            val code = toc and 0x03
                            check(code != 3 || data.size >= 2)
                            // Code 0 is one frame, codes 1 and 2 two, and code 3 takes the low six
                            // bits of the second byte.
                            val frameCount = when (code) {
                                0 -> 1
                                3 -> data[1].toInt() and 0x3f
                                else -> 2
                            }
                            check(frameCount > 0 && frameCount * frameSamples <= 5_760)
                            granule += (frameCount * frameSamples).toLong()
                            stream += (4 + data.size).toLong()
                            check(stream <= expectedRawBytes)
                        }
                    }
                }

                // The granule must equal all audio samples so far, so header pages must show 0.
                check(header.little(6, 8) == granule)
                sequence++
                if ((headerType and 4) != 0) {
                    // The end flag passes only after audio was parsed, the byte total matches
                    // exactly and no byte follows the page.
                    val endOfStream = stage == 2 && stream == expectedRawBytes && stream > 0
                    val extraByte = endOfStream && input.read() != -1
                    check(endOfStream && !extraByte)
                    return
                }
            }
        }
    }

    private fun DataInputStream.readFully(length: Int): ByteArray = ByteArray(length).also { readFully(it) }

    /**
     * Reads count bytes from offset as an unsigned little-endian value.
     */
    private fun ByteArray.little(offset: Int, count: Int): Long = (0 until count).fold(0L) { value, index ->
        value or ((this[offset + index].toLong() and 0xffL) shl (index * 8))
    }
}
