/*
 * List adapter for selectable text tags. Each row shows the item's info, and inChoose picks
 * between a blue chosen style and a grey normal style.
 */
package com.cysavan.presentation.ui.adapter.record

import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R

class TextRecordAdapter : BaseQuickAdapter<VideoSourceItem, BaseViewHolder>(R.layout.item_text_tags) {
    init {
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, item: VideoSourceItem) {
        holder.itemView.findViewById<TextView>(R.id.tv_text_tag).run {
            text = item.info
        }
        // Both branches set the text color and the background, so a recycled view never keeps the
        // previous row's style.
        if (item.inChoose) {
            holder.itemView.findViewById<TextView>(R.id.tv_text_tag).setTextColor(
                ActivityCompat.getColor(
                    holder.itemView.context,
                    R.color.color_blue
                )
            )
            holder.itemView.findViewById<TextView>(R.id.tv_text_tag).setBackgroundResource(R.drawable.shape_round_tag_choose);
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_text_tag).setTextColor(
                ActivityCompat.getColor(
                    holder.itemView.context,
                    R.color.gray_color_level_5
                )
            )
            holder.itemView.findViewById<TextView>(R.id.tv_text_tag).setBackgroundResource(R.drawable.shape_round_tag_normal);
        }
    }
}
