package com.cysavan.presentation.ui.viewmodel

import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Sync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InCallViewModel.slamMark(slamMarkNotify: Sync.CSync.SlamMarkNotify): Unit = withContext(
    Dispatchers.IO){
    // Runs on the IO dispatcher and silently does nothing when no call session is active.
    LeiaBoxEngine.getInstance().callManager().curCallSession?.addSlamMark(slamMarkNotify)
}
