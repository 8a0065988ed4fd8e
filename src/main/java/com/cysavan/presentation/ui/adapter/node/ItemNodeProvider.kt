/*
 * Binds leaf rows of the organization tree and forwards taps on them. convert sets the title and
 * indents the icon by level with the same formula as ExpandProvider, and onClick hands the tapped
 * ItemNode to a listener registered through setItemNodeListener.
 */
package com.cysavan.presentation.ui.adapter.node

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.utils.DisplayUtils

class ItemNodeProvider : BaseNodeProvider() {
    private var itemNodeListener: ItemNodeListener? = null

    /**
     * Must equal OrganizationNodeAdapter.EXPAND_ITEM_TYPE, which getItemType returns for ItemNode.
     */
    override val itemViewType: Int
        get() = 0
    override val layoutId: Int
        get() = R.layout.item_node_item

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        item as ItemNode
        helper.setText(R.id.title, item.title)
        leftMargin(
            helper.getView<View>(R.id.iv_item_node),
            DisplayUtils.dp2px((item.level * 20).toFloat()) + 14
        )

    }

    private fun leftMargin(v: View, leftMargin: Int) {
        val lp = v.layoutParams as LinearLayout.LayoutParams
        lp.marginStart = leftMargin
        v.layoutParams = lp
    }

    fun setItemNodeListener(itemNodeListener: ItemNodeListener){
       this.itemNodeListener = itemNodeListener
    }

    /**
     * With no listener set, taps are ignored; the cast relies on this provider only receiving
     * ItemNode rows.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        if(itemNodeListener != null) {
            itemNodeListener?.itemClick(data as ItemNode)
        }
    }

}
