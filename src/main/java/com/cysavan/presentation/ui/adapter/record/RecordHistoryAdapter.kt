/*
 * List adapter for past records. Each row shows the entity's title and start time, and for tags it
 * shows only the tag count.
 */
package com.cysavan.presentation.ui.adapter.record

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.net.model.SearchTargetEntity

class RecordHistoryAdapter : BaseQuickAdapter<SearchTargetEntity, BaseViewHolder>(R.layout.item_record_history) {
    companion object {
        private const val TAG = "RecordHistoryAdapter"
    }

    init {
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, item: SearchTargetEntity) {
        holder.itemView.findViewById<TextView>(R.id.record_history_title).run { text = item.title }
        holder.itemView.findViewById<TextView>(R.id.record_history_date_content).run { text = item.startTime }
        // Shows how many tags there are, not their contents; for example three tags display "3".
        holder.itemView.findViewById<TextView>(R.id.record_history_mark_content).run { text = item.tags.size.toString()}
    }
}
