/*
 * Declares the Retrofit endpoints for the record service: token refresh, tag adding, target search
 * and a sliced file upload. A sliced upload is keyed by the file's md5: startUpload opens it,
 * frameUpload sends each slice as multipart parts, and then endUpload finishes it or cancelUpload
 * abandons it. Each method returns an unexecuted Call, so the caller chooses between synchronous
 * and asynchronous execution and handles failures itself.
 */
package com.cysavan.hileiaps.upload.net

import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.HistoryTarget
import com.cysavan.hileiaps.net.model.UploadEnd
import com.cysavan.hileiaps.net.model.UploadFrame
import com.cysavan.hileiaps.net.model.UploadResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface RecordApi {
    companion object{
        /**
         * This is the root passed to getApi by apiRecordService. Every path below starts with "/",
         * so Retrofit resolves it from the host root of this URL.
         */
        const val BASE_URL = "http://192.168.20.183:30177"
    }
    @FormUrlEncoded
    @POST("/sdk.refresh.token.do")
    fun refreshToken(@Field("token") token:String): Call<ApiResponse<String>>

    @FormUrlEncoded
    @POST("/hitag/sdk.tags.add.do")
    fun addTags(
        @Field("token") token: String,
        @Field("tags") tags: String,
        @Field("target") target: String

    ): Call<UploadResponse<Any>>

    /**
     * Every parameter is a non-null form field, so all fourteen are always sent, even when the
     * caller has nothing to filter by.
     */
    @FormUrlEncoded
    @POST("/hitag/sdk.target.search.do")
    fun searchTargetList(
        @Field("creater") creater: String,
        @Field("start") start: Int,
        @Field("count") count: Int,
        @Field("targetID") targetID: String,
        @Field("type") type: String,
        @Field("title")title:String,
        @Field("userData1") userData1: String,
        @Field("userData2") userData2: String,
        @Field("userData3") userData3: String,
        @Field("day") day: String,
        @Field("operation") operation: String,
        @Field("connector") connector: String,
        @Field("sortBy") sortBy: String,
        @Field("order") order: String

    ): Call<ApiResponse<HistoryTarget>>

    /**
     * Kotlin callers that leave out dirID send 1. The md5 given here is the key that the frame,
     * end and cancel calls must repeat.
     */
    @FormUrlEncoded
    @POST("/hiclouddisk/client.file.slice.upload.start.do")
    fun startUpload(
        @Field("md5") md5: String, @Field("size") size: Long,
        @Field("name") name: String,
        @Field("userID") userID: String, @Field("dirID") dirID: Int = 1
        ): Call<UploadResponse<UploadEnd>>

    /**
     * Each part is a raw RequestBody, so the caller sets every part's content type. The md5 part
     * must match the one passed to startUpload.
     */
    @Multipart
    @POST("/hiclouddisk/client.file.slice.upload.frame.do")
    fun frameUpload(
        @Part("md5") md5: RequestBody,
        @Part("pos") pos: RequestBody,
        @Part("size") size: RequestBody,
        @Part("mode") mode: RequestBody,
        @Part("data") data: RequestBody
    ): Call<UploadResponse<UploadFrame>>

    @FormUrlEncoded
    @POST("/hiclouddisk/client.file.slice.upload.end.do")
    fun endUpload(@Field("md5") md5: String): Call<UploadResponse<UploadEnd>>

    @FormUrlEncoded
    @POST("/hiclouddisk/client.file.slice.upload.cancel.do")
    fun cancelUpload(@Field("md5") md5: String): Call<UploadResponse<UploadEnd>>
}
