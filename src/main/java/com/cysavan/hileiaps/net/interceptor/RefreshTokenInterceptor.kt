/*
 * Handles a 401 retCode that arrives inside an HTTP 200 JSON body by refreshing the stored access
 * token and replaying the request once, with an access_token query parameter and a user-agent
 * header. Logout URLs pass straight through. Both intercept and synchronizationRefreshToken are
 * @Synchronized on the same instance, so calls through one interceptor run one at a time and the
 * token in SpUtil is read and written under that lock. Whether a refresh happens depends on
 * StringUtils.compareTo of the stored refreshTokenTime against the current millisecond time
 * string; otherwise the request is replayed with the token already stored.
 */
package com.cysavan.hileiaps.net.interceptor

import android.text.TextUtils
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.upload.net.apiRecordService
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.utils.GsonUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.SpUtil
import com.cysavan.publiclib.utils.StringUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 返回token过期的处理
 */
class RefreshTokenInterceptor : Interceptor {

    @Synchronized
    @Throws(IOException::class)
    fun synchronizationRefreshToken(): ApiResponse<String>? {
        // Blocks on the refresh call using the current access token; an IOException here
        // propagates out of intercept.
        val response = apiRecordService.refreshToken(SpUtil.getInstance(LeiaBoxUtils.getContext()).accessToken).execute().body()
        // Only retCode 0 with non-null data overwrites the stored token; otherwise it is kept, and
        // the response is returned either way for the caller to check.
        if (response!= null && response.retCode == 0) {
            if (response.data!= null){
                SpUtil.getInstance(LeiaBoxUtils.getContext()).accessToken = response.data
            }
        }
        return response
    }

    @Synchronized
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request? = null

        val oldRequest = chain.request()

        // The request always goes out first, so a 401 costs a second round trip for the replay.
        val response = chain.proceed(oldRequest)
        if (oldRequest.url.toString().contains("logout")){
            return response
        }

        if (response.code == 200) {
            // The !! assumes every 200 response carries a body.
            val responseBodyString = RefreshTokenResponse.getResponseBody(response.body!!)

            DebugUtils.loge("responseBodyString-->$responseBodyString", 1)

            val apiResponse : ApiResponse<*>? = GsonUtils.fromJson<ApiResponse<*>>(responseBodyString, ApiResponse::class.java)

            // A null parse result returns the original response unchanged.
            if (apiResponse == null) return response

            if (apiResponse.retCode == 401){

                // Without a stored refreshTokenTime there is neither refresh nor replay, and the
                // 401 response goes back as is.
                if (TextUtils.isEmpty(SpUtil.getInstance(LeiaBoxUtils.getContext()).refreshTokenTime)) {
                    return response
                }
                //判断该次是否已经刷新token
                if (StringUtils.compareTo(SpUtil.getInstance(LeiaBoxUtils.getContext()).refreshTokenTime, System.currentTimeMillis().toString())== -1) {
                    DebugUtils.logI("刷新token" + System.currentTimeMillis(), 1)
                    val refreshTokenResponse = synchronizationRefreshToken()
                    if (refreshTokenResponse != null&& refreshTokenResponse.retCode == 0) {
                        DebugUtils.logI("token-->refreshed", 1)

                        request = oldRequest
                        request = addParam(addHeader(request))


                        return chain.proceed(request)

                    } else {
                        // A failed refresh returns the original 401 response rather than
                        // replaying.
                        return response
                    }
                } else {
                    DebugUtils.logI("已经刷新token", 1)

                    // Replays with whatever token is stored now, without calling the refresh
                    // endpoint.
                    request = oldRequest
                    request = addParam(addHeader(request))
                    return chain.proceed(request)
                }
            }
        }


        return response
    }

    private fun addParam(oldRequest: Request): Request {
        if (oldRequest.url.toString().contains("logout")){
            return oldRequest
        }

        val token = SpUtil.getInstance(LeiaBoxUtils.getContext()).accessToken

        DebugUtils.loge("token-->added", 1)


        // setEncodedQueryParameter replaces any existing access_token and inserts the token
        // without further encoding.
        val builder = oldRequest.url.newBuilder().setEncodedQueryParameter("access_token", token)

        val method = oldRequest.method

        // Method and body are carried over so the replay matches the original call apart from the
        // URL.
        val authorizedUrlBuilder = oldRequest.newBuilder()
                .method(method, oldRequest.body)

        return authorizedUrlBuilder.url(builder.build()).build()
    }

    private fun addHeader(oldRequest: Request): Request {
        val builder = oldRequest.newBuilder()
        // addHeader appends, so a user-agent already on the request stays alongside this one.
        builder.addHeader("user-agent", "Android-APP")
        return builder.build()
    }
}
