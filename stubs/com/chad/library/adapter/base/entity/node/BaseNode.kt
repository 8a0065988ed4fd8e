// Stand-in for BaseRecyclerViewAdapterHelper 3: a node of a tree list.
package com.chad.library.adapter.base.entity.node

abstract class BaseNode {
    abstract val childNode: MutableList<BaseNode>?
}

/** A node whose children show only while it is expanded. */
abstract class BaseExpandNode : BaseNode() {
    open var isExpanded: Boolean = true
}
