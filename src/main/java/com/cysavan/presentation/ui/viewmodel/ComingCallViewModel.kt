/*
 * Fetches contact details from the API either for one number or for a batch of callers, and
 * publishes each outcome as an UpdateUiState through one of two exposed live-data holders.
 * Observers subscribe to avatar or avatarList, then call getAvatar or getAvatarList. Each
 * request's subscription goes into a shared CompositeDisposable, which onCleared disposes.
 */
package com.cysavan.presentation.ui.viewmodel

import androidx.lifecycle.ViewModel

import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.manager.data.UpdateUiState
import com.cysavan.hileiaps.net.api.getApiService
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.net.model.InfoListResponse
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.hileiaps.utils.requestObservable
import com.cysavan.publiclib.utils.liveData.EventMutableLiveData

import io.reactivex.disposables.CompositeDisposable

class ComingCallViewModel : ViewModel() {
    private var avatarLiveData = EventMutableLiveData<UpdateUiState<ContactResponse>>()
    val avatar :EventMutableLiveData<UpdateUiState<ContactResponse>>
     get() = this.avatarLiveData

    private var avatarListLiveData = EventMutableLiveData<UpdateUiState<InfoListResponse>>()
    val avatarList :EventMutableLiveData<UpdateUiState<InfoListResponse>>
        get() = this.avatarListLiveData
    /**
     * Holds every request subscription so that they can all be disposed together when the view
     * model is cleared.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // After dispose, any later add to this container disposes the new subscription at once, so
        // no request can be started once the view model is cleared.
        compositeDisposable.dispose()
    }

    fun getAvatar(no:String){
        compositeDisposable.add(
            requestObservable(
                block = { getApiService().getInfo(no) },
                success = { it->
                    if (it != null) {
                        avatarLiveData.postValue(UpdateUiState(isSuccess = true, data = it))
                    } else {
                        // A null body still counts as success: a ContactResponse built only from
                        // the queried number is posted, so observers always get non-null data.
                        avatarLiveData.postValue(UpdateUiState(isSuccess = true, data = ContactResponse(no)))
                    }
                },
                error = {
                    avatarLiveData.postValue(UpdateUiState(isSuccess = false, errorMSg = it.errorMsg))
                }
            )
        )
    }

    fun getAvatarList(array:ArrayList<Caller>){
        // An empty caller list sends no request and posts nothing, so observers get no update at
        // all.
        if (array.isNotEmpty()) {
            val users = array.map { c -> c.userID }
            // All caller user IDs are joined into one string, so the whole list is fetched with a
            // single request.
            val nos = StringUtils.connectString(users)
            compositeDisposable.add(
                requestObservable(
                    block = { getApiService().getInfoList(nos) },
                    success = {
                        if (it != null) {
                            avatarListLiveData.postValue(UpdateUiState(isSuccess = true, data = it))
                        } else {
                            // As with getAvatar, a null body becomes an empty InfoListResponse
                            // rather than a failure.
                            avatarListLiveData.postValue(UpdateUiState(isSuccess = true, data = InfoListResponse()))
                        }
                    },
                    error = {
                        avatarListLiveData.postValue(
                            UpdateUiState(
                                isSuccess = false,
                                errorMSg = it.errorMsg
                            )
                        )
                    }
                )
            )
        }
    }
}
