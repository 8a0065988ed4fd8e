/*
 * Holds one decoded frame's type and payload. command accepts only type 0 and decodes the payload
 * as strict UTF-8, where malformed bytes raise instead of being replaced. It then parses the text
 * as JSON and requires a usable integer cmd field.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction

internal data class WireFrame(val type: Int, val payload: ByteArray) {
    fun command(): JSONObject {
        if (type != 0) throw protocolError("decodeCommand")
        // SeltaRioError passes through unchanged; any other failure becomes decodeCommand.
        return try {
            val decoder = Charsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
            JSONObject(decoder.decode(ByteBuffer.wrap(payload)).toString()).also {
                // cmd may be an integral number or a numeric string, as WireValue.integer allows.
                if (WireValue.integer(it.opt("cmd")) == null) throw protocolError("decodeCommand")
            }
        } catch (error: SeltaRioError) { throw error }
        catch (_: Exception) { throw protocolError("decodeCommand") }
    }
}
