/*
 * Ignores its argument and stores an empty meeting content through SpKeyUtil.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.publiclib.utils.SpKeyUtil

/**
 * 会议停止，清空会议内容
 * */
internal object StopConferenceClearContent : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        SpKeyUtil.getInstance().setMeetingContent("")
    }
}
