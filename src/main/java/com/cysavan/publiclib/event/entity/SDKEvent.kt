/*
 * Event pairing an integer id with a Bundle payload, which has no default value.
 */
package com.cysavan.publiclib.event.entity

import android.os.Bundle

data class SDKEvent(
        var id: Int = 0,//信息类型
        var content: Bundle                                            // 需要传输的内容
)
