package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

/** The server requests of BaseSDK, each the request object of its name. */
internal object ConferenceUtils {
    fun getConfigurationCall() = ConfigurationCallRequest()

    fun checkInfo() = CheckInfoCall()

    fun checkScheduleLargestTick() = CheckScheduleLargestTickCall()

    fun checkSelfInConference(deviceId: Ref.ObjectRef<String>) = CheckSelfInConferenceRequest(deviceId)()

    fun detailConference(conferenceId: String) = ConferenceDetailRequest(conferenceId)()

    /** The detail of the conference the SDK has just started in its channel. */
    fun startedBase(conferenceId: String) = ConferenceDetailRequest(conferenceId)()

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
