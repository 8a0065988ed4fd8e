/*
 * Shows a grid of image URLs, loading each one into the item_icon view through GlideUtil with a
 * default portrait placeholder. Taps on an icon are passed to the registered ItemClickListener
 * with that item's index. Callers fill the adapter with addAll and set a listener. Binding reads
 * the URL at the holder's current adapter position, and recycling clears the Glide load on the
 * icon.
 */
package com.cysavan.presentation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drasarex.hileiaps.R
import com.miriren.common.utils.XLog
import com.cysavan.publiclib.glidemodule.GlideRequests
import com.cysavan.publiclib.glidemodule.GlideUtil
import kotlinx.android.synthetic.main.popup_item.view.*

class SlamImageAdapter(context: Context?, private val glideRequest: GlideRequests) : RecyclerView.Adapter<SlamImageAdapter.ImageViewHolder>() {
    companion object {
        private const val TAG = "SlamImageAdapter"
    }

    // URL strings in display order; each index is both the list position and the stable item id.
    private var imagesList = arrayListOf<String>()
    private var itemClickListener: ItemClickListener? = null
    private val mLayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    init {
        // Ids come from getItemId, which returns the position itself, so an id follows a slot
        // rather than a particular URL.
        setHasStableIds(true)
    }

    // Replaces the whole list instead of appending, so an empty argument leaves the adapter with
    // zero items.
    fun addAll(items: ArrayList<String>) {
        imagesList.clear()
        imagesList.addAll(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int
    ): ImageViewHolder {
        val rlSelectItem = mLayoutInflater.inflate(R.layout.popup_item, parent, false)
        return ImageViewHolder(rlSelectItem)
    }

    override fun onBindViewHolder(holder: ImageViewHolder,  pos: Int) {
        // adapterPosition is -1 (RecyclerView.NO_POSITION) when the holder has no current
        // position, and the early return keeps that value from being used as a list index.
        val position =  holder.adapterPosition
        if(position < 0) return
        val url = imagesList[position]
        GlideUtil.loadAvatar(glideRequest, holder.itemView.item_icon, url, R.drawable.default_portrait)
        // The index sent to the listener is the bind-time pos captured here, not a position
        // re-read at click time.
        holder.itemView.item_icon.setOnClickListener {
            itemClickListener?.onItemClick(pos)
            XLog.i(TAG, "item click: %d", pos)
        }
    }

    override fun onViewRecycled(holder: ImageViewHolder) {
        // Clears the icon's Glide load before the holder is handed back for reuse by another
        // position.
        GlideUtil.ClearAvatar(glideRequest, holder.itemView.item_icon)
        super.onViewRecycled(holder)
    }
    override fun getItemCount(): Int {
        return imagesList.size
    }

    fun setItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    class ImageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) // can access the item with holder.itemView
    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
