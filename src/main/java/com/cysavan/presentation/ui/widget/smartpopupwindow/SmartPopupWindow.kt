package com.cysavan.presentation.ui.widget.smartpopupwindow

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A popup window placed around an anchor view: vertical gravity 0 centre, 1 above, 2 below, 3 aligned top,
 * 4 aligned bottom; horizontal gravity 0 centre, 1 left of, 2 right of, 3 aligned left, 4 aligned right.
 */
class SmartPopupWindow(contentView: View) :
    PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    fun showAtAnchorView(anchor: View, vertGravity: Int, horizGravity: Int, x: Int, y: Int, fitInScreen: Boolean) {
        isClippingEnabled = fitInScreen
        if (width <= 0 || height <= 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            contentView.measure(spec, spec)
        }
        val w = if (width > 0) width else contentView.measuredWidth
        val h = if (height > 0) height else contentView.measuredHeight
        val dx = when (horizGravity) {
            1 -> -w
            2 -> anchor.width
            4 -> anchor.width - w
            3 -> 0
            else -> (anchor.width - w) / 2
        }
        val dy = when (vertGravity) {
            1 -> -anchor.height - h
            2 -> 0
            3 -> -anchor.height
            4 -> -h
            else -> -(anchor.height + h) / 2
        }
        showAsDropDown(anchor, dx + x, dy + y)
    }

    object Builder {
        fun build(contentView: View) = Creator(contentView)
    }

    class Creator(private val contentView: View) {
        fun createPopupWindow() = SmartPopupWindow(contentView)
    }
}
