package com.cysavan.presentation.ui.widget.recyclerviewhelper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A space between the items of a list: orientation 0 puts it after each item horizontally, 1 below each item. */
class SpaceItemDecoration(private val space: Int, private val orientation: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val last = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
        if (last) return
        if (orientation == 0) outRect.right = space else outRect.bottom = space
    }
}
