package com.cysavan.presentation.ui.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cysavan.presentation.ui.widget.tablayout.RecyclerTabLayout

/** The mark tool tabs: icon and title of each page of the pager (TabPagerAdapter's items); a tap opens the page. */
class TabIconTextAdapter(override val viewPager: ViewPager) :
    RecyclerView.Adapter<TabIconTextAdapter.Holder>(), RecyclerTabLayout.PagerTabAdapter {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val pagerAdapter get() = viewPager.adapter as TabPagerAdapter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            compoundDrawablePadding = 6
            setPadding(24, 8, 24, 8)
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = pagerAdapter.getImageItem(position)
        holder.text.text = item.name
        holder.text.setCompoundDrawablesWithIntrinsicBounds(item.imageResId, 0, 0, 0)
        holder.text.setTextColor(if (position == viewPager.currentItem) Color.parseColor("#FF1E6FFF") else Color.parseColor("#FF757575"))
        holder.text.setOnClickListener { viewPager.currentItem = holder.adapterPosition }
    }

    override fun getItemCount(): Int = pagerAdapter.count
}
