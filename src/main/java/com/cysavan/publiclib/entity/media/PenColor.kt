package com.cysavan.publiclib.entity.media

import android.graphics.Color

/** The pen colours of the drawing tools, by the index the colour bar and the other side send. */
enum class PenColor(val color: Int) {
    RED(Color.parseColor("#FFF44336")), YELLOW(Color.parseColor("#FFFFEB3B")), BLUE(Color.parseColor("#FF2196F3")),
    GREEN(Color.parseColor("#FF4CAF50")), WHITE(Color.WHITE), BLACK(Color.BLACK);

    companion object {
        /** The colour of an index; an unknown index draws red. */
        @JvmStatic
        fun getColorByIndex(index: Int): Int = values().getOrElse(index) { RED }.color
    }
}
