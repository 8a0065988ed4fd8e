/*
 * Gives a contact search keyed by a single keyword. The keyword is wrapped in a one-item stream
 * and passed through a 200 ms debounce. switchMap then turns it into a search request for the
 * first 20 matches under MiriRenPS.currentNo, and the caller subscribes to get the response.
 */
package com.cysavan.presentation.ui.viewmodel

import androidx.core.util.Preconditions
import androidx.lifecycle.ViewModel
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SearchContactViewModel  : ViewModel() {

    /**
     * Debounce window, in milliseconds.
     */
    private val denounces: Long = 200
    /**
     * 联系人搜索
     *
     * @param [name] 搜索关键字
     */
    fun filterContacts(name: String): Observable<ApiResponse<ApiPagerResponse<ArrayList<ContactResponse>>>> {
        Preconditions.checkNotNull(name)
        //关键字防抖后再搜索
        return Observable.just(name).debounce(denounces, TimeUnit.MILLISECONDS)
            .switchMap { keyword ->
                apiService.searchContact(
                    MiriRenPS.currentNo,
                    keyword = keyword, start = "0", count = "20"
                )
            }
    }

}
