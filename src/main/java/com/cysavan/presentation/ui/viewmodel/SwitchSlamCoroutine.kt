package com.cysavan.presentation.ui.viewmodel

import com.miriren.common.enginer.LeiaBoxEngine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun switchSlamCoroutine(onOff: Boolean, id: String) {
    // Runs on the IO dispatcher. Does nothing when no call session is active.
    withContext(Dispatchers.IO) {
        LeiaBoxEngine.getInstance().callManager.curCallSession?.switchSlamMark(
            onOff,
            id
        )
    }
}
