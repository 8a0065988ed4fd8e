/*
 * Tree group node holding its children and a title; it starts collapsed, and level drives
 * indentation.
 */
package com.cysavan.presentation.ui.adapter.node

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class ExpandNode(override val childNode: MutableList<BaseNode>?, val title: String, var level: Int = 0) : BaseExpandNode() {

    init {
        isExpanded = false
    }
}
