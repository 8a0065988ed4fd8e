/*
 * Leaf tree row with a title, a no value and an indent level; childNode is always null.
 */
package com.cysavan.presentation.ui.adapter.node

import com.chad.library.adapter.base.entity.node.BaseNode

class ItemNode(val title: String, val no: String, var level: Int = 0) : BaseNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null
}
