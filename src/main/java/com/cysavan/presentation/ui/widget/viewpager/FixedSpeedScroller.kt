package com.cysavan.presentation.ui.widget.viewpager

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/** A pager scroller whose page changes always take the set duration (ms). */
class FixedSpeedScroller(context: Context, interpolator: Interpolator?) : Scroller(context, interpolator) {
    private var duration = 250

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, duration)
    }
}
