package com.cysavan.presentation.ui.widget

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** The list animator of the video pages: changed items are redrawn in place (no cross-fade that would flash the video). */
class MyItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>): Boolean = true
}
