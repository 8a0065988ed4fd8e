package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import org.json.JSONObject

/**
 * Sends one frame at a time over a link and matches replies to commands by their "cmd". A command
 * waits for its reply until its timeout; a submitted frame completes once written. A failed write
 * goes to fail as well as to the waiting completion. All calls run on queue.
 */
internal class CommandScheduler(
    private val queue: SdkQueue,
    private val write: (ByteArray, (SeltaRioError?) -> Unit) -> Unit,
    private val fail: (SeltaRioError) -> Unit,
    private val timeoutMs: () -> Long = { 5_000L },
    private val cipher: () -> R202Cipher? = { null },
    private val log: (String) -> Unit = {},
    private val dropped: (SeltaRioError) -> Unit = {},
) {
    private class Entry(
        val opcode: Int?,
        val fields: JSONObject?,
        val bytes: ByteArray?,
        val timeout: Long,
        val completion: (JSONObject?, SeltaRioError?) -> Unit,
    ) {
        var timer: CancelTask? = null
    }

    private val waiting = ArrayDeque<Entry>()
    private var current: Entry? = null
    private var cancelled = false

    val isIdle: Boolean get() = current == null && waiting.isEmpty()

    fun command(opcode: Int, fields: JSONObject = JSONObject(), completion: (JSONObject?, SeltaRioError?) -> Unit) =
        command(opcode, fields, timeoutMs(), completion)

    fun command(opcode: Int, fields: JSONObject, timeoutMillis: Long, completion: (JSONObject?, SeltaRioError?) -> Unit) =
        enqueue(Entry(opcode, JSONObject(fields.toString()), null, timeoutMillis, completion))

    /** A command whose failure is only reported to its completion; used for background polling. */
    fun bestEffortCommand(opcode: Int, completion: (JSONObject?, SeltaRioError?) -> Unit) = command(opcode, JSONObject(), completion)

    /** Writes an already encoded frame; completes when the write is done, without a reply. */
    fun submit(bytes: ByteArray, completion: (JSONObject?, SeltaRioError?) -> Unit = { _, _ -> }) =
        enqueue(Entry(null, null, bytes, timeoutMs(), completion))

    /** Completes the command waiting for this reply; false when no command claims it. */
    fun receive(message: JSONObject): Boolean {
        val entry = current ?: return false
        if (entry.opcode == null || WireValue.integer(message.opt("cmd")) != entry.opcode) return false
        finishCurrent(entry, message, null)
        return true
    }

    fun cancel(error: SeltaRioError = SeltaRioError(SeltaRioErrorCode.OPERATION_CANCELLED, "commandCancelled")) {
        cancelled = true
        val pending = listOfNotNull(current) + waiting
        current?.timer?.cancel(); current = null; waiting.clear()
        pending.forEach { dropped(error); it.completion(null, error) }
    }

    private fun enqueue(entry: Entry) {
        if (cancelled) return entry.completion(null, SeltaRioError(SeltaRioErrorCode.NOT_CONNECTED, "commandCancelled"))
        waiting.addLast(entry)
        pump()
    }

    private fun pump() {
        if (current != null || cancelled) return
        val entry = waiting.removeFirstOrNull() ?: return
        current = entry
        val bytes = try {
            entry.bytes ?: WireCodec.encode(entry.fields!!.put("cmd", entry.opcode), cipher())
        } catch (error: Exception) {
            return finishCurrent(entry, null, error as? SeltaRioError ?: SeltaRioError(SeltaRioErrorCode.INVALID_PARAMETER, "commandJSON"))
        }
        entry.timer = queue.schedule(entry.timeout) {
            if (current === entry) { log("命令超时 cmd=${entry.opcode}"); finishCurrent(entry, null, SeltaRioError(SeltaRioErrorCode.COMMAND_TIMED_OUT, "command${entry.opcode ?: "Write"}")) }
        }
        write(bytes) { error ->
            queue.execute {
                if (current !== entry) return@execute
                if (error != null) { finishCurrent(entry, null, error); fail(error) }
                else if (entry.opcode == null) finishCurrent(entry, null, null)
            }
        }
    }

    private fun finishCurrent(entry: Entry, message: JSONObject?, error: SeltaRioError?) {
        if (current !== entry) return
        entry.timer?.cancel()
        current = null
        entry.completion(message, error)
        pump()
    }
}
