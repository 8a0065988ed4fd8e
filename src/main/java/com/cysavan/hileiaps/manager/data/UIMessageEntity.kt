package com.cysavan.hileiaps.manager.data

/**
 * Function: ui事件
 */
data class UIMessageEntity(
    var uiEvent: String = ""
)
