/*
 * Shows a paged list of records waiting to upload, fed by the view model's upload-list LiveData.
 * Pull-to-refresh reloads from the first page and the list footer fetches the next page. The
 * observer in initListener rebuilds mUploadList and hands it to the adapter. uploadEvent patches
 * rows by id as progress events arrive. Tapping a row loads that record's marks on the IO
 * dispatcher and then opens the video player on the main thread.
 */
package com.cysavan.presentation.ui.fragment

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.database.utils.RecordDataUtils
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.UploadEventEntity
import com.cysavan.hileiaps.net.model.MarkEntity
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.presentation.extensions.setNbOnItemClickListener
import com.cysavan.presentation.ui.adapter.record.RecordUploadAdapter
import com.cysavan.presentation.ui.base.BaseLazyFragment
import com.cysavan.presentation.ui.base.init
import com.cysavan.presentation.ui.base.initFooter
import com.cysavan.presentation.ui.viewmodel.RecordListViewModel
import com.cysavan.presentation.ui.widget.DefineLoadMoreView
import com.cysavan.presentation.ui.widget.recyclerviewhelper.VerticalLayoutManager
import com.cysavan.publiclib.toast.ToastUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordUploadFragment : BaseLazyFragment() {
    private val mViewModel: RecordListViewModel by viewModels()
    /**
     * Mirrors what the adapter shows. uploadEvent ignores events while it is empty, and removes
     * finished records from it and from the adapter together.
     */
    private val mUploadList = mutableListOf<RecordEntity>()

    private var footView: DefineLoadMoreView? = null

    private val recordUploadAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RecordUploadAdapter()
    }

    companion object {
        fun newInstance(): RecordUploadFragment {
            return RecordUploadFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnHandleBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_upload
    }

    override fun initView() {
        val mVideoRecyclerView = requireView().findViewById<SwipeRecyclerView>(R.id.rv_record_upload)
        // initFooter returns the footer view. Its load-more callback passes false, so the view
        // model fetches a further page instead of restarting from the first.
        footView = mVideoRecyclerView.init(VerticalLayoutManager(requireActivity()), recordUploadAdapter).initFooter {
            mViewModel.getUploadList(false)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh_upload)
            ?.init {
                mViewModel.getUploadList(true)
            }
    }

    /**
     * 上传状态
     * @param event UploadEventEntity
     */
    fun uploadEvent(event: UploadEventEntity){
        if (mUploadList.isEmpty()){ // 在上传页面没有数据也没有正在上传的数据，就不更新
            return
        }
        // Rows are matched by id equality. An event for a record not in the loaded pages gives -1
        // and is dropped.
        val position = recordUploadAdapter.data.indexOfFirst {
            it.id.equals(event.uploadId)
        }
        if (position != -1){
            val entity = recordUploadAdapter.data[position]
            entity.uploadedBytes = event.uploadBytes
            entity.uploadStatus = event.uploadStatus
            // Status 1 or 3 redraws the row in place with the new byte count. Status 2 removes the
            // row. Any other status changes the entity's fields without notifying the adapter, so
            // the row shows them only when it is next bound.
            if (event.uploadStatus == 1
                || event.uploadStatus == 3
            ) {
                recordUploadAdapter.setData(position, entity)
            } else if (event.uploadStatus == 2) {
               recordUploadAdapter.remove(entity)
               mUploadList.remove(entity)
            }
        }
    }

    fun updateList(){
        mViewModel.getUploadList(true)
    }

    override fun initListener() {
        mViewModel.getUploadList().observe(this){ it ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh_upload).isRefreshing = false
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_record_upload)
                .loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess){
                // An empty first page clears the list so that rows from an earlier load do not
                // remain on screen.
                if (it.isFirstEmpty){
                    mUploadList.clear()
                    recordUploadAdapter.setList(mUploadList)

                    refreshView()
                }else{
                    if (it.isRefresh){
                        mUploadList.clear()
                        it.listData?.let { it1 -> mUploadList.addAll(it1) }
                        recordUploadAdapter.setList(mUploadList)
                    }else{
                        // Load more appends the new page to mUploadList, then passes the whole
                        // list to the adapter again.
                        it.listData?.let { it1 -> mUploadList.addAll(it1) }
                        recordUploadAdapter.setList(mUploadList)
                    }
                }
            }else{
                // A failed refresh keeps the current rows. A failed load more shows the error
                // message in the footer with code 0.
                if (it.isRefresh){

                    refreshView()
                }else{
                    requireView().findViewById<SwipeRecyclerView>(R.id.rv_record_upload)
                        .loadMoreError(0, it.errMessage)
                }
            }
        }

        recordUploadAdapter.setNbOnItemClickListener { _, _, position ->
            openVideoPlayer(recordUploadAdapter.data[position])
        }
    }

    private fun openVideoPlayer(record:RecordEntity){
        // A record with no local video path shows a toast instead of opening the player.
        if (!ExtUtils.isNullString(record.localVideoFilePath)){
            lifecycleScope.launch {
                val markDbList = withContext(Dispatchers.IO) {
                    RecordDataUtils.queryMarkListByRecordId(record.id)
                }
                val markList:MutableList<MarkEntity> = mutableListOf()
                markDbList.forEach {
                    // Each stored mark maps one-to-one, in query order, to a MarkEntity, with tick
                    // turned into a string.
                    markList.add(MarkEntity(it.id, it.type, it.title, it.description, it.creater, it.createrName, it.clientTime, it.tick.toString(), it.meta, it.token))
                }
                withContext(Dispatchers.Main){
                    // If navigatorEngine is null, nothing opens.
                    MiriRenPS.getSDKConfig().navigatorEngine?.navigationToVideoPlayer(requireActivity(),
                        record.id, record.localVideoFilePath, ArrayList(markList), false)
                }
            }
        }else{
            ToastUtils.show(getString(R.string.no_video))
        }
    }

    /**
     * The lazy-load hook loads the first page.
     */
    override fun requestData() {
        mViewModel.getUploadList(true)
    }

    override fun refreshView() {

    }
}
