/*
 * Logs into the engine's account manager, passing jsonString PKCS7-padded and then AES-encrypted
 * with secretKey as the first argument.
 */
package com.cysavan.hileiaps.manager.core

import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.hileiaps.net.interceptor.SignatureUtils
import com.cysavan.hileiaps.utils.AESUtil

/**
 * 流程：登陆hiLeia账号
 * */
internal class LoginMiriRenAccountAction(
    private val jsonString: String,
    private val secretKey: String
) : () -> Unit {
    override fun invoke() {
        val accountManager = LeiaBoxEngine.getInstance().accountManager()
        // The second argument is a new random password generated on each invoke.
        accountManager.login(
            AESUtil.encrypt(AESUtil.pkcs7padding(jsonString), secretKey),
            SignatureUtils.randomPassword()
        )
    }
}
