package com.cysavan.hileiaps.floatview.enums

/** Where a dragged float window goes when let go: stays where it is, or to the nearer left/right side. */
enum class SidePattern {
    DEFAULT, RESULT_SIDE
}
