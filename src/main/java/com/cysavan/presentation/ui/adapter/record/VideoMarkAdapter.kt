/*
 * List adapter for video marks. Each row shows a label chosen by mark type and the mark's client
 * time. When a position has been set through setMarkSelect, that row shows the selected icon and
 * all others show the plain one.
 */
package com.cysavan.presentation.ui.adapter.record

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.net.model.MarkEntity

class VideoMarkAdapter : BaseQuickAdapter<MarkEntity, BaseViewHolder>(R.layout.item_video_mark) {
    companion object {
        private const val TAG = "VideoMarkAdapter"
    }

    /**
     * -1 means no mark has been selected yet.
     */
    private var checkedPosition = -1

    init {
        setHasStableIds(true)
    }

    /**
     * Redraws every row so the previously checked row loses its selected icon; the value is
     * compared with holder.adapterPosition in convert.
     */
    fun setMarkSelect(position: Int) {
        checkedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: MarkEntity) {
        // Any type other than "vr-text" or "vr-point" clears the label text.
        if (item.type == "vr-text") {
            holder.itemView.findViewById<TextView>(R.id.tv_mark_type).run {
                // The mark description fills the placeholder in the text_mark format string.
                text = String.format(this@VideoMarkAdapter.context.getString(R.string.text_mark), item.description)
            }
        } else if (item.type == "vr-point") {
            holder.itemView.findViewById<TextView>(R.id.tv_mark_type).run {
                text = this@VideoMarkAdapter.context.getString(R.string.quick_mark)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_mark_type).text = ""
        }
        holder.itemView.findViewById<TextView>(R.id.tv_mark_time).run {
            text = item.clientTime
        }

        // While nothing is selected, the icon background is left untouched, so rows keep whatever
        // the layout or an earlier bind set.
        if (checkedPosition != -1) {
            if (checkedPosition == holder.adapterPosition) {
                holder.itemView.findViewById<ImageView>(R.id.iv_mark_select)
                    .setBackgroundResource(R.drawable.choice_selected)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_mark_select)
                    .setBackgroundResource(R.drawable.choice)
            }
        }
    }
}
