/*
 * Overrides BaseNetworkApi's builder hooks to set up the record service's HTTP stack, and exposes
 * one lazily created shared instance. The OkHttp client gets fixed timeouts plus an authentication
 * interceptor and a logging interceptor, in that order, and the Retrofit builder gets a Gson
 * converter.
 */
package com.cysavan.hileiaps.upload.net

import com.cysavan.hileiaps.net.api.BaseNetworkApi
import com.cysavan.hileiaps.net.httplogger.LoggingInterceptor
import com.cysavan.hileiaps.net.interceptor.AuthenticationInterceptor
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetworkRecordApi: BaseNetworkApi() {

    companion object {
        /**
         * In PUBLICATION mode, racing threads may each build an instance, but every caller then
         * sees the first one stored.
         */
        val INSTANCE : NetworkRecordApi by lazy(LazyThreadSafetyMode.PUBLICATION){ NetworkRecordApi() }
    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.apply {
            // Allows 10 s to connect and 60 s for each read or write.
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            addInterceptor(AuthenticationInterceptor())
            // This is added after the authentication interceptor, so OkHttp runs it second and
            // logs the request as that interceptor passed it on.
            addInterceptor(
                LoggingInterceptor.Builder()
                    .loggable(true)
                    .request()
                    .requestTag("Request")
                    .response()
                    .responseTag("Response")
                    .hideVerticalLine()
                    .build())
        }
        return builder
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        // Uses the gson inherited from BaseNetworkApi, so response parsing follows that instance's
        // settings.
        builder.addConverterFactory(GsonConverterFactory.create(gson))
        return builder
    }

}
