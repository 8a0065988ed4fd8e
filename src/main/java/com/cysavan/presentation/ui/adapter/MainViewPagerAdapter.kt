/*
 * Supplies a list of BaseLazyFragment pages to a ViewPager, with only the current page resumed.
 * getItem and the update-flag lookups take the position modulo the list size. instantiateItem can
 * swap a fragment restored by the FragmentManager for the one in the list under the same tag, then
 * reports each page through viewPagerLoadInterface. Because getItemPosition returns POSITION_NONE,
 * every notifyDataSetChanged recreates all pages.
 */
package com.cysavan.presentation.ui.adapter

import android.util.Log
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.presentation.ui.base.BaseLazyFragment

class MainViewPagerAdapter(private val fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var fragments: MutableList<BaseLazyFragment> = arrayListOf()
    var currentFragment: BaseLazyFragment? = null
        private set
    /**
     * One flag per fragment, aligned by index with fragments; a true flag asks instantiateItem to
     * replace that page once.
     */
    private var fragmentsUpdateFlag: MutableList<Boolean> = mutableListOf()
    companion object {
        private const val TAG = "MainViewPagerAdapter"
    }

    fun setFragments(fragments: ArrayList<BaseLazyFragment>) {
        this.fragments = fragments
        for (fragment in fragments)
            // One false flag is appended for each fragment passed in.
            fragmentsUpdateFlag.add(false)
    }

    fun addFragment(fragment: BaseLazyFragment) {
        this.fragments.add(fragment)
        this.fragmentsUpdateFlag.add(false)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): BaseLazyFragment {
        Log.i(TAG, "getItem:position="+position+",fragment:"+fragments[position % fragments.size].javaClass.name+",fragment.tag=" +fragments[position % fragments.size].tag)
        return fragments[position % fragments.size]
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // Tracks the page the pager currently shows, for use through currentFragment.
        currentFragment = `object` as BaseLazyFragment
        super.setPrimaryItem(container, position, `object`)
    }

    /** Replaces the restored fragment with the current one when its update flag is set. */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        DebugUtils.logI("instantiateItem", 1)
        var fragment = super.instantiateItem(container, position) as BaseLazyFragment
        val tag = fragment.tag
        // The new fragment is added under the old tag so the FragmentManager finds it next time.
        // commitAllowingStateLoss lets the swap run even after state is saved. Clearing the flag
        // makes the swap happen once.
        if(fragmentsUpdateFlag[position % fragmentsUpdateFlag.size]){
            fm.beginTransaction().apply {
                remove(fragment)
                fragment = fragments[position % fragments.size]
                add(container.id, fragment, tag)
                attach(fragment)
                commitAllowingStateLoss()
            }
            fragmentsUpdateFlag[position % fragmentsUpdateFlag.size] = false
        }
        viewPagerLoadInterface?.onPageLoaded(fragment)
        return fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    var viewPagerLoadInterface: ViewPagerLoadInterface?=null

    interface ViewPagerLoadInterface {
        fun onPageLoaded(item : BaseLazyFragment)
    }
}
