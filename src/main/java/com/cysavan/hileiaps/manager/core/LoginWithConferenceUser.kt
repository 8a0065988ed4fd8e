/*
 * Logs the engine account in using the conference user's mobile and the SDK config's password,
 * both read when invoke runs.
 */
package com.cysavan.hileiaps.manager.core

import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.hileiaps.manager.MiriRenPS

internal class LoginWithConferenceUser : Function0<Unit> {
    override fun invoke() {
        LeiaBoxEngine.getInstance().accountManager()
            .login(MiriRenPS.conferenceConfig.leiaUser.mobile, MiriRenPS.sdkConfig.loginPassword)
    }
}
