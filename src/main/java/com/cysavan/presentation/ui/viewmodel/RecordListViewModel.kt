/*
 * Keeps two paged lists for the UI: search targets fetched remotely through an RxJava request
 * helper, and locally stored upload records sliced into pages in memory. Each loader takes a
 * refresh flag that resets its page counter to 0. Each loader then posts a UI state object to its
 * own EventMutableLiveData, which callers read through the matching no-argument overload. Remote
 * requests are held in a CompositeDisposable until onCleared, and local reads run in
 * viewModelScope on the IO dispatcher. Deleting a record reloads the upload list from page 0.
 */
package com.cysavan.presentation.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.database.utils.RecordDataUtils
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.getApiService
import com.cysavan.hileiaps.net.model.ListDataUiState
import com.cysavan.hileiaps.net.model.PageDataUiState
import com.cysavan.hileiaps.net.model.SearchTargetEntity
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.publiclib.utils.liveData.EventMutableLiveData
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description get data list
 */
class RecordListViewModel : ViewModel() {
    /**
     * Receives one state per completed remote request, whether it succeeded or failed.
     */
    private var historyListLiveData = EventMutableLiveData<ListDataUiState<SearchTargetEntity>>()
    private var uploadListLiveData = EventMutableLiveData<PageDataUiState<RecordEntity>>()
    // 页面数量
    private var pageCount = 20
    /**
     * Zero-based; it advances only after a non-null successful response, so a failed or null
     * request loads the same page again next time.
     */
    private var currentHistoryPage = 0
    /**
     * Unlike the history counter, this one advances as soon as a load is requested, before any
     * data is read.
     */
    private var currentLocalPage = 0
    private val compositeDisposable = CompositeDisposable()

    /**
     * Disposes every remote request that getHistoryList added, so none outlives the ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()

    }

    fun getHistoryList(
        isRefresh: Boolean,
    ) {
        if (isRefresh) {
            currentHistoryPage = 0
        }
        compositeDisposable.add(
            requestObservable(
                {
                    // The offset is page times page size: on page 2 with 20 per page, offset "40"
                    // and limit "20" are sent, both as strings.
                    getApiService().searchTargetList(
                        MiriRenPS.currentNo,
                        (currentHistoryPage * pageCount).toString(),
                        pageCount.toString()
                    )
                },
                {
                    // A null response posts nothing and leaves the page counter unchanged.
                    it?.let {
                        // The counter is advanced before the hasMore check: with total 45, the
                        // first page gives 45 > 20 (more), and the third gives 45 > 60 (no more).
                        currentHistoryPage++
                        val isHasNextPage =
                            it.total > currentHistoryPage * pageCount
                        val listDataUiState = ListDataUiState(
                            isSuccess = true,
                            isRefresh = isRefresh,
                            isEmpty = it.isEmpty(),
                            hasMore = isHasNextPage,
                            isFirstEmpty = isRefresh && it.isEmpty(),
                            listData = it.items
                        )
                        historyListLiveData.postValue(listDataUiState)
                    }
                }, {
                    // A failure posts an empty list along with the error message; isRefresh tells
                    // the UI whether the first page failed.
                    val listDataUiState = ListDataUiState(
                        isSuccess = false,
                        errMessage = it.errorMsg,
                        isRefresh = isRefresh,
                        listData = arrayListOf<SearchTargetEntity>()
                    )
                    historyListLiveData.postValue(listDataUiState)
                }
            )
        )
    }

    fun getHistoryList(
    ): EventMutableLiveData<ListDataUiState<SearchTargetEntity>> {
        return historyListLiveData
    }

    fun getUploadList(
        isRefresh: Boolean
    ) {
        if (isRefresh) {
            currentLocalPage = 0
        }
        // Takes this call's page and advances the counter at once, so two quick calls ask for
        // consecutive pages.
        val page = currentLocalPage++

        viewModelScope.launch {
            // Written on the IO thread and read only after withContext returns, so the read always
            // sees the full list size.
            var totalSize = 0
            val uploadList: List<RecordEntity> = withContext(Dispatchers.IO) {
                // The whole upload list is read on every call; paging only slices it.
                val uploadList = RecordDataUtils.getUploadList()
                totalSize = uploadList.size
                DebugUtils.logI("getUploadList start:${uploadList.size}")
                // Page slice bounds. With pageCount 20 and page 1, start is 20 and end
                // is 39, so up to 20 items are taken; a 25-item list yields items 20–24, and a
                // list of 20 or fewer yields an empty page.
                val start = page * pageCount
                // index of the last item on this page
                val end = pageCount + start - 1
                if (uploadList.size > end) {
                    uploadList.subList(start, end + 1)
                } else if (uploadList.size > start) {
                    uploadList.subList(start, uploadList.size)
                } else {
                    arrayListOf()
                }
            }
            DebugUtils.logI("getUploadList end:${uploadList.size}")
            // With 45 records, page 1 gives 45 > 40 (more) and page 2 gives 45 > 60 (no more).
            withContext(Dispatchers.Main) {
                // The page advances even when the slice is empty; the page counter is taken and
                // advanced when the load is requested.
                val isHasNextPage =
                    totalSize > (page + 1) * pageCount
                val pageDataUiState = PageDataUiState(
                    isSuccess = true,
                    isRefresh = isRefresh,
                    isEmpty = uploadList.isEmpty(),
                    hasMore = isHasNextPage,
                    isFirstEmpty = isRefresh && uploadList.isEmpty(),
                    listData = uploadList.toMutableList()
                )
                uploadListLiveData.postValue(pageDataUiState)
            }

        }
    }

    fun getUploadList(): EventMutableLiveData<PageDataUiState<RecordEntity>> {
        return uploadListLiveData
    }

    fun deleteRecord(record: RecordEntity) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Runs on IO; the reload below starts only after the delete returns.
                RecordDataUtils.deleteByRecordId(record.id)
            }
            withContext(Dispatchers.Main) {
                // Reloads from page 0, so any pages loaded beyond the first must be fetched again.
                getUploadList(true)
            }
        }
    }

}
