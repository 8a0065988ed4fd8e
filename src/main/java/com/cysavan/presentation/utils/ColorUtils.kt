package com.cysavan.presentation.utils

/**
 * Colours as the server gives them (web order: "#RRGGBB", "#RRGGBBAA", "rgb(r,g,b)", "rgba(r,g,b,a)")
 * in the form Color.parseColor reads ("#RRGGBB" or "#AARRGGBB").
 */
object ColorUtils {
    @JvmStatic
    fun getARGBColor(color: String): String {
        val c = color.trim()
        if (c.startsWith("#")) {
            return if (c.length == 9) "#" + c.substring(7, 9) + c.substring(1, 7) else c
        }
        val open = c.indexOf('(')
        if (open < 0 || !c.endsWith(")")) return c
        val parts = c.substring(open + 1, c.length - 1).split(',').map { it.trim() }
        if (parts.size < 3) return c
        val alpha = if (parts.size > 3) (parts[3].toFloat() * 255 + 0.5f).toInt() else 255
        return String.format("#%02X%02X%02X%02X", alpha, parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
    }
}
