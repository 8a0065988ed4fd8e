package com.cysavan.publiclib.entity.media

/** The outcome of a collaboration action in a call (mark, freeze, board...), for the call screen. */
class ActionResult {
    enum class ACTION_TYPE { MARK, FREEZE, BOARD, SLAM, SCREEN_SHARING, REMOTE_CONTROL, ZOOM }

    var type: ACTION_TYPE? = null
    var description: String = ""
    var isSuccess: Boolean = false
}
