/*
 * Lenient readers for JSON fields. integer accepts whole numbers within Int range or decimal
 * strings, so 3.0 gives 3 and 3.5 gives null. objectValue accepts an object, or a string that
 * parses as one, and returns null otherwise.
 */
package cn.seltario.sdk.internal

import org.json.JSONObject

internal object WireValue {
    fun integer(value: Any?): Int? = when (value) {
        is Number -> value.toDouble().takeIf {
            it.isFinite() && it >= Int.MIN_VALUE &&
                it <= Int.MAX_VALUE && it == it.toLong().toDouble()
        }?.toInt()
        is String -> value.toIntOrNull()
        else -> null
    }

    fun objectValue(value: Any?): JSONObject? = when (value) {
        is JSONObject -> value
        is String -> try {
            JSONObject(value)
        } catch (_: Exception) {
            null
        }
        else -> null
    }
}
