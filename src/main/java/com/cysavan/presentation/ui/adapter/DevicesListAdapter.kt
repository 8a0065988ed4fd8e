/*
 * Lists camera engines by their info text and styles each row from inUse(). An engine reporting
 * true gets the focused background with white text, and the others get the plain background with
 * black text. Both branches set the background and the text colour, so a recycled row never keeps
 * the style of its previous engine.
 */
package com.cysavan.presentation.ui.adapter

import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.mediaengine.api.ICameraEngine

class DevicesListAdapter :
    BaseQuickAdapter<ICameraEngine, BaseViewHolder>(R.layout.item_device, null) {
    init {
        setHasStableIds(true)
    }

    /**
     * The style is read at bind time, so a change in inUse() shows only after the row is bound
     * again.
     */
    override fun convert(holder: BaseViewHolder, item: ICameraEngine) {
        holder.itemView.findViewById<TextView>(R.id.tv_device_name).text = item.info
        if (item.inUse()) {
            holder.itemView.findViewById<TextView>(R.id.tv_device_name)
                .setBackgroundResource(R.drawable.shape_item_device_focus)
            holder.itemView.findViewById<TextView>(R.id.tv_device_name)
                .setTextColor(ActivityCompat.getColor(holder.itemView.context, R.color.white_color))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_device_name)
                .setBackgroundResource(R.drawable.shape_item_device)
            holder.itemView.findViewById<TextView>(R.id.tv_device_name)
                .setTextColor(ActivityCompat.getColor(holder.itemView.context, R.color.black_color))
        }
        holder.itemView.setOnClickListener {
            item.inUse()
        }
    }
}
