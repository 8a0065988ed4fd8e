package com.cysavan.hileiaps.floatview.enums

/** When the float widget shows: only with the app in the foreground, only in the background, always, or current activity only. */
enum class ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
