package com.cysavan.presentation.utils

import android.content.Context

/** Sizes in dp of a context's display. */
object DisplayUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
