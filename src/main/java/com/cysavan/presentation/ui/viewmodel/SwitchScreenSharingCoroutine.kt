package com.cysavan.presentation.ui.viewmodel

import com.cysavan.publiclib.utils.LeiaBoxUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun switchScreenSharingCoroutine(onOff: Boolean, id: String) {
    // Runs on the IO dispatcher. Does nothing when there is no current session.
    withContext(Dispatchers.IO) {
        LeiaBoxUtils.getCallManager().curCallSession?.switchScreenSharing(onOff, id)
    }
}
