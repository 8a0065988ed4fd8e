/*
 * Holds the mutable state of one call session in a single data class: login failures, waiting,
 * hangup and caller flags, room and session identifiers, the user's own record, and lists of
 * participants, avatars, callers, bound conferences and invitees. recoverConfig returns nearly all
 * of it to its defaults, so one instance can be reused for the next call. The functions at the end
 * expose some of the properties as plain get and set methods that read and write the same backing
 * fields.
 */
package com.cysavan.hileiaps.manager.core

import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.net.model.AvatarEntity
import com.cysavan.hileiaps.net.model.ConferenceRes
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.hileiaps.net.model.UserResponse

/**
 * 当前通话管理类
 */
data class ConferenceConfig(
    /**
     * 连续登录失败次数
     */
    var loginCount: Int = 0,
    /**
     * 等待被叫状态
     */
    var waitingForCall: Boolean = false,

    /**
     * 视频分辨率
     */
    var callResolution: Int = 100,
    /**
     * 当前通话的解析
     */
    var currentConference: ConferenceRes = ConferenceRes(),
    /**
     * 是否已经挂断
     */
    var hangup: Boolean = false,
    /**
     * 是否为主叫
     */
    var isCaller: Boolean = false,
    /**
     * 需要接听的状态
     */
    var needJoin: Boolean = false,
    /**
     * AvatarConnect的sessionId
     */
    var mSessionId: String = "",
    /**
     * 自己的 userId
     */
    var selfUserId: String = "",
    /**
     * 房间 roomId
     */
    var roomId: String = "",
    /**
     * 房间 roomKey
     */
    var roomKey: String = "",
    /**
     * Leia自己信息
     */
    var leiaUser: UserResponse = UserResponse(),
    /**
     * 自动接听号码
     */
    var autoAnswerString: String = "0",

    var waitingCounter: Int = 0,
    var waitingServerCounter: Int = 0,

    var startTime: Long = 0,

    var exceptionExit: Boolean = false,

    var userIds: ArrayList<String> = ArrayList(),

    /**
     * 其他人的Id, 0某人 1团队成员 2资源池
     */
    var mDataList: ArrayList<String> = arrayListOf("", "", ""),

    var mTotalCallList: ArrayList<MemberRes> = ArrayList(),

    var mTotalAvatarList: ArrayList<AvatarEntity> = ArrayList(),

    var beCaller: ArrayList<Caller> = ArrayList(),
    /**
     * 绑定过的公司信息
     */
    var wantedConferences: ArrayList<ConferenceRes> = ArrayList(),
    /**
     * 已邀请的人
     */

    var mInviteList: ArrayList<String> = ArrayList(),

    /**
     * 邀请cid
     */
    var scheduleCode: String? = null,

    /**
     * 是否需要通话悬浮窗
     */
    var needShowFloat: Boolean = false,

    /**
     * 全屏显示的人
     */
    var fullScreenId: String = "",
    /**
     * 嗅探次数
     */
    var sniffCount: Int = 0
) {


    /**
     * Resets session state in place. callResolution and needShowFloat are not touched, so their
     * values carry over into the next call.
     */
    fun recoverConfig() {
        sniffCount = 0
        loginCount = 0
        waitingForCall = false
        hangup = false
        isCaller = false
        needJoin = false
        mSessionId = ""
        selfUserId = ""
        roomId = ""
        roomKey = ""
        // Replaces these with fresh default objects instead of mutating them, so anything still
        // holding the old UserResponse or ConferenceRes keeps the previous call's data.
        leiaUser = UserResponse()
        currentConference = ConferenceRes()
        waitingCounter = 0
        waitingServerCounter = 0
        autoAnswerString = "0"
        exceptionExit = false
        startTime = 0
        // Blanks the three slots by index instead of clearing, so the list keeps its fixed size of
        // three. This requires mDataList to still hold at least three elements; a shorter list
        // assigned from outside would make these assignments throw IndexOutOfBoundsException.
        mDataList[0] = ""
        mDataList[1] = ""
        mDataList[2] = ""
        // The lists are emptied in place rather than reassigned, so code holding a reference to
        // any of them, including lists returned by the getters below, sees them empty afterwards.
        userIds.clear()
        beCaller.clear()
        mTotalCallList.clear()
        mTotalAvatarList.clear()
        wantedConferences.clear()
        mInviteList.clear()
        scheduleCode = null
        fullScreenId = ""
    }

    // The properties in the call forms that the SDK's Kotlin code uses.
    @JvmName("beCallerOf") fun getBeCaller(): ArrayList<Caller> = beCaller
    @JvmName("currentConferenceOf") fun getCurrentConference(): ConferenceRes = currentConference
    @JvmName("fullScreenIdOf") fun getFullScreenId(): String = fullScreenId
    @JvmName("hangupOf") fun getHangup(): Boolean = hangup
    @JvmName("loginCountOf") fun getLoginCount(): Int = loginCount
    @JvmName("mSessionIdOf") fun getMSessionId(): String = mSessionId
    @JvmName("roomIdOf") fun getRoomId(): String = roomId
    @JvmName("roomKeyOf") fun getRoomKey(): String = roomKey
    @JvmName("userIdsOf") fun getUserIds(): ArrayList<String> = userIds
    @JvmName("waitingForCallOf") fun getWaitingForCall(): Boolean = waitingForCall
    @JvmName("wantedConferencesOf") fun getWantedConferences(): ArrayList<ConferenceRes> = wantedConferences
    /**
     * The setters follow the same naming pattern with a To suffix. They only assign the field and
     * do no validation.
     */
    @JvmName("callResolutionTo") fun setCallResolution(value: Int) { callResolution = value }
    @JvmName("currentConferenceTo") fun setCurrentConference(value: ConferenceRes) { currentConference = value }
    @JvmName("fullScreenIdTo") fun setFullScreenId(value: String) { fullScreenId = value }
    @JvmName("hangupTo") fun setHangup(value: Boolean) { hangup = value }
    @JvmName("loginCountTo") fun setLoginCount(value: Int) { loginCount = value }
    @JvmName("mSessionIdTo") fun setMSessionId(value: String) { mSessionId = value }
    @JvmName("needJoinTo") fun setNeedJoin(value: Boolean) { needJoin = value }
    @JvmName("selfUserIdTo") fun setSelfUserId(value: String) { selfUserId = value }
    @JvmName("waitingForCallTo") fun setWaitingForCall(value: Boolean) { waitingForCall = value }
}
