package com.cysavan.presentation.ui.widget.tablayout

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/** Tabs in a horizontal list above a view pager: the adapter draws them, the pager's page is the selected one. */
class RecyclerTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setUpWithAdapter(tabAdapter: Adapter<*>) {
        adapter = tabAdapter
        (tabAdapter as? Adapter<*>)?.let { a ->
            val pager = (a as? PagerTabAdapter)?.viewPager ?: return@let
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    a.notifyDataSetChanged()
                    scrollToPosition(position)
                }
            })
        }
    }

    /** A tab adapter bound to its pager. */
    interface PagerTabAdapter {
        val viewPager: ViewPager
    }
}
