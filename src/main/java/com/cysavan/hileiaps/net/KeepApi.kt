/*
 * Declares a Retrofit interface of POST endpoints that identify the caller by employee number and,
 * for conference calls, by an id string. Each returns an RxJava Observable of an ApiResponse
 * wrapper. Most values go into the URL query string even though the method is POST; only
 * postDeviceInfo sends a form-encoded body. The interface holds no state and requires no order of
 * calls.
 */
package com.cysavan.hileiaps.net

import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ConfigurationResponse
import com.cysavan.hileiaps.net.model.ScheduleItem
import com.cysavan.hileiaps.net.model.SniffResponse
import com.cysavan.hileiaps.net.model.StateResponse

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface KeepApi {
    companion object {
        /**
         * Root URL for this interface. It uses the same port as UserApi.BASE_URL but a different
         * host, so the two interfaces can reach different servers.
         */
        const val BASE_URL = "http://192.168.20.11:30177"
    }


    @POST("/sdk.leia.ps.configuration.list.do")
    fun getConfiguration(): Observable<ApiResponse<ArrayList<ConfigurationResponse>>>

    @POST("/sdk.leia.account.keep.do")
    fun keepAccount(@Query("employeeNo") employeeNo: String): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.conference.sniff.do")
    fun sniffConference(
        @Query("employeeNo") employeeNo: String
    ): Observable<ApiResponse<SniffResponse?>>

    @POST("/sdk.leia.ps.conference.keep.do")
    fun keepConference(
        @Query("employeeNo") employeeNo: String,
        @Query("id") id: String
    ): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.conference.state.do")
    fun checkConferenceState(
        @Query("id") id: String,
        @Query("employeeNo") employeeNo: String
    ): Observable<ApiResponse<StateResponse?>>

    @FormUrlEncoded
    @POST("/sdk.system.client.info.put.do")
    fun postDeviceInfo(
        @Field("sdkVersion") sdkVersion: String,
        @Field("os") os: String,
        @Field("osVersion") osVersion: String,
        @Field("model") model: String,
        @Field("latitude") latitude: String? = null,
        @Field("longitude") longitude: String? = null,
        @Field("no") no: String? = null,
        @Field("name") name: String? = null,

        @Field("netDelay") netDelay: Int = 0,
        @Field("netType") netType: String? = null,
        @Field("batteryLevel") batteryLevel: Int = 0,
        @Field("memory") memory: Long = 0,
        @Field("memoryFree") memoryFree: Long = 0,
        @Field("storage") storage: Long = 0,
        @Field("storageFree") storageFree: Long = 0,
        @Field("batteryTemperature") batteryTemperature: String? = null,
        @Field("timezone") timezone: String? = null,
        @Field("buildID") buildID: String? = null,
        @Field("buildName") buildName: String? = null,
        @Field("appVersion") appVersion: String? = null
    ): Observable<ApiResponse<Any>>

    /**
     * The reply nests the item list inside a pager wrapper, which in turn sits inside ApiResponse.
     */
    @POST("/sdk.leia.ps.schedule.last.updated.items")
    fun scheduleLastUpdated(
        @Query("no") no: String, @Query("count") count: Int, @Query("lastUpdateTick") lastUpdateTick: Long
    ): Observable<ApiResponse<ApiPagerResponse<ArrayList<ScheduleItem>>>>
}
