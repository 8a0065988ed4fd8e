/*
 * Holds shared constants for the presentation layer: intent extra keys, request codes, return
 * codes, message identifiers, asset path pieces and record keys. Every entry is a compile-time
 * constant except MAX_CALL_MEMBER, which is a var and can change at runtime.
 */
package com.cysavan.presentation

object Constants {
    const val SCREEN_SHARE_TAG = "FloatScreenWindowService"

    /**
     * It has the same value as RET_C_EXISTED, so a comparison against either one matches the same
     * code.
     */
    const val ACCOUNT_C_EXISTED: Int = 1004

    const val INTENT_EXTRA_PARAM_CALL_TYPE: String = "call_type"
    const val INTENT_EXTRA_PARAM_CALL_ID_LIST: String = "call_id_list"
    const val INTENT_EXTRA_PARAM_BE_CALL: String = "be_caller"
    const val INTENT_EXTRA_PARAM_CALL_CHANNEL_ID: String = "channelId"
    const val INTENT_EXTRA_PARAM_CALL_CHANNEL_KEY: String = "channelKey"
    const val INTENT_EXTRA_PARAM_IS_SHOW_FLOATVIEW: String = "isShowFloatView"

    const val INTENT_CALLING_USERS: String = "callingUsers"

    // @增加人员
    const val INVITE_REQUEST_CODE: Int = 333
    /**
     * These three are Strings, unlike the Int request codes around them.
     */
    const val INVITE_RESULT_CODE: String = "338"
    const val INVITE_ID_REQUEST_CODE: String = "334"
    const val INVITE_NAME_REQUEST_CODE: String = "335"

    const val CHOOSE_FILE_REQUEST_CODE: Int = 444
    const val CHOOSE_PHOTO_REQUEST_CODE: Int = 666
    const val CHOOSE_SLAM_PHOTO_REQUEST_CODE: Int = 667

    /**
     * This is Android's URL prefix for files bundled in the APK's assets folder.
     */
    const val ANDROID_ASSETS_FILE_PATH_PREFIX: String = "file:///android_asset/"

    /**
     * It evaluates to 52,428,800.
     */
    const val MAX_FILE_SIZE: Int = 50 * 1024 * 1024

    const val RET_OK: Int = 0
    const val RET_C_EXISTED: Int = 1004
    const val RET_IN_MEETING: Int = 5001;

    const val NEED_CONFIG_SEARCH_CONTACT: Int = 2007

    const val URL_SCHEME_ACTION: String = "action"
    const val URL_SCHEME_RECORD: String = "record"

    /**
     * Being a var, any code can reassign it, and readers see the current value rather than an
     * inlined one.
     */
    var MAX_CALL_MEMBER: Int = 20

    const val MEDIA_CONTROL_RETCODE: String = "retCode"
    const val MEDIA_CONTROL_STATUS: String = "isOpen"

    /**
     * The three call types hold distinct values 1, 0 and 2, so a single Int tells them apart.
     */
    const val OUTGOING_CALL: Int = 1 //呼叫
    const val INCOMING_CALL: Int = 0 //呼入
    const val JOIN_CALL: Int = 2 //查看加入通话

    const val ASSETS_SLAM_SUB_DIRECTORY: String = "slam_res/icons_"
    const val ASSETS_IMAGE_PREFIX: String = "icon_slam_tools_"
    const val ASSETS_IMAGE_SUFFIX: String = ".png"

    /**
     * The four message identifiers are distinct Ints: 122, 102, 103 and 104.
     */
    const val CLICK_COUNT: Int = 122
    const val SEND_MESSAGE: Int = 102
    const val HIDE_MESSAGE_LIST: Int = 103
    const val MESSAGE_NOTIFY_VOLUME: Int = 104
    const val VOLUME_PROGRESS: String = "volumeProgress"

    const val KEY_RECORD_VIDEO_PATH: String = "KEY_VIDEO_PATH"
    const val KEY_RECORD_MARK_LIST: String = "KEY_VIDEO_MARK_LIST"
    const val KEY_RECORD_ID: String = "KEY_RECORD_ID"
    const val KEY_RECORD_NETWORK: String = "KEY_RECORD_NETWORK"


    const val MARK_TYPE_TEXT: String = "vr-text"
    const val MARK_TYPE_POINT: String = "vr-point"
}
