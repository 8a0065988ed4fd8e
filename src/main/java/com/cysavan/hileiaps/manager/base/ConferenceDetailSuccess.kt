/*
 * Turns a ConferenceRes into a PSConferenceModel for the caller. isSelf decides whether the member
 * list keeps only the current user or every member. A null response is passed on as null, and a
 * response with no members still yields a model with an empty list.
 */
package com.cysavan.hileiaps.manager.base

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.PSConferenceModel
import com.cysavan.hileiaps.net.model.ConferenceRes
import com.cysavan.hileiaps.net.model.MemberRes

/**
 * 获取会议信息成功
 */
internal class ConferenceDetailSuccess(private val success: (PSConferenceModel?) -> Unit, private val isSelf: Boolean) : (ConferenceRes?) -> Unit {
    override fun invoke(res: ConferenceRes?) {
        val members: MutableList<MemberRes> = mutableListOf()
        if (res != null && isSelf && res.members.isNotEmpty()) {
            // Stops at the first member whose memberID equals the current number, so at most one
            // entry is kept. If none matches, the model is still built with no members.
            for (member in res.members) {
                if (member.memberID == MiriRenPS.getSDKConfig().getCurrentInfo().no) {
                    members.add(member)
                    break
                }
            }
        } else if (res != null && !isSelf && res.members.isNotEmpty()) {
            res.members.forEach {
                members.add(it)
            }
        }
        // For example, with isSelf false and three members, the model carries all three, copied
        // into a new ArrayList.
        success.invoke(
            if (res == null) null else PSConferenceModel(
                res.id, res.code, res.state, res.startTime,
                res.endTime, res.createTime, res.creater, ArrayList(members)
            )
        )
    }
}
