package cn.seltario.sdk.internal

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

internal object NoteProfile {
  const val service = "0000AE00-0000-1000-8000-00805F9B34FB"
  const val write = "0000AE01-0000-1000-8000-00805F9B34FB"
  const val notify = "0000AE04-0000-1000-8000-00805F9B34FB"
  const val advertisement = "0000FEE7-0000-1000-8000-00805F9B34FB"

  // The serial starts at a company-specific offset in the manufacturer data and is hex-encoded.
  fun serialNumber(company: Int, payload: ByteArray): String? {
    // The serial's offset depends on the company ID, and at least nine bytes must follow it.
    val offset = when (company) { 1494 -> 12; 93 -> 6; else -> return null }
    if (payload.size < offset + 9) return null
    // Each of the nine bytes from the offset becomes two hex digits, and the first digit is replaced by "R".
    // The nine bytes give the 18 characters that manufactureDate requires.
    val serial = "R" + payload.drop(offset).take(9).joinToString("") { "%02x".format(it.toInt() and 0xFF) }.drop(1)
    return serial.takeIf { (it.startsWith("R201") || it.startsWith("R202")) && manufactureDate(serial) != null }
  }

  fun manufactureDate(serial: String): String? {
    if (serial.length != 18) return null
    val value = serial.substring(4, 12)
    if (!value.all { it in '0'..'9' }) return null
    // Characters 4 to 11 must form a real yyyyMMdd date. Strict parsing plus the round-trip check
    // rejects values like 20230230.
    val formatter = SimpleDateFormat("yyyyMMdd", Locale.US).apply { isLenient = false; timeZone = TimeZone.getTimeZone("UTC") }
    return try { formatter.parse(value)?.takeIf { formatter.format(it) == value }?.let { value } } catch (e: Exception) { null }
  }
}
