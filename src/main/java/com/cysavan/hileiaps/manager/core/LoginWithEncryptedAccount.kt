/*
 * Logs the engine account in with an account JSON that is padded, then AES-encrypted with the
 * given key, and a password from SignatureUtils.randomPassword.
 */
package com.cysavan.hileiaps.manager.core

import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.hileiaps.net.interceptor.SignatureUtils
import com.cysavan.hileiaps.utils.AESUtil

internal class LoginWithEncryptedAccount(private val jsonString: String, private val secretMD5Key: String) :
    Function0<Unit> {

    override fun invoke() {
        LeiaBoxEngine.getInstance().accountManager()
            .login(AESUtil.encrypt(AESUtil.pkcs7padding(jsonString), secretMD5Key), SignatureUtils.randomPassword())
    }
}
