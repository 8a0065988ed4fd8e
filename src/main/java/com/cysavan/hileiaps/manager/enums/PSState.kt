package com.cysavan.hileiaps.manager.enums

/**
 * @ClassName PSState
 *
 */
enum class PSState(val value: Int) {
    // 总状态
    MainInit(0),//初始化
    /**
     * Overall service states use 0 to 3; the role-specific groups below each occupy their own
     * hundreds range.
     */
    MainRunning(1),//运行中
    MainPaused(2),//暂停
    MainStopped(3),//停止

    // 呼叫方
    CallerConferenceCheckOnGoing(101),//检查会议
    /**
     * Caller codes run 101 to 116, callee codes 200 to 215, and short-code join codes from 301, so
     * the hundreds digit identifies the group.
     */
    CallerConferenceStart(102),//开始会议
    CallerLeiaAccountApply(103),//应用Leia账号
    CallerLeiaAccountLogin(104),//Leia登录
    CallerConferenceApply(105),//呼叫申请
    CallerConferenceAddMember(106),//添加会议成员
    CallerConferenceWaitingMember(107),//等待加入会议成员
    CallerConferenceWaitingJoinChannel(108),//等待加入音视频channel
    CallerConferenceJoinChannelSucceeded(109),//加入音视频成功
    CallerConferenceTalking(110),//会议进行中
    CallerConferenceEndTalking(111),//会议结束
    CallerConferenceExit(112),//退出会议
    CallerConferenceReleasing(113),//正在释放会议
    CallerLeiaAccountReleasing(114),//正在释放Leia账号
    CallerConferenceEnd(115),//会议结束
    CallerConferenceCancel(116),//会议取消

    // 被呼叫方
    CalleeConferenceComingCall(200),//开始响铃
    /**
     * The callee range begins at 200, while the caller range begins at 101.
     */
    CalleeConferenceComing(201),//会议呼叫
    CalleeConferenceWaitingUserChoose(202),//等待用户正在决定
    CalleeLeiaAccountApply(203),//获取应用Leia账号
    CalleeLeiaAccountLogin(204),//Leia账号登录成功
    CalleeConferenceEnter(205),//进入会议
    CalleeConferenceWaitJoinConference(206),//等待入会
    CalleeConferenceJoinConferenceWaitingForIM(207),//等待IM加入成功
    CalleeConferenceWaitingJoinChannel(208),//等待音视频加入成功
    CalleeConferenceJoinChannelSucceeded(209),//加入成功
    CalleeConferenceTalking(210),//会议进行中
    CalleeConferenceEndTalking(211),//会议结束
    CalleeConferenceExit(212),//退出会议
    CalleeLeiaAccountReleasing(213),//释放Leia账号
    CalleeConferenceEnd(214),//会议结束
    CalleeConferenceCancel(215),//会议取消

    // 通过短码入会
    JoinMeetingWaitingJoinConference(301),//等待入会
    JoinMeetingJoinConferenceWaitingForIM(302),//等待IM加入成功
    JoinMeetingWaitingJoinChannel(303),//等待音视频加入成功
    JoinMeetingLaunchLeiaTalkSucceeded(304),//加入音视频成功
    /**
     * No value uses 305, so a neighbouring state can't be computed by adding one.
     */
    JoinMeetingTalking(306),//会议进行中
}
