/*
 * Holds the mutable state of one call: the channel, the camera, mic and speaker flags, the
 * central-control enable switches and the list of called users. recoverConfig puts the same
 * instance back to its defaults, so holders of this object can reuse it for the next call.
 */
package com.cysavan.hileiaps.manager.core

data class CallingState(
    // 开始联屏时间
    var chronometerBase: Long = 0L,
    var callType: Int = 0,
    var channelId: String? = null,
    var channelKey: Int? = null,

    var qualityLevel: Int = 0,
    var isCooperationInfoValid: Boolean = false, //是否正在联屏
    //子账号分享是否开启，true代表子账号正在分享
    var isScreenSharing: Boolean = false,
    var isFlashLight: Boolean = false,
    var isCameraOpen: Boolean = false,
    var sCalledUserIds: ArrayList<String> = ArrayList<String>(),
    @ControlMode
    var mControlMode: Int = 0,
    var isCanFocus: Boolean = true,
    var isFrontCamera: Boolean = false,
    var isMicOpen: Boolean = false,
    var isSpeakerOpen: Boolean = false,

    //集控开关参数
    var  isMicEnable: Boolean = true,
    var  isCameraEnable: Boolean = true,
    var  isSpeakerEnable: Boolean = true,
    var  isFlashLightEnable: Boolean = true
) {
    /**
     * Sets every field back to the default in its constructor, including isFlashLight, which is
     * reset last.
     */
    fun recoverConfig(){
         chronometerBase = 0L
        callType=0
         channelId=null
         channelKey=null

         qualityLevel=0
         isCooperationInfoValid=false //是否正在联屏
        //子账号分享是否开启，true代表子账号正在分享
         isScreenSharing=false

        isCameraOpen=false
        // Empties the list in place rather than replacing it, so any reference held elsewhere also
        // becomes empty. A data-class copy shares this same list.
        sCalledUserIds.clear()
       mControlMode=0
        isCanFocus=true
        isFrontCamera=false
        isMicOpen=false
        isSpeakerOpen=false
        //集控开关参数
        isMicEnable=true
        isCameraEnable=true
        isSpeakerEnable=true
        isFlashLightEnable=true
        isFlashLight=false
    }
}
