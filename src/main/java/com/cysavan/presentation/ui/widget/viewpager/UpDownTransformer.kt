package com.cysavan.presentation.ui.widget.viewpager

import android.view.View
import androidx.viewpager.widget.ViewPager

/** Pages of a horizontal pager that slide up and down instead of sideways. */
class UpDownTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = 0f
            return
        }
        page.alpha = 1f
        // cancel the sideways move and move along y instead
        page.translationX = page.width * -position
        page.translationY = page.height * position
    }
}
