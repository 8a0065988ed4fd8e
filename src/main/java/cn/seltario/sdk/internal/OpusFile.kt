/*
 * Turns a stream of length-prefixed Opus packets into an Ogg Opus file. Pages go to a .partial
 * file next to the destination, which is renamed to the .ogg destination only in finish. append
 * parses the packets and writes the OpusHead and OpusTags pages before the first one. After that
 * it writes one page per packet or, in batch mode, pages of up to 50 packets. suspend closes the
 * partial file so that a later instance built with resume = true can run recover, which checks
 * every page and restores serial, sequence, granule and originalBytes. Calls go constructor, then
 * append any number of times, then finish or suspend; after either one, append and finish fail.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import java.util.concurrent.ThreadLocalRandom

internal class OpusFile(
    val destination: File,
    resume: Boolean,
    private val batch: Boolean = false,
) {
    /**
     * Holds the pages until finish renames it; a new instance needs it absent and a resumed
     * instance needs it present.
     */
    val partial = File("${destination.path}.partial")
    /**
     * Input bytes received but not yet forming a whole packet; together with new input they are
     * capped at 1 MiB.
     */
    private var pending = ByteArray(0)
    /**
     * Ogg stream serial in 1 until 2^32; recover replaces it with the serial read from the
     * existing file.
     */
    private var serial = ThreadLocalRandom.current().nextLong(1, 1L shl 32)
    /**
     * Packet bytes and lacing values of the batch page being assembled; used only when batch is
     * true.
     */
    private val pageBody = ByteArrayOutputStream()
    private val pageLaces = ByteArrayOutputStream()
    /**
     * Sequence number of the next page; 0 means no page has been written yet, which makes append
     * write the header pages first.
     */
    private var sequence = 0L
    /**
     * Running sample count, in the units samples returns, stored as each audio page's granule
     * position.
     */
    private var granule = 0L
    /**
     * Input bytes, each 4-byte prefix included, whose packets have been written or batched.
     */
    var originalBytes = 0L
        private set
    private var closed = false
    private var pagePackets = 0
    /**
     * File offset of the most recently written page, which finish rewrites with the end-of-stream
     * flag.
     */
    private var lastPage = 0L
    /**
     * Channel count taken from the first packet or from the resumed OpusHead; every later packet
     * must match it.
     */
    private var channels = 0
    private val handle: RandomAccessFile

    init {
        require(destination.extension.lowercase() == "ogg" && !destination.exists()) {
            throw SeltaRioError(SeltaRioErrorCode.INVALID_PARAMETER, "destination")
        }
        // createNewFile fails if a partial file is left over, so a new transfer never reuses one;
        // a resumed transfer requires it to exist.
        handle = fileIO(if (resume) "openResume" else "createFile") {
            if (resume) require(partial.isFile) {
                throw SeltaRioError(SeltaRioErrorCode.FILE_IO_FAILED, "openResume")
            } else require(partial.createNewFile()) {
                throw SeltaRioError(SeltaRioErrorCode.FILE_IO_FAILED, "createFile")
            }
            RandomAccessFile(partial, "rw")
        }
        if (resume) {
            try {
                fileIO("oggResume") { recover() }
            } catch (error: Exception) {
                try {
                    handle.close()
                } catch (ignored: Exception) {
                }
                throw error
            }
        }
    }

    /**
     * Parses as many whole packets as pending holds, writes them, and keeps any trailing
     * incomplete packet for the next call.
     */
    fun append(bytes: ByteArray) {
        // The message lambda throws, so a failed check raises SeltaRioError rather than
        // IllegalArgumentException. Buffered input is capped at 1 MiB.
        require(!closed && bytes.size <= 1024 * 1024 - pending.size) {
            throw SeltaRioError(SeltaRioErrorCode.BUFFER_OVERFLOW, "opusInput")
        }
        pending += bytes
        var offset = 0
        while (pending.size - offset >= 4) {
            // Each packet is prefixed with a 4-byte big-endian length.
            var prefix = 0L
            // Example: bytes 00 00 02 58 give prefix 600.
            for (index in 0 until 4) prefix = (prefix shl 8) or (pending[offset + index].toInt() and 0xff).toLong()
            // Lengths run from 1 to 61,440; a 61,440-byte packet needs 241 lacing values, which
            // fits in one page's 255.
            if (prefix !in 1L until 61_441L) throw protocolError("opusLength")
            val length = prefix.toInt()
            // The whole packet has not arrived yet, so stop and keep its bytes in pending.
            if (pending.size - offset < 4 + length) break
            val packet = pending.copyOfRange(offset + 4, offset + 4 + length)
            val samples = samples(packet)
            // Bit 2 of the TOC byte is the stereo flag.
            val packetChannels = if (packet[0].toInt() and 4 == 0) 1 else 2
            fileIO("oggWrite") {
                if (sequence == 0L) headers(packetChannels)
                // The header pages take their channel count from the first packet, and every later
                // packet must match it.
                if (packetChannels != channels) throw protocolError("opusChannels")
                // Example: length 600 gives laces 255, 255, 90; length 510 gives 255, 255, 0,
                // where the 0 marks the end of the packet.
                val laces = ByteArray(length / 255 + 1) { i ->
                    if (i < length / 255) 255.toByte() else (length % 255).toByte()
                }
                // Flushing before granule advances makes the flushed page's granule end at its own
                // last packet.
                if (batch && (pagePackets >= 50 || pageLaces.size() + laces.size > 255)) flushPage()
                granule += samples
                if (batch) {
                    pageBody.write(packet)
                    pageLaces.write(laces)
                    pagePackets += 1
                } else {
                    // Unbatched, each packet gets its own page, whose granule already includes
                    // this packet.
                    page(packet, 0, granule)
                }
            }
            originalBytes += (4 + length).toLong()
            offset += 4 + length
        }
        // Drop the consumed bytes; a partial packet stays for the next call.
        if (offset > 0) pending = pending.copyOfRange(offset, pending.size)
    }

    /**
     * Writes the buffered batch as one page using the laces built in append, then clears the
     * batch; does nothing when the batch is empty.
     */
    private fun flushPage() {
        if (pagePackets == 0) return
        page(pageBody.toByteArray(), 0, granule, pageLaces.toByteArray())
        pageBody.reset()
        pageLaces.reset()
        pagePackets = 0
    }

    /**
     * Needs an open file, no half-received packet and at least one packet; it flushes, sets
     * end-of-stream on the last page, syncs and renames.
     */
    fun finish(): File {
        require(!closed && pending.isEmpty() && originalBytes > 0) {
            throw SeltaRioError(SeltaRioErrorCode.INCOMPLETE_TRANSFER, "opusEnd")
        }
        fileIO("oggFinalize") {
            flushPage()
            val end = handle.length()
            handle.seek(lastPage)
            // The last page is read back from disk because only its offset is kept.
            val tail = readUpTo((end - lastPage).toInt()).also {
                require(it.size >= 27) {
                    throw SeltaRioError(SeltaRioErrorCode.FILE_IO_FAILED, "oggTail")
                }
            }
            // Mark the last page as end of stream and refresh its checksum.
            tail[5] = ((tail[5].toInt() and 0xff) or 0x04).toByte()
            // The checksum is computed over the page with this field set to zero.
            tail.putLittle(22, 0L, 4)
            tail.putLittle(22, crc(tail), 4)
            handle.seek(lastPage)
            handle.write(tail)
            // Syncing before the rename means the destination appears only once its data is on
            // disk.
            handle.fd.sync()
            handle.close()
            closed = true
            Files.move(partial.toPath(), destination.toPath())
        }
        return destination
    }

    /**
     * Stops without finishing: syncs and closes the partial file for a later resume, ignores
     * errors and discards any half-received packet; repeated calls do nothing.
     */
    fun suspend() {
        if (closed) return
        closed = true
        try {
            handle.fd.sync()
        } catch (ignored: Exception) {
        }
        try {
            handle.close()
        } catch (ignored: Exception) {
        }
        pending = ByteArray(0)
    }

    /**
     * Builds one Ogg page: a 27-byte header (magic, version 0, flags, granule, serial, sequence,
     * CRC, segment count), then the lacing table, then the body.
     */
    private fun page(packet: ByteArray, flags: Int, position: Long, segments: ByteArray? = null) {
        // Lacing values: 255 for each full segment, then the remainder.
        val laces = segments ?: ByteArray(packet.size / 255 + 1) { i ->
            if (i < packet.size / 255) 255.toByte() else (packet.size % 255).toByte()
        }
        // The segment count is a single byte, so a page holds at most 255 lacing values.
        if (laces.size > 255) throw protocolError("opusPacketSize")
        val page = ByteArray(27 + laces.size + packet.size)
        "OggS".toByteArray(Charsets.US_ASCII).copyInto(page)
        page[5] = flags.toByte()
        page.putLittle(6, position, 8)
        page.putLittle(14, serial, 4)
        page.putLittle(18, sequence, 4)
        page[26] = laces.size.toByte()
        laces.copyInto(page, 27)
        packet.copyInto(page, 27 + laces.size)
        page.putLittle(22, crc(page), 4)
        lastPage = handle.filePointer
        handle.write(page)
        // Sequence numbers wrap at 32 bits, matching the header field.
        sequence = (sequence + 1) and 0xffffffffL
    }

    /**
     * Writes OpusHead (version 1, channel count, other fields zero) on a beginning-of-stream page
     * (flag 2), then OpusTags, both at granule 0.
     */
    private fun headers(channels: Int) {
        this.channels = channels
        val head = ByteArray(19)
        "OpusHead".toByteArray(Charsets.US_ASCII).copyInto(head)
        head[8] = 1
        head[9] = channels.toByte()
        page(head, 2, 0)
        val vendor = "SeltaRioSDK".toByteArray(Charsets.US_ASCII)
        // Laid out as 8-byte magic, 4-byte vendor length, the vendor bytes, then a 4-byte comment
        // count left at zero.
        val tags = ByteArray(16 + vendor.size).also {
            "OpusTags".toByteArray(Charsets.US_ASCII).copyInto(it)
            it.putLittle(8, vendor.size.toLong(), 4)
            vendor.copyInto(it, 12)
        }
        page(tags, 0, 0)
    }

    /**
     * Walks the partial file page by page from the start. A short read, or a packet continued onto
     * the next page, ends the walk as a torn tail; a malformed complete page throws.
     */
    private fun recover() {
        var offset = 0L
        var lastAudio: LastAudio? = null
        while (true) {
            handle.seek(offset)
            val header = readUpTo(27)
            if (header.size < 27) break
            // The first page may carry only the beginning-of-stream flag and every later page no
            // flags, with sequence numbers counting up from 0.
            require(
                header.matches(0, "OggS".toByteArray(Charsets.US_ASCII)) &&
                    header[4].toInt() == 0 &&
                    header[5].toInt() and 0xff == (if (sequence == 0L) 2 else 0) &&
                    header.little(18, 4) == sequence
            ) {
                throw protocolError("oggResumeHeader")
            }
            val segmentCount = header[26].toInt() and 0xff
            val laces = readUpTo(segmentCount)
            if (laces.size != segmentCount || laces.isEmpty() || laces.last().toInt() and 0xff == 255) break
            // Each header page must hold exactly one packet.
            require(sequence >= 2 || laces.dropLast(1).all { it.toInt() and 0xff == 255 }) {
                throw protocolError("oggResumeLacing")
            }
            val body = readUpTo(laces.sumOf { it.toInt() and 0xff })
            if (body.size != laces.sumOf { it.toInt() and 0xff }) break
            val page = header + laces + body
            val expected = page.little(22, 4)
            // The CRC field is zeroed before recomputing, the same way it was when the page was
            // written.
            page.putLittle(22, 0L, 4)
            require(crc(page) == expected) { throw protocolError("oggResumeCRC") }
            val pageSerial = header.little(14, 4)
            if (sequence == 0L) {
                require(
                    body.size == 19 &&
                        body.matches(0, "OpusHead".toByteArray(Charsets.US_ASCII)) &&
                        body[8] == 1.toByte() &&
                        (body[9].toInt() and 0xff) in 1..2 &&
                        header.little(6, 8) == 0L
                ) {
                    throw protocolError("opusResumeHead")
                }
                // Adopting the file's serial and channel count lets new pages continue the same
                // stream.
                serial = pageSerial
                channels = body[9].toInt() and 0xff
            } else {
                require(pageSerial == serial) { throw protocolError("oggResumeSequence") }
                if (sequence == 1L) {
                    require(
                        body.matches(0, "OpusTags".toByteArray(Charsets.US_ASCII)) &&
                            header.little(6, 8) == 0L
                    ) {
                        throw protocolError("opusResumeTags")
                    }
                } else {
                    // A batch page holds several packets; a lacing value below 255 ends each one.
                    val packets = mutableListOf<ByteArray>()
                    var start = 0
                    var length = 0
                    // Example: laces 255, 90, 40 split a 385-byte body into packets of 345 and 40
                    // bytes.
                    for (lace in laces) {
                        length += lace.toInt() and 0xff
                        if (lace.toInt() and 0xff < 255) {
                            packets += body.copyOfRange(start, start + length)
                            start += length
                            length = 0
                        }
                    }
                    require(
                        packets.all {
                            it.isNotEmpty() && (if (it[0].toInt() and 4 == 0) 1 else 2) == channels
                        }
                    ) {
                        throw protocolError("opusResumeChannels")
                    }
                    // Snapshot taken before this page's packets are counted, used to roll the page
                    // back.
                    lastAudio = LastAudio(offset, granule, originalBytes)
                    granule += packets.sumOf { samples(it) }
                    // The stored granule must equal the recomputed running total.
                    require(header.little(6, 8) == granule) {
                        throw protocolError("oggResumeGranule")
                    }
                    originalBytes += packets.sumOf { (4 + it.size).toLong() }
                }
            }
            offset += page.size
            sequence = (sequence + 1) and 0xffffffffL
        }
        // At least the OpusHead and OpusTags pages must have been read.
        require(sequence >= 2) { throw protocolError("oggResumeIncompleteHeaders") }
        // Roll back to the state before the last audio page and cut it off.
        lastAudio?.let { audio ->
            offset = audio.offset
            granule = audio.granule
            originalBytes = audio.originalBytes
            // The removed page's sequence number is handed out again by the next page.
            sequence -= 1
        }
        // Truncating drops the torn tail and, if there were audio pages, the last one; new pages
        // are written from here.
        handle.setLength(offset)
        handle.seek(offset)
    }

    /**
     * Reads until count bytes have arrived or the file ends; callers treat a shorter array as a
     * truncated tail.
     */
    private fun readUpTo(count: Int): ByteArray {
        val data = ByteArray(count)
        var filled = 0
        while (filled < count) {
            val read = handle.read(data, filled, count - filled)
            if (read < 0) break
            filled += read
        }
        return if (filled == count) data else data.copyOf(filled)
    }

    /**
     * recover's state as it stood before the last audio page it read.
     */
    private data class LastAudio(val offset: Long, val granule: Long, val originalBytes: Long)

    companion object {
        /**
         * MSB-first CRC-32 with polynomial 0x04c11db7, zero initial value and no final XOR, the
         * checksum Ogg pages use; the result is returned as an unsigned 32-bit Long.
         */
        fun crc(bytes: ByteArray): Long = bytes.fold(0) { crc, byte ->
            (crc shl 8) xor crcTable[(crc ushr 24) xor (byte.toInt() and 0xff)]
        }.toLong() and 0xffffffffL

        /**
         * Packet duration in samples from the TOC byte. Example: TOC 0xFC gives config 31, so size
         * is 120 shl 3 = 960; code 0 gives one frame, so the result is 960.
         */
        fun samples(packet: ByteArray): Long {
            if (packet.isEmpty()) throw protocolError("opusTOC")
            val toc = packet[0].toInt() and 0xff
            val config = toc ushr 3
            val size = when {
                config >= 16 -> 120 shl (config and 3)
                config >= 12 -> if (config and 1 == 0) 480 else 960
                else -> intArrayOf(480, 960, 1920, 2880)[config and 3]
            }
            // Code 3 takes the frame count from the low six bits of the second byte.
            val frames = when (toc and 3) {
                0 -> 1
                1, 2 -> 2
                else -> if (packet.size < 2) throw protocolError("opusCount") else packet[1].toInt() and 0x3f
            }
            val total = size * frames
            // Rejects a zero frame count and any packet longer than 5760 samples.
            if (frames == 0 || total > 5760) throw protocolError("opusDuration")
            return total.toLong()
        }

        /**
         * Entry i is byte i shifted into the top byte and run through eight shift-and-XOR steps.
         */
        private val crcTable = IntArray(256) { index ->
            var crc = index shl 24
            repeat(8) { crc = if (crc and Integer.MIN_VALUE != 0) (crc shl 1) xor 0x04c11db7 else crc shl 1 }
            crc
        }

        /**
         * SeltaRioError passes through unchanged. Any other exception becomes FILE_IO_FAILED
         * tagged with the operation name.
         */
        private inline fun <T> fileIO(operation: String, block: () -> T): T = try {
            block()
        } catch (error: SeltaRioError) {
            throw error
        } catch (ignored: Exception) {
            throw SeltaRioError(SeltaRioErrorCode.FILE_IO_FAILED, operation)
        }
    }
}
