package com.cysavan.presentation.ui.activity

import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.data.TestEntity
import com.cysavan.publiclib.event.CysavanEvent
import kotlinx.coroutines.delay

/**
 * Suspends, so it must run in a coroutine; cancelling it during the delay means the event is never
 * posted.
 */
suspend fun BaseCallingActivity.autoTestPost() {
    // wait a random 3 to 8 seconds before posting the test event
    val delayMillis = (3..8).random() * 1000L
    XLog.i(TAG, "autoTest:$delayMillis")
    delay(delayMillis)
    CysavanEvent.get().post(TestEntity("test"))
}
