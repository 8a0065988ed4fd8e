package com.cysavan.hileiaps.manager.enums

/**
 * @ClassName PSConferenceState
 * @Description 监听会议状态
 */
enum class PSConferenceState(val value: Int) {
    /**
     * Codes start at 1, not 0, and run to 13 in order, so each value is its ordinal plus one.
     */
    PSCallStateDialing(1),//呼叫
    PSCallStateCancelled(2),//会议呼叫以及创建成功去cancel
    PSCallStateDeclined(3),//会议呼叫被拒绝
    PSCallStateTalking(4),//会议进行中
    PSCallStateFinished(5),//会议正常结束，正常打完，对应sdk提供得FINISHED状态
    PSCallStateStopped(6),//会议被主动挂断，结果不确定（如果会议已经建立，此时cancel对应sdk提供的STOPPED状态）
    PSCallStateIncoming(7),//普通呼叫被呼叫
    PSCallStateAccept(8),//接收呼叫
    PSCallAddMember(9),//会议呼叫加人，有人加入会议后回调
    PSCallJoinByCode(10),//会议通过code入会成功
    PSCallAddMemberFail(11),//会议呼叫加人或者创建失败
    PSCallMemberReady(12),//会议人员准备完成
    PSCallMemberOffline(13),//会议成员离线，体现在会议存在离线人员
}
