/*
 * Builds Retrofit service instances: subclasses adjust the Retrofit and OkHttp builders through
 * the two hooks, and getApi combines them with an OkHttp client that takes its TLS settings from
 * SSLSocketClient.
 */
package com.cysavan.hiarlog.http.base

import okhttp3.OkHttpClient

import retrofit2.Retrofit

abstract class BaseNetworkApi {

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder

    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    fun <T> getApi(serverClass: Class<T>, baseUrl: String): T {
        val builder =
            Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
        return setRetrofitBuilder(builder).build().create(serverClass)
    }

    /**
     * This is a getter, not a stored value, so each getApi call runs setHttpClientBuilder again
     * and builds a new client.
     */
    private val okHttpClient: OkHttpClient
        get() {
            val builder = setHttpClientBuilder(OkHttpClient.Builder())
            // These settings are applied after the subclass hook, so they replace any socket
            // factory or hostname verifier the subclass set.
            builder.sslSocketFactory(
                SSLSocketClient.getSSLSocketFactory(),
                SSLSocketClient.getX509TrustManager()!!
            )
            builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier())
            return builder.build()
        }

}
