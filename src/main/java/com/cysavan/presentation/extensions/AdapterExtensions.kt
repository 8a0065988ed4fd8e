package com.cysavan.presentation.extensions

import android.animation.ObjectAnimator
import android.os.SystemClock
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.animation.BaseAnimation

/** Rows may be clicked again only this long after the last accepted click. */
private const val ITEM_CLICK_INTERVAL = 500L

/**
 * Gives the adapter's rows an appearing animation: 0 fade in, 1 scale in, 2 slide in from the bottom,
 * 3 from the left, 4 from the right; any other type none.
 */
fun setAdapterAnimation(adapter: BaseQuickAdapter<*, *>, type: Int) {
    adapter.setAdapterAnimation(
        when (type) {
            0 -> BaseAnimation { arrayOf(ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)) }
            1 -> BaseAnimation {
                arrayOf(ObjectAnimator.ofFloat(it, "scaleX", 0.5f, 1f), ObjectAnimator.ofFloat(it, "scaleY", 0.5f, 1f))
            }
            2 -> BaseAnimation { arrayOf(ObjectAnimator.ofFloat(it, "translationY", it.measuredHeight.toFloat(), 0f)) }
            3 -> BaseAnimation { arrayOf(ObjectAnimator.ofFloat(it, "translationX", -it.rootView.width.toFloat(), 0f)) }
            4 -> BaseAnimation { arrayOf(ObjectAnimator.ofFloat(it, "translationX", it.rootView.width.toFloat(), 0f)) }
            else -> null
        }
    )
}

/**
 * Row clicks that come less than [ITEM_CLICK_INTERVAL] after the last accepted one are dropped, so a
 * double tap acts once.
 */
fun BaseQuickAdapter<*, *>.setNbOnItemClickListener(block: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    var last = 0L
    setOnItemClickListener { adapter, view, position ->
        val now = SystemClock.elapsedRealtime()
        if (now - last >= ITEM_CLICK_INTERVAL) {
            last = now
            block(adapter, view, position)
        }
    }
}
