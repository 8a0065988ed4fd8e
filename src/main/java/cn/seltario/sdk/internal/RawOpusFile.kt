package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import java.io.File
import java.io.RandomAccessFile

/**
 * The device's raw audio as received: Opus packets, each with a 4-byte big-endian length, kept in
 * "<name>.opus.partial" beside the Ogg destination. Appends are checked packet by packet; once the
 * stream is complete (".verified" marker) it is converted step by step into the Ogg destination.
 * resume keeps the bytes already stored; fresh false keeps an existing partial file as it is.
 */
internal class RawOpusFile(val destination: File, resume: Boolean = false, fresh: Boolean = true) {
    val partial = File(destination.parentFile, destination.nameWithoutExtension + ".opus.partial")
    private val marker = File(partial.path + ".verified")
    private var handle: RandomAccessFile? = null
    private var closed = false
    var storedBytes = 0L
        private set
    /** Bytes of complete packets checked so far. */
    var originalBytes = 0L
        private set
    private var header = ByteArray(0)
    /** Length of the packet being received, once its prefix is complete. */
    var pendingPacketLength: Int? = null
        private set
    private var packetRemaining = 0
    val pendingBytes: Int get() = header.size + ((pendingPacketLength ?: 0) - packetRemaining)
    val verified: Boolean get() = marker.isFile
    var convertedBytes = 0L
        private set
    private var converter: OpusFile? = null
    private var reader: RandomAccessFile? = null

    init {
        try {
            partial.parentFile?.mkdirs()
            if (resume) requireCondition(partial.isFile, SeltaRioErrorCode.FILE_IO_FAILED, "openResume")
            else if (fresh) { marker.delete(); partial.delete() }
            val file = RandomAccessFile(partial, "rw")
            handle = file
            // Re-checks the stored packets so that appends continue at a packet boundary state.
            val stored = file.length()
            val buffer = ByteArray(64 * 1024)
            var read: Int
            while (file.read(buffer).also { read = it } > 0) parse(buffer, read)
            storedBytes = stored
        } catch (error: SeltaRioError) { handle?.close(); throw error }
        catch (error: Exception) { handle?.close(); throw SeltaRioError(SeltaRioErrorCode.FILE_IO_FAILED, if (resume) "openResume" else "createFile") }
    }

    /**
     * Appends bytes at position (which must be the stored length when given) and returns the stored
     * length. timing receives the write and packet-check durations in nanoseconds.
     */
    fun append(bytes: ByteArray, position: Long? = null, timing: ((Long, Long) -> Unit)? = null): Long {
        val file = handle
        requireCondition(!closed && file != null, SeltaRioErrorCode.OPERATION_BLOCKED, "rawClosed")
        requireCondition(position == null || position == storedBytes, SeltaRioErrorCode.INCOMPLETE_TRANSFER, "rawPosition")
        val parseStarted = System.nanoTime()
        parse(bytes, bytes.size)
        val writeStarted = System.nanoTime()
        try { file!!.seek(storedBytes); file.write(bytes) } catch (_: Exception) { throw SeltaRioError(SeltaRioErrorCode.FILE_IO_FAILED, "rawWrite") }
        storedBytes += bytes.size
        timing?.invoke(System.nanoTime() - writeStarted, writeStarted - parseStarted)
        return storedBytes
    }

    private fun parse(bytes: ByteArray, count: Int) {
        var offset = 0
        while (offset < count) {
            if (pendingPacketLength == null) {
                val take = minOf(4 - header.size, count - offset)
                header += bytes.copyOfRange(offset, offset + take); offset += take
                if (header.size < 4) return
                val length = header.fold(0L) { value, byte -> (value shl 8) or (byte.toLong() and 0xff) }
                if (length !in 1L..61_440L) throw protocolError("opusLength")
                pendingPacketLength = length.toInt(); packetRemaining = length.toInt(); header = ByteArray(0)
            }
            val take = minOf(packetRemaining, count - offset)
            if (packetRemaining == pendingPacketLength && take > 0) OpusFile.samples(bytes.copyOfRange(offset, offset + 1))
            packetRemaining -= take; offset += take
            if (packetRemaining == 0) { originalBytes += 4L + pendingPacketLength!!; pendingPacketLength = null }
        }
    }

    /** The device confirmed the end of a live capture: the stored stream is complete. */
    fun confirmLiveEnd() {
        requireCondition(pendingPacketLength == null && header.isEmpty() && storedBytes > 0, SeltaRioErrorCode.INCOMPLETE_TRANSFER, "liveEnd")
        handle?.fd?.sync()
        marker.writeText(storedBytes.toString())
    }

    /** Marks the stored stream complete and prepares its conversion into destination. */
    fun beginConversion() {
        requireCondition(pendingPacketLength == null && header.isEmpty() && storedBytes > 0, SeltaRioErrorCode.INCOMPLETE_TRANSFER, "rawEnd")
        try {
            handle?.fd?.sync(); handle?.close(); handle = null; closed = true
            if (!marker.isFile) marker.writeText(storedBytes.toString())
            File(destination.path + ".partial").delete()
            if (destination.exists()) destination.delete()
            converter = OpusFile(destination, false, batch = true)
            reader = RandomAccessFile(partial, "r")
            convertedBytes = 0
        } catch (error: SeltaRioError) { throw error }
        catch (_: Exception) { throw SeltaRioError(SeltaRioErrorCode.FILE_IO_FAILED, "conversionStart") }
    }

    /** Converts the next part; returns the finished destination, or null while work remains. */
    fun convertStep(): File? {
        val output = converter ?: throw SeltaRioError(SeltaRioErrorCode.OPERATION_BLOCKED, "conversionNotStarted")
        val input = reader!!
        val chunk = ByteArray(256 * 1024)
        val read = input.read(chunk)
        if (read > 0) {
            output.append(chunk.copyOf(read))
            convertedBytes += read
            return null
        }
        input.close(); reader = null; converter = null
        val file = output.finish()
        partial.delete(); marker.delete()
        return file
    }

    /** Closes the files and keeps the partial data for a later resume. */
    fun suspend() {
        closed = true
        runCatching { handle?.fd?.sync() }
        runCatching { handle?.close() }; handle = null
        runCatching { reader?.close() }; reader = null
        converter?.suspend(); converter = null
    }
}
