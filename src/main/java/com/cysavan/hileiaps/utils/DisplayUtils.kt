package com.cysavan.hileiaps.utils

import android.content.res.Resources

/** Sizes in dp of the system's display. */
object DisplayUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
