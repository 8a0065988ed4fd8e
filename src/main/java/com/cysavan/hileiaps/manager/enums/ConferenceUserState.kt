/*
 * Lists the states a conference participant can be in, each paired with a fixed integer value
 * running from 0 to 9 in declaration order.
 */
package com.cysavan.hileiaps.manager.enums

/**
 * @ClassName ConferenceUserState
 *
 */
enum class ConferenceUserState(val value: Int) {
    ConferenceUserStateCreate(0), //用户创建
    ConferenceUserStatePaused(1),
    ConferenceUserStateAccepted(2),//用户接收
    ConferenceUserStateRefused(3), //用户拒绝
    ConferenceUserStateTimeout(4), //用户超时
    ConferenceUserStateNoMoreAccount(5), //无更多的Account账号
    ConferenceUserStateTerminate(6),//终止会议
    ConferenceUserStateSystemError(7),
    ConferenceUserStateOnlyOne(8),//就自己1个人
    ConferenceUserStateGrabbed(9),//被抢走
}
