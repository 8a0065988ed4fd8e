/*
 * Starts the account login with shared config: the leia user's mobile and the SDK login password.
 */
package com.cysavan.hileiaps.manager.core

import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.utils.DebugUtils

/**
 * 流程：登陆hiLeia账号
 * */
internal object LoginMiriRenAccountStart : () -> Unit {
    override fun invoke() {
        DebugUtils.logI("Caller loginMiriRenAccount start mobile:" + MiriRenPS.conferenceConfig.leiaUser.mobile)
        // Both values are read from MiriRenPS at invoke time, so the config must already be
        // filled.
        LeiaBoxEngine.getInstance()
            .accountManager()
            .login(MiriRenPS.conferenceConfig.leiaUser.mobile, MiriRenPS.sdkConfig.loginPassword)
    }
}
