/*
 * Lazily builds one UserApi proxy from NetworkApi on first access and exposes it to Java as
 * apiServiceOf.
 */
package com.cysavan.hileiaps.net.api

import com.cysavan.hileiaps.net.UserApi
import kotlin.LazyThreadSafetyMode

val apiService by lazy(LazyThreadSafetyMode.PUBLICATION) {
    NetworkApi.INSTANCE.getApi(
        UserApi::class.java,
        "http://192.168.20.183:30177"
    )
}



@JvmName("apiServiceOf")
fun getApiService(): UserApi = apiService
