/*
 * Declares the Retrofit interface for account binding, user and contact lookup, conference
 * lifecycle, organisation lookup, target search and tagging, and inherits every schedule endpoint
 * from ScheduleApi. Binding, target search and tag calls use @FormUrlEncoded bodies; the rest pass
 * values as URL query parameters. Several methods default useAppServiceEntry to 1, which Kotlin
 * callers get filled in at the call site. checkConferenceState and sniffConference repeat
 * KeepApi's declarations. postDeviceInfo sends KeepApi's fields as query parameters and has no
 * appVersion.
 */
package com.cysavan.hileiaps.net

import com.cysavan.hileiaps.net.model.AccountResponse
import com.cysavan.hileiaps.net.model.AddMemberResponse
import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.BindResponse
import com.cysavan.hileiaps.net.model.CheckConferenceResponse
import com.cysavan.hileiaps.net.model.ConferenceRes
import com.cysavan.hileiaps.net.model.ConferenceResponse
import com.cysavan.hileiaps.net.model.ConfigurationCallResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.net.model.InfoListResponse
import com.cysavan.hileiaps.net.model.OrganizationListResponse
import com.cysavan.hileiaps.net.model.SearchTargetEntity
import com.cysavan.hileiaps.net.model.SniffResponse
import com.cysavan.hileiaps.net.model.StateResponse

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi: ScheduleApi {

    companion object {
        /**
         * Root URL on the same port as KeepApi.BASE_URL but a different host.
         */
        const val BASE_URL = "http://192.168.20.183:30177"
    }

    /**
     * The token goes in the form body. useAppServiceEntry defaults to 1 and is always sent,
     * because an Int value is never null.
     */
    @FormUrlEncoded
    @POST("/sdk.leia.ps.bind.by.token.do")
    fun bindByToken(
        @Field("token") token: String,
        @Field("useAppServiceEntry") useAppServiceEntry: Int = 1
    ): Observable<ApiResponse<BindResponse>>

    /**
     * user and password go in a form body rather than the query string, so they do not appear in
     * the request URL.
     */
    @FormUrlEncoded
    @POST("/sdk.leia.ps.bind.by.user.password.do")
    fun bindByPassword(
        @Field("user") user: String, @Field("password") password: String,
        @Field("useAppServiceEntry") useAppServiceEntry: Int = 1
    ): Observable<ApiResponse<BindResponse>>

    @POST("/sdk.configuration.get.do")
    fun getConfigurationCall(): Observable<ApiResponse<ConfigurationCallResponse>>

    @POST("/sdk.leia.ps.conference.detail.do")
    fun getConferenceDetail(
        @Query("id") id: String
    ): Observable<ApiResponse<ConferenceRes>>

    @POST("/sdk.leia.ps.users.info.get.do")
    fun getInfoList(
        @Query("nos") nos: String, @Query("useAppServiceEntry") useAppServiceEntry: Int = 1
    ): Observable<ApiResponse<InfoListResponse>>

    @POST("/sdk.leia.ps.user.info.get.do")
    fun getInfo(
        @Query("no") no: String, @Query("useAppServiceEntry") useAppServiceEntry: Int = 1
    ): Observable<ApiResponse<ContactResponse>>

    @POST("/sdk.leia.ps.conference.my.ongoing.get.do")
    fun checkOnGoing(
        @Query("employeeNo") employeeNo: String
    ): Observable<ApiResponse<CheckConferenceResponse>>

    @POST("/sdk.leia.account.apply.do")
    fun applyAccount(
        @Query("employeeNo") employeeNo: String, @Query("employeeName") employeeName: String
    ): Observable<ApiResponse<AccountResponse?>>

    @POST("/sdk.leia.account.free.do")
    fun freeAccount(@Query("employeeNo") employeeNo: String): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.conference.apply.do")
    fun applyConference(
        @Query("employeeNo") employeeNo: String,
        @Query("name") name: String,
        @Query("userData1") userData1: String,
        @Query("userData2") userData2: String,
        @Query("userData3") userData3: String,
        @Query("autoAnswer") autoAnswer: String,
        @Query("resolution") resolution: Int,
        @Query("scheduleCode") scheduleCode: String? = null
    ): Observable<ApiResponse<ConferenceResponse>>

    @POST("/sdk.leia.ps.conference.free.do")
    fun freeConference(
        @Query("id") id: String, @Query("employeeNo") employeeNo: String
    ): Observable<ApiResponse<Any>>

    /**
     * Besides id and employeeNo, this call needs a name and an Int reason, which freeConference
     * does not take.
     */
    @POST("/sdk.leia.ps.conference.cancel.do")
    fun cancelConference(
        @Query("id") id: String,
        @Query("employeeNo") employeeNo: String,
        @Query("name") name: String,
        @Query("reason") reason: Int
    ): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.conference.state.do")
    fun checkConferenceState(
        @Query("id") id: String,
        @Query("employeeNo") employeeNo: String
    ): Observable<ApiResponse<StateResponse?>>

    @POST("/sdk.leia.ps.conference.enter.do")
    fun enterConference(
        @Query("employeeNo") employeeNo: String,
        @Query("name") name: String,
        @Query("id") id: String
    ): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.conference.exit.do")
    fun exitConference(
        @Query("employeeNo") employeeNo: String, @Query("id") id: String
    ): Observable<ApiResponse<Any>>

    /**
     * channelID, groupID and channelKey default to null and are then omitted, so a call given only
     * id and employeeNo sends just those two keys.
     */
    @POST("/sdk.leia.ps.conference.leia.start.do")
    fun startConference(
        @Query("id") id: String,
        @Query("employeeNo") employeeNo: String,
        @Query("channelID") channelID: String? = null,
        @Query("groupID") groupID: String? = null,
        @Query("channelKey") channelKey: String? = null
    ): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.conference.leia.stop.do")
    fun stopConference(
        @Query("id") id: String, @Query("employeeNo") employeeNo: String
    ): Observable<ApiResponse<Any>>

    /**
     * Every paging and filter value has a string default: start "0", count "20", type and mode
     * "0", and empty no and keyword. Null conferenceID and orgNo are dropped, but empty strings
     * are still sent as keys with no value, for example "keyword=".
     */
    @POST("/sdk.leia.ps.contact.search.do")
    fun searchContact(
        @Query("no") no: String = "",
        @Query("conferenceID") conferenceID: String? = null,
        @Query("type") type: String = "0",
        @Query("keyword") keyword: String = "",
        @Query("start") start: String = "0",
        @Query("count") count: String = "20",
        @Query("mode") mode: String = "0",
        @Query("orgNo") orgNo: String? = null,
        @Query("useAppServiceEntry") useAppServiceEntry: Int = 1
    ): Observable<ApiResponse<ApiPagerResponse<ArrayList<ContactResponse>>>>

    @POST("/sdk.leia.ps.organization.get.do")
    fun searchOrganization(
        @Query("no") no: String = "",
        @Query("conferenceID") conferenceID: String? = null,
        @Query("useAppServiceEntry") useAppServiceEntry: Int = 1
    ): Observable<ApiResponse<OrganizationListResponse>>

    /**
     * memberNos and members are two separate string values sent side by side in the query. The
     * reply is an AddMemberResponse.
     */
    @POST("/sdk.leia.ps.conference.members.add.do")
    fun inviteMembers(
        @Query("id") id: String,
        @Query("employeeNo") employeeNo: String,
        @Query("memberNos") memberNos: String,
        @Query("members") members: String
    ): Observable<ApiResponse<AddMemberResponse>>

    /**
     * The path starts with a slash, so it resolves from the host root and ignores any path in the
     * base URL. start and count are form fields with string defaults "0" and "20".
     */
    @FormUrlEncoded
    @POST("/hitag/sdk.target.search.do")
    fun searchTargetList(
        @Field("creater") creater: String = "",
        @Field("start") start: String = "0",
        @Field("count") count: String = "20"
    ): Observable<ApiResponse<ApiPagerResponse<ArrayList<SearchTargetEntity>>>>

    /**
     * token, tags and target all go in the form body and have no defaults, so callers must supply
     * all three.
     */
    @FormUrlEncoded
    @POST("/hitag/sdk.tags.add.do")
    fun addTags(
        @Field("token") token: String,
        @Field("tags") tags: String,
        @Field("target") target: String
    ): Observable<ApiResponse<Any>>

    /**
     * Joins by code rather than by id and returns the same ConferenceRes type as
     * getConferenceDetail.
     */
    @POST("/sdk.leia.ps.conference.member.add.by.code.do")
    fun joinConference(
        @Query("code") code: String,
        @Query("employeeNo") employeeNo: String,
        @Query("name") name: String
    ): Observable<ApiResponse<ConferenceRes>>

    @POST("/sdk.leia.ps.conference.sniff.do")
    fun sniffConference(
        @Query("employeeNo") employeeNo: String
    ): Observable<ApiResponse<SniffResponse?>>

    @POST("/sdk.system.client.info.put.do")
    fun postDeviceInfo(
        @Query("sdkVersion") sdkVersion: String,
        @Query("os") os: String,
        @Query("osVersion") osVersion: String,
        @Query("model") model: String,
        @Query("latitude") latitude: String? = null,
        @Query("longitude") longitude: String? = null,
        @Query("no") no: String? = null,
        @Query("name") name: String? = null,

        @Query("netDelay") netDelay: Int = 0,
        @Query("netType") netType: String? = null,
        @Query("batteryLevel") batteryLevel: Int = 0,
        @Query("memory") memory: Long = 0,
        @Query("memoryFree") memoryFree: Long = 0,
        @Query("storage") storage: Long = 0,
        @Query("storageFree") storageFree: Long = 0,
        @Query("batteryTemperature") batteryTemperature: String? = null,
        @Query("timezone") timezone: String? = null,
        @Query("buildID") buildID: String? = null,
        @Query("buildName") buildName: String? = null
    ): Observable<ApiResponse<Any>>
}
