package com.cysavan.presentation.ui.widget.recyclerviewhelper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A vertical list layout that survives an adapter changing under a running layout (it logs instead of crashing). */
class VerticalLayoutManager(context: Context?) : LinearLayoutManager(context, VERTICAL, false) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            android.util.Log.w("VerticalLayoutManager", "layout skipped: ${e.message}")
        }
    }
}
