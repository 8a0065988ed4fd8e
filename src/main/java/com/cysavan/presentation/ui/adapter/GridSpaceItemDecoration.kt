package com.cysavan.presentation.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces of a grid of spanCount columns: rowSpacing between rows, columnSpacing between columns, none at the edges. */
class GridSpaceItemDecoration(
    private val spanCount: Int, private val rowSpacing: Int, private val columnSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        outRect.left = column * columnSpacing / spanCount
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount
        if (position >= spanCount) outRect.top = rowSpacing
    }
}
