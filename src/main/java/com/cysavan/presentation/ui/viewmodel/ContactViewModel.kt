/*
 * Loads the current account's contacts page by page, 20 at a time, and posts each page as a
 * ListDataUiState for a list screen. The field pageNo is shared across calls: a refresh resets it
 * to 0, and it advances only after a non-null response. Paging therefore depends on calls arriving
 * in order, one page after another.
 */
package com.cysavan.presentation.ui.viewmodel

import androidx.lifecycle.ViewModel

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.getApiService
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.net.model.ListDataUiState
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.publiclib.utils.liveData.EventMutableLiveData

import io.reactivex.disposables.CompositeDisposable

class ContactViewModel : ViewModel() {
    internal var contactListLiveData = EventMutableLiveData<ListDataUiState<ContactResponse>>()

    val contactList : EventMutableLiveData<ListDataUiState<ContactResponse>>
     get() = this.contactListLiveData

    private val compositeDisposable = CompositeDisposable()
    /**
     * Counts the pages loaded so far, which is also the index of the next page to request.
     */
    private var pageNo : Int = 0

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    fun getContactList(isRefresh:Boolean){
        // A refresh restarts at offset 0, so the first page is reloaded.
        if (isRefresh) pageNo = 0
        compositeDisposable.add(
            requestObservable(
                block = { getApiService().searchContact(MiriRenPS.currentNo,null,"0","",
                    (pageNo * 20).toString(), "20") },
                success = {
                    if (it != null) {
                        // Incremented before hasMore is computed, so total is compared with the
                        // number of items loaded so far. With a total of 45, the second page gives
                        // 45 > 40, so more remain; the third gives 45 > 60, so none do. A null
                        // body posts nothing and leaves pageNo unchanged.
                        pageNo++
                        contactListLiveData.postValue(ListDataUiState(
                            isSuccess = true, isRefresh = isRefresh,
                            isEmpty = it.isEmpty(),
                            hasMore = it.total > pageNo * 20,
                            isFirstEmpty = isRefresh && it.isEmpty(),
                            listData = it.items))
                    }
                },
                error ={
                    contactListLiveData.postValue(ListDataUiState(isSuccess = false, isRefresh = isRefresh, errMessage = it.errorMsg, listData = arrayListOf()))
                }
            )
        )
    }
}
