/*
 * Tree adapter that mixes leaf rows and expandable group rows. It registers one provider per row
 * kind and maps each node to its provider's view type.
 */
package com.cysavan.presentation.ui.adapter.node

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

class OrganizationNodeAdapter : BaseNodeAdapter() {
    /**
     * Kept as a field so setItemNodeListener can reach the same provider instance that was
     * registered.
     */
    private var itemNodeProvider = ItemNodeProvider()

    init {
        addNodeProvider(itemNodeProvider)
        addNodeProvider(ExpandProvider())
    }

    fun setItemNodeListener(itemNodeListener: ItemNodeListener){
        itemNodeProvider.setItemNodeListener(itemNodeListener)
    }

    /**
     * Nodes that are neither ItemNode nor ExpandNode get -1, for which no provider is registered.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        return when (node) {
            is ItemNode -> {
                EXPAND_ITEM_TYPE
            }
            is ExpandNode -> {
                EXPAND_EXPAND_TYPE
            }
            else -> -1
        }
    }

    companion object {
        const val EXPAND_ITEM_TYPE = 0
        const val EXPAND_EXPAND_TYPE = 1
        /**
         * Payload sent with expand and collapse notifications; ExpandProvider reacts only to this
         * value.
         */
        const val EXPAND_COLLAPSE_PAYLOAD = 110
    }
}
