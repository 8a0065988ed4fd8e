/*
 * Serves prebuilt fragments to a ViewPager2, one page per tab title.
 */
package com.cysavan.presentation.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(
    fa: FragmentActivity,
    private val tabs: Array<String>,
    private val fragment: List<Fragment>
) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Returns the given instance rather than a new one, so fragment needs at least as many entries
     * as tabs.
     */
    override fun createFragment(position: Int): Fragment {
        return fragment[position]
    }
}
