package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.net.api.AppException
import com.cysavan.hileiaps.net.api.ExceptionHandle
import com.cysavan.hileiaps.net.model.ConferenceRes
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.internal.Ref

/** The server requests of BaseSDK, each the request object of its name. */
internal object ConferenceUtils {
    fun getConfigurationCall() = ConfigurationCallRequest()

    fun checkInfo() = CheckInfoCall()

    fun checkScheduleLargestTick() = CheckScheduleLargestTickCall()

    fun checkSelfInConference(deviceId: Ref.ObjectRef<String>) = CheckSelfInConferenceRequest(deviceId)()

    fun detailConference(conferenceId: String) = ConferenceDetailRequest(conferenceId)()

    /**
     * A join by code has launched its talk: the start of the conference is sent (the join then
     * talks, StateMachineInviteSuccess/Failure) and the conference's detail answered.
     */
    fun startedBase(conferenceId: String): Observable<ApiResponse<ConferenceRes>> =
        StateMachineInviteRequest(MiriRenPSManager.CONFERENCE_CONFIG)()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (it.isSuccess) StateMachineInviteSuccess(it.data) else StateMachineInviteFailure(AppException(it.retCode, it.comment)) }
            .doOnError { StateMachineInviteFailure(ExceptionHandle.handleException(it)) }
            .flatMap { ConferenceDetailRequest(conferenceId)() }

    fun joinBaseConference(conferenceCode: String) = JoinBaseConferenceRequest(conferenceCode)()

    /** The current user's contacts (the server's contact search without keyword). */
    fun getContactList(): Observable<ApiResponse<ArrayList<ContactResponse>>> =
        apiService.searchContact(no = MiriRenPS.getCurrentNo()).map {
            ApiResponse(it.retCode, it.comment, it.data?.items ?: arrayListOf(), it.tick)
        }
}

/** Binds the user by password or token: keeps the token the server gives and answers the bound user. */
internal object PSAuthModelRequest {
    fun bindPassword(user: String, password: String) = asContact(BindByPasswordCall(user, password)())

    fun bindToken(token: String) = asContact(BindTokenCall(token)())

    private fun asContact(call: Observable<ApiResponse<com.cysavan.hileiaps.net.model.BindResponse>>) =
        call.map {
            val data = it.data?.let { d ->
                MiriRenPS.instance.setToken(d.token)
                ContactResponse(d.no, d.comment, avatar = d.avatar, name = d.name, bgColor = d.bgColor)
            }
            ApiResponse<ContactResponse?>(it.retCode, it.comment, data, it.tick)
        }
}
