/*
 * Builds Retrofit service proxies on a shared skeleton: each getApi call creates a new
 * OkHttpClient through RetrofitUrlManager and lets the subclass add interceptors and timeouts. It
 * then sets the SSL socket factory and hostname verifier from SSLSocketClient, and finally lets
 * the subclass add converters and call adapters to the Retrofit builder.
 */
package com.cysavan.hileiaps.net.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cysavan.publiclib.urlmanager.RetrofitUrlManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class BaseNetworkApi {

    protected val gson: Gson by lazy {
        GsonBuilder().serializeNulls().create()
    }
    fun <T> getApi(serverClass: Class<T>, baseUrl: String): T {
        var builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getOkHttpClient())

        builder = setRetrofitBuilder(builder)

        return builder.build().create(serverClass)
    }

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder

    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    private fun getOkHttpClient(): OkHttpClient {
        var builder = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())

        builder = setHttpClientBuilder(builder)

        // These are applied after the subclass hook, so they replace any SSL settings the subclass
        // made.
        builder.sslSocketFactory(
            SSLSocketClient.getSSLSocketFactory(),
            SSLSocketClient.getTrustManager()[0] as X509TrustManager
        )
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier())

        return builder.build()
    }

}
