/*
 * Holds process-wide SDK state in one object, with fields marked @JvmField so Java code reads them
 * as plain static fields. The config holders declared val are changed in place, while
 * WIDGET_CONFIG, STATE, CANCEL_CODE and the flags are var and can be replaced outright.
 */
package com.cysavan.hileiaps.manager

import com.cysavan.hileiaps.manager.core.CallingState
import com.cysavan.hileiaps.manager.core.ConferenceConfig
import com.cysavan.hileiaps.manager.core.ExternalConfig
import com.cysavan.hileiaps.manager.core.FloatWidgetConfig
import com.cysavan.hileiaps.manager.core.RecordConfig
import com.cysavan.hileiaps.manager.core.SDKConfig
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSState

object MiriRenPSManager{
    const val VERSION = "2.1.19_240425"
    @JvmField
    var CHECK_ON_GOING = false  // 是否检测过
    @JvmField
    val SDK_CONFIG = SDKConfig()
    /**
     * HiLeiPSKit's configFloatConfig replaces this whole object, so code holding the earlier
     * reference keeps seeing the old config.
     */
    @JvmField
    var WIDGET_CONFIG = FloatWidgetConfig()
    @JvmField
    val CONFERENCE_CONFIG = ConferenceConfig()
    @JvmField
    val EXTERNAL_CONFIG = ExternalConfig()
    @JvmField
    val RECORD_CONFIG = RecordConfig()
    @JvmField
    var PAUSE_MARK = false // 当前是否是暂停状态
    @JvmField
    val CALLING_STATE = CallingState()  // 缓存通话数据
    @JvmField
    var CANCEL_CODE = ConferenceUserState.ConferenceUserStateCreate
    @JvmField
    var STATE = PSState.MainInit
    @JvmField
    var IS_NORMAL_FLOAT_MODE = true  // 是否是普通悬浮窗模式

    const val TAG = "MiriRenPSManager"
}
