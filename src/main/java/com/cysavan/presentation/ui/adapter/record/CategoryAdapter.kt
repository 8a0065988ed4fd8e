/*
 * List adapter that shows each category string in a single TextView, with stable ids and the
 * shared adapter animation.
 */
package com.cysavan.presentation.ui.adapter.record

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.presentation.extensions.setAdapterAnimation

class CategoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_category) {
    init {
        setHasStableIds(true)
        setAdapterAnimation(this, 2)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.item_tv_category).run {
            text = item
        }
    }
}
