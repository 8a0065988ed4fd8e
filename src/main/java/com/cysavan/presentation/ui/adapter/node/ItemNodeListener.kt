/*
 * Callback that receives the ItemNode of a tapped leaf row.
 */
package com.cysavan.presentation.ui.adapter.node

interface ItemNodeListener {
    fun itemClick(item: ItemNode)
}
