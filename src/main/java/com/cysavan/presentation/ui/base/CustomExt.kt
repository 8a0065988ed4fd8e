/*
 * Kotlin extensions that configure list widgets in one call: the refresh listener and spinner
 * colour of a SwipeRefreshLayout, layout manager, adapter, cache and nested scrolling of a
 * SwipeRecyclerView, and a DefineLoadMoreView footer wired for loading more.
 */
package com.cysavan.presentation.ui.base

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drasarex.hileiaps.R
import com.cysavan.presentation.ui.widget.DefineLoadMoreView
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView

fun SwipeRefreshLayout.init(onRefreshListener: () -> Unit) {
    setOnRefreshListener { onRefreshListener() }
    isRefreshing
    setColorSchemeColors(
        LeiaBoxUtils.getContext().resources.getColor(
            R.color.blue_color_level_0
        )
    )
}

fun SwipeRecyclerView.init(
    layoutManger: RecyclerView.LayoutManager,
    bindAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
    isScroll:Boolean = true
): SwipeRecyclerView {
    setLayoutManager(layoutManger)
    setHasFixedSize(true)
    // Keeps up to 20 off-screen item views ready for reuse without rebinding.
    setItemViewCacheSize(20)
    this.adapter = bindAdapter
    setNestedScrollingEnabled(isScroll)
    return this
}

fun SwipeRecyclerView.initFooter(loadMoreListener: SwipeRecyclerView.LoadMoreListener): DefineLoadMoreView {
    val footView = DefineLoadMoreView(LeiaBoxUtils.getContext()).apply {
        // The footer's own trigger switches it to its loading state before forwarding to the
        // caller's listener.
        setLoadMoreListener {
            this.onLoading()
            loadMoreListener.onLoadMore()
        }
    }
    addFooterView(footView)
    setLoadMoreView(footView)
    // The same listener is also set on the list, so both the list and the footer can start a load.
    setLoadMoreListener(loadMoreListener)
    return footView
}
