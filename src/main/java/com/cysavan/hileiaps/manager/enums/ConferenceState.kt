package com.cysavan.hileiaps.manager.enums

/**
 * @ClassName ConferenceState
 *
 */
internal enum class ConferenceState(val value: Int) {
    /**
     * Codes run 0 to 5 in declaration order, so each value equals its ordinal.
     */
    ConferenceStateCreate(0), //创建会议
    ConferenceStateMembersReady(1), //会议成员就绪，可以把会议拉起了
    ConferenceStateTalking(2),  //会议正在进行中
    ConferenceStateTalkEnd(3),  //会议结束叻
    ConferenceStateEnd(4), //会议完成
    ConferenceStateCancelled(5) //会议条消了
}
