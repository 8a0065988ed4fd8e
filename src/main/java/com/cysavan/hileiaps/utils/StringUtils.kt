package com.cysavan.hileiaps.utils

object StringUtils {
    /** The items joined by commas: ["a", "b"] gives "a,b". */
    @JvmStatic
    fun connectString(items: Collection<Any?>?): String = items?.joinToString(",") ?: ""

    /** Compares two decimal numbers given as strings: -1, 0 or 1; an empty or bad number counts as 0. */
    /** True for an http(s) address. */
    @JvmStatic
    fun isUrl(s: String?): Boolean = com.cysavan.publiclib.utils.StringUtils.isUrl(s)

    @JvmStatic
    fun compareTo(a: String?, b: String?): Int = (a?.trim()?.toLongOrNull() ?: 0L).compareTo(b?.trim()?.toLongOrNull() ?: 0L)
}
