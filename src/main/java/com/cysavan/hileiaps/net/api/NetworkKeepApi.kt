/*
 * Second client setup that matches NetworkApi except that its logger keeps the vertical line. It
 * supplies KeepApi through its own lazy singleton and a separate OkHttpClient.
 */
package com.cysavan.hileiaps.net.api

import com.cysavan.hileiaps.net.httplogger.LoggingInterceptor
import com.cysavan.hileiaps.net.interceptor.AuthenticationInterceptor
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkKeepApi : BaseNetworkApi() {

    companion object {
        val INSTANCE by lazy(LazyThreadSafetyMode.PUBLICATION) {
            NetworkKeepApi()
        }
    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {

        // Timeouts are 5 s to connect and 60 s each for read and write; setting them before the
        // interceptors has no effect on their order.
        builder.connectTimeout(5, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(60, TimeUnit.SECONDS)

        builder.addInterceptor(AuthenticationInterceptor())
        // Logging runs after authentication, so logged requests include anything that interceptor
        // changed.
        builder.addInterceptor(LoggingInterceptor.Builder()
            .loggable(true)
            .request()
            .requestTag("Request")
            .response()
            .responseTag("Response")
            .build())


        return builder

    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {

        builder.addConverterFactory(GsonConverterFactory.create(gson))
        // Calls are enqueued asynchronously by OkHttp rather than executed on the subscribing
        // thread.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())

        return builder
    }

}
