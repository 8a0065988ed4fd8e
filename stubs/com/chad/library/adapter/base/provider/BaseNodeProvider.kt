// Stand-in for BaseRecyclerViewAdapterHelper 3: draws the rows of one item type of a BaseNodeAdapter.
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseNodeProvider {
    var adapter: BaseNodeAdapter? = null
        internal set
    val context: Context get() = adapter!!.context

    abstract val itemViewType: Int
    abstract val layoutId: Int

    abstract fun convert(helper: BaseViewHolder, item: BaseNode)
    open fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {}
    open fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {}
}
