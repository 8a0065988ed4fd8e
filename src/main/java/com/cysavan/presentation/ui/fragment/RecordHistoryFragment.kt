/*
 * Shows a paged history list from RecordListViewModel in a SwipeRecyclerView with pull-to-refresh
 * and a load-more footer. Pull-to-refresh, updateList and requestData call getHistoryList(true) to
 * reload from the first page, and the footer calls getHistoryList(false) for the next page. A
 * single observer in initListener merges each result into mHistoryList, then hands the whole list
 * to the adapter, replacing it on refresh and appending to it on load-more. Tapping an item builds
 * a video URL from the server domain and the entity's uri and opens the player, or shows a
 * no-video toast.
 */
package com.cysavan.presentation.ui.fragment

import android.os.Bundle

import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.model.SearchTargetEntity
import com.cysavan.hileiaps.utils.ExtUtils
import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.presentation.extensions.setNbOnItemClickListener
import com.cysavan.presentation.ui.adapter.record.RecordHistoryAdapter
import com.cysavan.presentation.ui.base.BaseLazyFragment
import com.cysavan.presentation.ui.base.init
import com.cysavan.presentation.ui.base.initFooter
import com.cysavan.presentation.ui.viewmodel.RecordListViewModel
import com.cysavan.presentation.ui.widget.DefineLoadMoreView
import com.cysavan.presentation.ui.widget.recyclerviewhelper.VerticalLayoutManager
import com.cysavan.publiclib.toast.ToastUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class RecordHistoryFragment : BaseLazyFragment(false) {

    private val mViewModel by viewModels<RecordListViewModel>()

    private var footView: DefineLoadMoreView? = null //加载更多的footView
    /**
     * Backing list for the adapter: cleared on refresh or first-empty results and appended to on
     * load-more, so it holds every page loaded since the last refresh.
     */
    private var mHistoryList = ArrayList<SearchTargetEntity>()

    /**
     * Created on first use without locking, so it must only be touched from the main thread, as
     * initView and the observer are.
     */
    private val recordHistoryAdapter: RecordHistoryAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RecordHistoryAdapter()
    }

    companion object {
        fun newInstance(): RecordHistoryFragment {
            return RecordHistoryFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnHandleBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.fragment_record_history

    override fun initView() {
        // Footer callback asks for the next page (refresh = false), so load-more results take the
        // append branch in the observer.
        footView = requireView().findViewById<SwipeRecyclerView>(R.id.rv_record_history).init(
            VerticalLayoutManager(requireActivity()), recordHistoryAdapter
        ).initFooter {
            mViewModel.getHistoryList(false)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh_history).init {
            mViewModel.getHistoryList(true)
        }
    }
    fun updateList(){
        mViewModel.getHistoryList(true)
    }
    override fun initListener() {
        // Every result from a refresh or a load-more arrives here; the spinner and footer are
        // reset first so they stop even when the request failed.
        mViewModel.getHistoryList().observe(this) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh_history).isRefreshing = false
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_record_history).loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess) {
                // Success cases are checked in order: isFirstEmpty empties the list, isRefresh
                // replaces it, and anything else appends, e.g. 20 items plus a load-more page of
                // 10 leaves 30.
                when {
                    it.isFirstEmpty -> {
                        mHistoryList.clear()
                        recordHistoryAdapter.setList(mHistoryList)
                        refreshView()
                    }
                    it.isRefresh -> {
                        mHistoryList.clear()
                        // A null listData is treated as an empty page.
                        mHistoryList.addAll(it.listData ?: ArrayList())
                        recordHistoryAdapter.setList(mHistoryList)
                    }
                    else -> {
                        mHistoryList.addAll(it.listData ?: ArrayList())
                        recordHistoryAdapter.setList(mHistoryList)
                    }
                }
            } else if (it.isRefresh) {
                refreshView()
            } else {
                requireView().findViewById<SwipeRecyclerView>(R.id.rv_record_history).loadMoreError(0, it.errMessage)
            }
        }

        // i indexes adapter.data, which is the list last passed to setList.
        recordHistoryAdapter.setNbOnItemClickListener{ _, _, i ->
            openVideoPlayer(recordHistoryAdapter.data[i])
        }
    }

    private fun openVideoPlayer(entity:SearchTargetEntity){
        if(!ExtUtils.isNullString(entity.uri)){
            // URL is serverDomain + "/hiclouddisk" + uri, so domain D with uri /v/1.mp4 gives
            // D/hiclouddisk/v/1.mp4.
            val url = LeiaBoxEngine.getInstance().settingManager()
                .serverDomain + "/hiclouddisk" + entity.uri
            // When navigatorEngine is null nothing opens and no toast is shown.
            MiriRenPS.SDKConfig.navigatorEngine?.navigationToVideoPlayer(requireActivity(), -1, url, entity.tags, true)
        }else {
            ToastUtils.show(getString(R.string.no_video))
        }

    }

    override fun requestData() {
        mViewModel.getHistoryList(true)
    }

    override fun refreshView() {

    }


}
