package com.cysavan.hiarlog.http

import com.cysavan.hiarlog.HiARLog
import com.cysavan.hiarlog.http.api.UserApi
import com.cysavan.hiarlog.http.base.BaseNetworkApi
import com.cysavan.hiarlog.http.entity.EventAddEntity
import com.cysavan.hiarlog.http.interceptor.HeadInterceptor
import com.cysavan.hiarlog.http.interceptor.LoggingInterceptor
import com.cysavan.hiarlog.http.interceptor.NetworkExceptionInterceptor
import com.cysavan.hiarlog.http.interceptor.ResponseInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The event log's Retrofit service; changeService points it at another "scheme://host:port". */
class NetworkApi : BaseNetworkApi() {

    companion object {
        val INSTANCE: NetworkApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi() }

        @Volatile
        private var service: UserApi? = null

        @JvmStatic
        fun changeService(baseUrl: String) {
            UserApi.BASE_URL = baseUrl
            service = INSTANCE.getApi(UserApi::class.java, baseUrl)
        }

        @JvmStatic
        fun getService(): UserApi =
            service ?: INSTANCE.getApi(UserApi::class.java, UserApi.BASE_URL).also { service = it }
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder =
        builder.addConverterFactory(GsonConverterFactory.create())

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.addInterceptor(HeadInterceptor())
        builder.addInterceptor(ResponseInterceptor())
        builder.addInterceptor(NetworkExceptionInterceptor(LoggingInterceptor.Builder().setDebug(HiARLog.instance.isDebug())))
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(20, TimeUnit.SECONDS)
        return builder
    }
}

suspend fun uploadEvent(entity: EventAddEntity): BaseResponse<String> = NetworkApi.getService().uploadEvent(entity)
