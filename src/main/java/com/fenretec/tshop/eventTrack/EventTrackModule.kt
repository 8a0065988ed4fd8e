/*
 * Lets uni-app scripts publish an event-tracking message over MQTT through MqttUtil and hear back
 * how it went. The script's callback, if given, receives a JSON object whose status field reads
 * success or failure.
 */
package com.fenretec.tshop.eventTrack

import com.alibaba.fastjson.JSONObject
import com.fenretec.tshop.utils.MqttUtil
import com.fenretec.utils.LogUtils
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule

class EventTrackModule: UniModule() {
    companion object {
        private const val TAG: String = "EventTrackModule"
    }

    /**
     * Runs on the UI thread.
     */
    @UniJSMethod(uiThread = true)
    fun sendEventTrackMessage(topic: String?, msg: String?, callback: UniJSCallback?) {
        // A null or empty topic or message returns here before publishing and without invoking the
        // callback, so the script gets no reply at all.
        if (topic.isNullOrEmpty()) return
        if (msg.isNullOrEmpty()) return
        LogUtils.d(
            TAG,"Send EventTrack msg " +
                    "msg = $msg"
        )
        // qos and retained are left at MqttUtil's defaults
        MqttUtil.publishMessage(
            topic,
            msg,
            onSuccess = {
                LogUtils.d(TAG,"Send EventTrack msg success")
                val data = JSONObject()
                data["status"] = "Send msg success"
                callback?.invoke(data)
            },
            onFailure = {
                LogUtils.d(TAG,"Send EventTrack msg fail")
                val data = JSONObject()
                data["status"] = "Send msg fail"
                callback?.invoke(data)
            }
        )
    }
}
