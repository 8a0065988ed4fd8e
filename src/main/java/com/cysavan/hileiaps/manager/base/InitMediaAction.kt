/*
 * Starts media setup by logging and then asking the IM manager to connect, passing true to
 * connectIM.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils

/**
 * 初始化媒体
 */
internal object InitMediaAction : () -> Unit {
    override fun invoke() {
        DebugUtils.logI("IMManager connectIM", 1)
        LeiaBoxUtils.getIMManager().connectIM(true)
    }
}
