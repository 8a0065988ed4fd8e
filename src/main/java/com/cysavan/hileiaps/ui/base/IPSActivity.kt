/*
 * Lets callers ask which kind of call screen an activity is and tell it to finish; the queries
 * default to false and finishing defaults to nothing.
 */
package com.cysavan.hileiaps.ui.base

interface IPSActivity {

    fun isMakingCallActivity(): Boolean {
        return false
    }

    fun isJoinMeetingActivity(): Boolean {
        return false
    }

    fun isComingCallActivity(): Boolean {
        return false
    }

    fun isCallingActivity(): Boolean {
        return false
    }

    fun finishCallActivity(endCall: Boolean = false) {}
}
