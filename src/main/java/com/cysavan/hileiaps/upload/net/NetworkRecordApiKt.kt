/*
 * Lazily builds the RecordApi service through the shared NetworkRecordApi instance.
 */
package com.cysavan.hileiaps.upload.net

import kotlin.LazyThreadSafetyMode

val apiRecordService: RecordApi by lazy(LazyThreadSafetyMode.PUBLICATION) {
    NetworkRecordApi.INSTANCE.getApi(RecordApi::class.java,RecordApi.BASE_URL) }
