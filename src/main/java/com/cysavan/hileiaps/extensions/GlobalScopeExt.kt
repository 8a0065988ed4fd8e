package com.cysavan.hileiaps.extensions

import com.cysavan.hileiaps.manager.event.SentryEventCore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/** The SDK's background scope and its logging exception handler (the ones SentryEventCore holds). */
fun getMiriRenPSGlobalScope(): CoroutineScope = SentryEventCore.sentryEventScope

fun getMiriRenPSGlobalExceptionHandler(): CoroutineExceptionHandler = SentryEventCore.sentryEventExceptionHandler
