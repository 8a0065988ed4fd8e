/*
 * Throttles leaf taps so onMultiClick runs at most once per 500 ms.
 */
package com.cysavan.presentation.ui.adapter.node

abstract class OnMultiNodeClickListener : ItemNodeListener {
    override fun itemClick(item: ItemNode) {
        val currentClickTime = System.currentTimeMillis()
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentClickTime
            onMultiClick(item)
        }
    }

    abstract fun onMultiClick(item: ItemNode)

    companion object {
        // Kept in the companion, so the throttle window is shared by every subclass instance.
        private var lastClickTime: Long = 0
        private const val MIN_CLICK_DELAY_TIME = 500
    }
}
