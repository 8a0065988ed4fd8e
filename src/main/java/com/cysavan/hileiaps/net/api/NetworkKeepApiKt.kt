/*
 * Lazily creates one KeepApi proxy from NetworkKeepApi on first use and exposes it to Java as
 * apiKeepServiceOf.
 */
package com.cysavan.hileiaps.net.api

import com.cysavan.hileiaps.net.KeepApi
import kotlin.LazyThreadSafetyMode

val apiKeepService by lazy(LazyThreadSafetyMode.PUBLICATION) {
    NetworkKeepApi.INSTANCE.getApi(KeepApi::class.java, "http://192.168.20.11:30177")
}

@JvmName("apiKeepServiceOf")
fun getApiKeepService(): KeepApi = apiKeepService
