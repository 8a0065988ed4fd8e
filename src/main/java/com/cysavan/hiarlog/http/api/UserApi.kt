/*
 * Declares the Retrofit endpoint that posts a batch of tracked events and receives a wrapped
 * string result.
 */
package com.cysavan.hiarlog.http.api

import com.cysavan.hiarlog.http.BaseResponse
import com.cysavan.hiarlog.http.entity.EventAddEntity

import retrofit2.http.Body
import retrofit2.http.POST

interface UserApi {

    @POST("/report_event_tracking/add")
    suspend fun uploadEvent(@Body entity: EventAddEntity): BaseResponse<String>

    companion object {
        // A var, so the server root can be changed before an API instance is built.
        var BASE_URL = "https://192.168.20.184:30177"
    }
}
