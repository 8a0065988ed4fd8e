package com.cysavan.presentation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.drasarex.hileiaps.R
import com.miriren.common.utils.XLog
import com.cysavan.presentation.ui.widget.tablayout.ImageItem
import com.cysavan.presentation.utils.AssetsUtils
import com.cysavan.publiclib.glidemodule.HiGlideApp

class TabPagerAdapter : PagerAdapter() {
    private val TAG = "TabPagerAdapter"
    interface ItemClickListener {
        fun onItemClick(tab: Int, position: Int)
    }
    private var mItems: List<ImageItem> = ArrayList()
    private var itemClickListener: ItemClickListener? = null
    /**
     * Maps a tab index to its asset URLs; an entry exists only once that page has been
     * instantiated, and a later instantiation of the same tab overwrites it.
     */
    private var mResourcePath: MutableMap<Int, ArrayList<String>> = LinkedHashMap()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.layout_page, container, false)
        val mRecyclerView = view.findViewById<RecyclerView>(R.id.rv_pw)
        mRecyclerView.layoutManager = GridLayoutManager(container.context, 5)
        val mAdapter = SlamImageAdapter(container.context, HiGlideApp.with(container.context))
        mRecyclerView.adapter = mAdapter
        val assetsImages = loadAssetPicture(container.context, position)
        // Stored before the page is returned, so a click on the page can always be resolved by
        // getAssetImagePath.
        mResourcePath[position] = assetsImages
        mAdapter.addAll(assetsImages)
        // The anonymous listener captures this page's position, which pairs the tab index with the
        // item index inside the grid.
        mAdapter.setItemClickListener(object : SlamImageAdapter.ItemClickListener {
            override fun onItemClick(pos: Int) {
                itemClickListener?.onItemClick(position, pos)
            }
        })
        container.addView(view)
        return view
    }
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The page object is the inflated view returned by instantiateItem, which is why it can be
        // removed directly and why isViewFromObject compares the two by equality.
        container.removeView(`object` as View?)
    }
    override fun getCount() = mItems.size

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    fun getImageItem(position: Int): ImageItem {
        return mItems[position]
    }

    fun addAll(items: Array<ImageItem>) {
        mItems = items.asList()
    }
    fun getAssetImagePath(tab: Int, position: Int): String {
        val tabAssetPaths = mResourcePath.get(tab)
        // For a tab that was never instantiated, the lookup is null and the result is the string
        // "null". An index past the end of an instantiated tab's list throws.
        return tabAssetPaths?.get(position).toString()
    }
    private fun loadAssetPicture(context: Context, position: Int): ArrayList<String> {
        val assets = arrayListOf<String>()
        val assetPaths = AssetsUtils.getAssetPicPath(context.applicationContext, "slam_res/icons_$position/", "icon_slam_tools_", ".png")
        assetPaths.forEach {item ->
            assets.add("file:///android_asset/slam_res/icons_$position/$item")
        }
        XLog.i(TAG, "assets image size: ${assets.size}")

        return assets
    }
    fun setItemClickListener(listener: ItemClickListener) {
        this.itemClickListener = listener
    }
}
