/*
 * Backs a contact picker. filterContacts returns a debounced search stream that the caller
 * subscribes to. searchContactList and searchOrganizationList start their own requests and publish
 * results through two event LiveData, which the screen reads through the two getters. Contact
 * paging keeps its position in pageNo: it is reset on refresh and advanced after each successful
 * page of 20, so the screen should refresh first and then ask for further pages in order. Both
 * self-started requests are added to one CompositeDisposable, which is cleared with the ViewModel.
 */
package com.cysavan.presentation.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.net.model.ListDataUiState
import com.cysavan.hileiaps.net.model.OrganizationResponse
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.publiclib.utils.liveData.EventMutableLiveData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class SelectContactViewModel:ViewModel(){
    /**
     * Zero-based page index. A request asks for offset pageNo * 20 with a page size of 20.
     */
    private var pageNo: Int = 0
    private var contactListLiveData = EventMutableLiveData<ListDataUiState<ContactResponse>>()
    private var organizationListLiveData = EventMutableLiveData<ArrayList<OrganizationResponse>>()
    private val denounces: Long = 200
    /**
     * Holds the requests started by this class so onCleared can dispose them together.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * 联系人搜索
     *
     * @param [orgNo] 组织编号，仅在关键字为空时生效
     * @param [name] 搜索关键字
     */
    fun filterContacts(
        orgNo: String? = null,
        name: String
    ): Observable<ApiResponse<ApiPagerResponse<ArrayList<ContactResponse>>>> {
        var currentOrg: String? = null
        // The organization filter is sent only with an empty keyword and an orgNo that
        // ExtUtils.isNullString does not flag. In every other case orgNo goes out as null.
        if (name.isEmpty() && !ExtUtils.isNullString(orgNo)) {
            currentOrg = orgNo
        }
        //关键字防抖后再搜索
        return Observable.just(name).debounce(denounces, TimeUnit.MILLISECONDS)
            .switchMap { keyword ->
                apiService.searchContact(
                    MiriRenPS.currentNo,
                    "${MiriRenPS.conferenceId}",
                    keyword = keyword, start = "0", count = "20",
                    orgNo = currentOrg
                )
            }
    }

    /**
     * 联系人搜索
     *
     * @param [isRefresh] 是否是刷新
     */
    fun searchContactList(
        isRefresh: Boolean = true,
        orgNo: String? = null
    ) {
        // A refresh restarts from offset 0. A load-more keeps the page reached by the last
        // successful call.
        if (isRefresh) {
            // 刷新
            pageNo = 0
        }
        // The offset comes from the current page, for example pageNo 2 gives start "40".
        compositeDisposable.add(requestObservable({
            apiService.searchContact(
                MiriRenPS.currentNo,
                "${MiriRenPS.conferenceId}",
                keyword = "", start = "${pageNo * 20}", count = "20",
                orgNo = orgNo
            )
        }, {
            // A null result posts nothing and leaves pageNo unchanged.
            if (it != null) {
                // Incremented first, so pageNo * 20 on the next line is the end offset of the
                // page just fetched.
                pageNo++
                val canLoadMore = it.total > pageNo * 20
                // isFirstEmpty is set only when a refresh returns nothing. This lets the screen
                // tell an empty list apart from an empty extra page.
                val contactListUiState = ListDataUiState(
                    isSuccess = true,
                    listData = it.items,
                    isRefresh = isRefresh,
                    isEmpty = it.isEmpty(),
                    hasMore = canLoadMore,
                    isFirstEmpty = isRefresh && it.isEmpty()
                )
                //请求成功
                contactListLiveData.postValue(contactListUiState)
            }
        }, {
            //请求失败
            val listDataUiState = ListDataUiState(
                isSuccess = false,
                errMessage = it.errorMsg,
                isRefresh = isRefresh,
                listData = arrayListOf<ContactResponse>()
            )
            // On failure pageNo is not advanced, so a retry asks for the same offset. The empty
            // list plus isRefresh tells the screen which load failed.
            contactListLiveData.postValue(listDataUiState)
        }))
    }

    /**
     * 联系人列表
     * @return
     */
    fun getContactList(): EventMutableLiveData<ListDataUiState<ContactResponse>> {
        return contactListLiveData
    }

    /**
     * 搜索组织列表
     *
     */
    fun searchOrganizationList(
    ) {
        // Loads the organizations for the current number and conference.
        compositeDisposable.add(requestObservable({
            apiService.searchOrganization(
                MiriRenPS.currentNo,
                "${MiriRenPS.conferenceId}"
            )
        }, {
            // A null response, null items or an empty list all post an empty list, as does a
            // failure. The observer therefore receives a list in every outcome.
            if (it != null && it.items != null && it.items.isNotEmpty()) {

                organizationListLiveData.postValue(it.items)
            } else {
                organizationListLiveData.postValue(arrayListOf())
            }
        }, {
            organizationListLiveData.postValue(arrayListOf())
        }))
    }

    /**
     * 组织列表
     * @return
     */
    fun getOrganizationList(): EventMutableLiveData<ArrayList<OrganizationResponse>> {
        return organizationListLiveData
    }
}
