package com.cysavan.presentation.ui.viewmodel

import com.miriren.common.enginer.LeiaBoxEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InCallViewModel.switchMark(onOff: Boolean, id: String
    ): Unit = withContext(Dispatchers.IO) {
    // Has no effect without an active call session, and the id is passed through unchanged.
    LeiaBoxEngine.getInstance().callManager().curCallSession?.switchMark(onOff, id)
    }
