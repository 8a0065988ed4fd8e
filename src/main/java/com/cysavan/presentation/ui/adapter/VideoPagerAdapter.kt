package com.cysavan.presentation.ui.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.presentation.ui.widget.MyItemAnimator

class VideoPagerAdapter : BaseQuickAdapter<List<View>, VideoPagerAdapter.VideoViewHolder>(R.layout.item_video_pager) {
    override fun convert(holder: VideoViewHolder, item: List<View>) {
        val rec_view_pager = holder.getView<RecyclerView>(R.id.rv_pager_video)
        // Every bind assigns a fresh MyItemAnimator, including when a holder is rebound.
        rec_view_pager.itemAnimator = MyItemAnimator()
        rec_view_pager.setItemViewCacheSize(-1)
    }

    inner class VideoViewHolder(itemView: View) : BaseViewHolder(itemView)
}
