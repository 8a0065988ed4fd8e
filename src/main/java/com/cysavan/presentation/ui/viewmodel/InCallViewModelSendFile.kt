package com.cysavan.presentation.ui.viewmodel

import com.miriren.common.enginer.LeiaBoxEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InCallViewModel.sendFile(path: String): Unit = withContext(Dispatchers.IO){
    // Does nothing when there is no current call session.
    LeiaBoxEngine.getInstance().callManager().curCallSession?.sendFileMessage(2, path.toString())
}
