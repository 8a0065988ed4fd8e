/*
 * Renders each VideoSourceItem into an item_source row, showing its info text and giving the
 * highlighted style only when inChoose is true. Each branch of convert sets both the background
 * and the text colour, so a recycled row never keeps the look of the item it showed before.
 */
package com.cysavan.presentation.ui.adapter.record

import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R

class VideoSourceSelectAdapter :
    BaseQuickAdapter<VideoSourceItem, BaseViewHolder>(R.layout.item_source) {

    init {
        // Declaring stable ids tells RecyclerView to expect getItemId to return the same id for
        // the same item across updates.
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, item: VideoSourceItem) {
        holder.itemView.findViewById<TextView>(R.id.tv_source_name).text = item.info
        if (item.inChoose) {
            holder.itemView.findViewById<TextView>(R.id.tv_source_name)
                .setBackgroundResource(R.drawable.shape_item_device_focus)
            holder.itemView.findViewById<TextView>(R.id.tv_source_name)
                .setTextColor(
                    ActivityCompat.getColor(
                        holder.itemView.context,
                        R.color.white_color
                    )
                )
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_source_name)
                .setBackgroundResource(R.drawable.shape_item_source)
            holder.itemView.findViewById<TextView>(R.id.tv_source_name)
                .setTextColor(
                    ActivityCompat.getColor(
                        holder.itemView.context,
                        R.color.gray_color_level_5
                    )
                )
        }

    }

}
