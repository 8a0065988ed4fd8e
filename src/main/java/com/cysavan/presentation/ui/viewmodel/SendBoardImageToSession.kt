package com.cysavan.presentation.ui.viewmodel

import com.miriren.common.enginer.LeiaBoxEngine

internal fun InCallViewModel.sendBoardImageToSession(path: String) {
    // With no current call session the image is not sent.
    LeiaBoxEngine.getInstance().callManager().curCallSession?.sendFileMessage(1, path)
}
