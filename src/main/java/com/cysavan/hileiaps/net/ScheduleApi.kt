/*
 * Declares Retrofit POST endpoints that create, read, change and delete schedules and their
 * members and materials. None of them sends a request body, so every argument, including title,
 * description and material data, is URL-encoded into the query string. Each call addresses a
 * schedule by an Int id plus the caller's no string, except create, recent items and largest tick,
 * which take no id. UserApi extends this interface, so a UserApi instance exposes all of these
 * calls too.
 */
package com.cysavan.hileiaps.net

import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.LargestTickResponse
import com.cysavan.hileiaps.net.model.ScheduleAddMembersResponse
import com.cysavan.hileiaps.net.model.ScheduleAddResponse
import com.cysavan.hileiaps.net.model.ScheduleCreateResponse
import com.cysavan.hileiaps.net.model.ScheduleDetailResponse
import com.cysavan.hileiaps.net.model.ScheduleItem

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.POST
import retrofit2.http.Query

interface ScheduleApi {

    /**
     * members travels as one string value. startTime is text while scheduledTime is an Int. The
     * reply is typed ScheduleCreateResponse rather than Any.
     */
    @POST("/sdk.leia.ps.schedule.create.do")
    fun scheduleCreate(
        @Query("type") type: String,
        @Query("title") title: String,
        @Query("description") description: String,
        @Query("startTime") startTime: String,
        @Query("scheduledTime") scheduledTime: Int,
        @Query("creater") creater: String,
        @Query("createrName") createrName: String,
        @Query("members") members: String
    ): Observable<ApiResponse<ScheduleCreateResponse>>

    /**
     * Unlike create, update takes the schedule id and the caller's no and has no creator or
     * members arguments. Its reply body is typed Any.
     */
    @POST("/sdk.leia.ps.schedule.update.do")
    fun scheduleUpdate(
        @Query("type") type: String,
        @Query("title") title: String,
        @Query("description") description: String,
        @Query("startTime") startTime: String,
        @Query("scheduledTime") scheduledTime: Int,
        @Query("id") id: Int,
        @Query("no") no: String
    ): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.schedule.detail.get.do")
    fun scheduleDetail(
        @Query("id") id: Int,
        @Query("no") no: String
    ): Observable<ApiResponse<ScheduleDetailResponse>>

    @POST("/sdk.leia.ps.schedule.recent.items.do")
    fun scheduleRecentItems(
        @Query("no") no: String, @Query("count") count: Int
    ): Observable<ApiResponse<ApiPagerResponse<ArrayList<ScheduleItem>>>>


    @POST("/sdk.leia.ps.schedule.largest.tick.do")
    fun scheduleLargestTick(
        @Query("no") no: String
    ): Observable<ApiResponse<LargestTickResponse>>

    /**
     * Adds one member by memberID and memberName. scheduleAddMembers below instead takes a single
     * members string and returns a list of ScheduleAddMembersResponse.
     */
    @POST("/sdk.leia.ps.schedule.member.add.do")
    fun scheduleAddMember(
        @Query("id") id: Int,
        @Query("no") no: String,
        @Query("memberID") memberID: String,
        @Query("memberName") memberName: String
    ): Observable<ApiResponse<ScheduleAddResponse>>

    @POST("/sdk.leia.ps.schedule.members.add.do")
    fun scheduleAddMembers(
        @Query("id") id: Int,
        @Query("no") no: String,
        @Query("members") members: String
    ): Observable<ApiResponse<ArrayList<ScheduleAddMembersResponse>>>

    @POST("/sdk.leia.ps.schedule.member.delete.do")
    fun scheduleDeleteMember(
        @Query("id") id: Int,
        @Query("no") no: String,
        @Query("memberID") memberID: String
    ): Observable<ApiResponse<Any>>

    /**
     * data is sent in the query string, not a body, so a large payload produces a correspondingly
     * long request URL.
     */
    @POST("/sdk.leia.ps.schedule.material.add.do")
    fun scheduleAddMaterial(
        @Query("id") id: Int,
        @Query("no") no: String,
        @Query("storageType") storageType: String,
        @Query("title") title: String,
        @Query("data") data: String
    ): Observable<ApiResponse<ScheduleAddResponse>>

    @POST("/sdk.leia.ps.schedule.material.delete.do")
    fun scheduleDeleteMaterial(
        @Query("id") id: Int,
        @Query("no") no: String
    ): Observable<ApiResponse<Any>>

    /**
     * Start, finish, accept, decline and delete share the same id/no query shape and an Any reply;
     * they differ only in path.
     */
    @POST("/sdk.leia.ps.schedule.start.do")
    fun scheduleStart(
        @Query("id") id: Int,
        @Query("no") no: String
    ): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.schedule.finish.do")
    fun scheduleFinish(
        @Query("id") id: Int,
        @Query("no") no: String
    ): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.schedule.accept.do")
    fun scheduleAccept(
        @Query("id") id: Int,
        @Query("no") no: String
    ): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.schedule.decline.do")
    fun scheduleDecline(
        @Query("id") id: Int,
        @Query("no") no: String
    ): Observable<ApiResponse<Any>>

    @POST("/sdk.leia.ps.schedule.delete.do")
    fun scheduleDelete(
        @Query("id") id: Int,
        @Query("no") no: String
    ): Observable<ApiResponse<Any>>
}
