/*
 * Posts UI button events and activity lifecycle names to the shared CysavanEvent bus, wrapped in
 * UIMessageEntity and logged first. Both methods default to an empty string, so a call with no
 * argument still posts an entity.
 */
package com.cysavan.hileiaps.manager.event

import com.cysavan.hileiaps.manager.data.UIMessageEntity
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.publiclib.event.CysavanEvent

/**
 * @ClassName UIEventManager
 *
 */
internal object UIEventManager {
    /**
     * 事件处理
     */
    fun callUIEvent(buttonEvent: String = "") {
        DebugUtils.logI("UIEventManager.callUIEvent:$buttonEvent")
        CysavanEvent.get().post(
            UIMessageEntity(
                buttonEvent
            )
        )
    }

    /**
     * 生命周期处理
     */
    fun callActivityLifecycle(activityLifecycle: String = "") {
        // Removes every "activity" regardless of case; for example "ActivityOnResume" becomes
        // "OnResume" before posting.
        val s = activityLifecycle.replace("activity", "", ignoreCase = true)
        DebugUtils.logI("UIEventManager.callActivityLifecycle:$s")
        CysavanEvent.get().post(
            UIMessageEntity(
                s
            )
        )
    }
}
