package com.cysavan.hiarlog.http

import com.cysavan.hiarlog.data.DataStore
import java.security.MessageDigest
import java.util.UUID

/**
 * The event log's request signature: [appKey, nonce, timestamp, signature], the signature being
 * the SHA-256 hex of appKey + nonce + timestamp + appSecret.
 */
object SignatureUtils {
    private val dataStore = DataStore()

    @JvmStatic
    fun getCommonParams(): List<String> {
        val appKey = dataStore.appKey
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        return listOf(appKey, nonce, timestamp, sign(appKey + nonce + timestamp + dataStore.appSecret))
    }

    @JvmStatic
    fun sign(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
