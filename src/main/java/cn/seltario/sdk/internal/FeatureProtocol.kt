/*
 * Validates the device's JSON replies and the fields of outgoing settings, turning missing,
 * mistyped or out-of-range values into SeltaRioError. Most reply checks read "data" through
 * WireValue.integer and compare it with a range chosen by opcode; ack and liveStart build on
 * integer. A bad reply raises protocolError, and bad caller input raises INVALID_PARAMETER. files
 * checks each entry name with fileName and requires the entry's mode to match the requested record
 * mode.
 */
package cn.seltario.sdk.internal

import cn.seltario.sdk.SeltaRioError
import cn.seltario.sdk.SeltaRioErrorCode
import cn.seltario.sdk.SeltaRioFile
import cn.seltario.sdk.SeltaRioRecordMode
import org.json.JSONArray
import org.json.JSONObject

internal object FeatureProtocol {
  fun integer(response: JSONObject, range: IntRange? = null): Int {
    // Missing, non-integer and out-of-range data all give the same error label; with range 0..1, a
    // data value of 2 throws.
    val value = WireValue.integer(response.opt("data")) ?: throw protocolError("integerResponse")
    if (range != null && value !in range) throw protocolError("integerResponse")
    return value
  }

  fun ack(response: JSONObject) {
    // A nonzero result such as 1 is a device rejection, but a missing "data" still fails inside
    // integer as a protocol error.
    if (integer(response) != 0) throw SeltaRioError(SeltaRioErrorCode.DEVICE_REJECTED, "deviceCommand")
  }

  fun setting(opcode: Int, response: JSONObject): Any? = when (opcode) {
    // Returns the reply's own object, and only when its "version" is a non-empty string.
    102 -> WireValue.objectValue(response.opt("data"))?.takeIf { !(it.opt("version") as? String).isNullOrEmpty() } ?: throw protocolError("hardware")
    113 -> {
      val total = WireValue.integer(response.opt("total")) ?: throw protocolError("storage")
      val used = WireValue.integer(response.opt("used")) ?: throw protocolError("storage")
      // For example, total 100 with used 120 is rejected; the result is a new object that holds
      // only these two keys.
      if (total < 0 || used < 0 || used > total) throw protocolError("storage")
      JSONObject().put("total", total).put("used", used)
    }
    // A non-string value throws, while an empty string becomes null.
    115 -> (response.opt("data") as? String ?: throw protocolError("wifiVersion")).ifEmpty { null }
    100, 101, 104, in 109..112, 116 -> integer(response, 0..1)
    103 -> integer(response, 0..100)
    105, 106 -> integer(response, 0..0xFF)
    107 -> integer(response, 8..128)
    108 -> integer(response, 1..8)
    114 -> integer(response, 0..Int.MAX_VALUE)
    else -> throw SeltaRioError(SeltaRioErrorCode.UNSUPPORTED_FEATURE, "setting")
  }

  fun liveStart(response: JSONObject) {
    // An absent or JSON-null data field is accepted without any check.
    if (response.has("data") && response.opt("data") != JSONObject.NULL) {
      val result = integer(response)
      // The values 0, 1 and 16 pass, 17 means the device refused, and anything else is malformed.
      if (result != 0 && result != 1 && result != 16) {
        if (result == 17) throw SeltaRioError(SeltaRioErrorCode.DEVICE_REJECTED, "liveStart")
        throw protocolError("integerResponse")
      }
    }
  }

  @Throws(SeltaRioError::class)
  fun validateSet(opcode: Int, fields: JSONObject) {
    // Only the integer branches assign range, and every other branch returns or throws before it
    // is read.
    val range: IntRange
    when (opcode) {
      204, 205 -> range = 0..0xFF
      206 -> range = 0..Int.MAX_VALUE
      219 -> range = 8..128
      220 -> range = 1..8
      in 221..223 -> range = 0..1
      207, 213 -> {
        val value = fields.opt("data") as? String
        // The limit counts UTF-8 bytes, so eight three-byte characters (24 bytes) pass and nine
        // fail.
        if (value == null || value.isBlank() || value.toByteArray(Charsets.UTF_8).size > 24 || value.any(Char::isISOControl)) {
          throw SeltaRioError(SeltaRioErrorCode.INVALID_PARAMETER, "deviceName")
        }
        return
      }
      214, 215, 216 -> return
      else -> throw SeltaRioError(SeltaRioErrorCode.UNSUPPORTED_FEATURE, "set")
    }
    val value = WireValue.integer(fields.opt("data"))
    if (value == null || value !in range) throw SeltaRioError(SeltaRioErrorCode.INVALID_PARAMETER, "settingValue")
  }

  fun fileName(name: String): Boolean =
    name.isNotEmpty() && name != "." && name != ".." && !name.contains('/') && !name.contains('\\') &&
      !name.contains('\u0000') && name.toByteArray(Charsets.UTF_8).size <= 255

  fun files(response: JSONObject, mode: SeltaRioRecordMode): List<SeltaRioFile> {
    val entries = response.opt("data") as? JSONArray ?: throw protocolError("fileList")
    // More than five entries rejects the whole list.
    if (entries.length() > 5) throw protocolError("fileList")
    val names = mutableSetOf<String>()
    return buildList(entries.length()) {
      for (index in 0 until entries.length()) {
        val entry = entries.opt(index) as? JSONObject ?: throw protocolError("fileEntry")
        val name = entry.opt("file_name") as? String ?: throw protocolError("fileEntry")
        val size = WireValue.integer(entry.opt("file_size")) ?: throw protocolError("fileEntry")
        val entryMode = WireValue.integer(entry.opt("mode"))
        // A repeated name fails names.add, and a missing mode reads as null and never equals
        // mode.value.
        if (!fileName(name) || !names.add(name) || size < 0 || entryMode != mode.value) throw protocolError("fileEntry")
        add(SeltaRioFile(name, size.toLong(), mode))
      }
    }
  }

  // The first four payload bytes hold the masked little-endian position, the rest is audio.
  @Throws(SeltaRioError::class)
  fun positionedBinary(frame: WireFrame): Pair<Long, ByteArray> {
    // A payload of exactly four bytes gives an empty audio array.
    if (frame.type != 1 || frame.payload.size < 4) throw protocolError("opusFrame")
    return frame.payload.copyOfRange(0, 4).xor201().little(0, 4) to frame.payload.copyOfRange(4, frame.payload.size)
  }
}
