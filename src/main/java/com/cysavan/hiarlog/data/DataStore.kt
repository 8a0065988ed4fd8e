/*
 * Keeps the user id, user name, app key and app secret in memory and mirrors each one in the store
 * returned by SpUtils.getInstance(). Each getter reads the store only while its backing field is
 * empty, so the first non-empty value read is kept for later calls. Each setter writes to the
 * store before it updates the field.
 */
package com.cysavan.hiarlog.data

import com.cysavan.hiarlog.constants.AppConstant
import com.cysavan.hiarlog.constants.KvConstant
import com.cysavan.hiarlog.utils.SpUtils

class DataStore {

    var id: String = ""
        get() {
            // An empty string counts as not loaded, so a stored or assigned empty value sends
            // every later read back to the store.
            if (field.isEmpty()) {
                field = SpUtils.getInstance().get(KvConstant.KEY_USER_ID, "") as String
            }
            return field
        }
        set(value) {
            SpUtils.getInstance().put(KvConstant.KEY_USER_ID, value)
            field = value
        }

    var name: String = ""
        get() {
            if (field.isEmpty()) {
                field = SpUtils.getInstance().get(KvConstant.KEY_USER_NAME, "") as String
            }
            return field
        }
        set(value) {
            SpUtils.getInstance().put(KvConstant.KEY_USER_NAME, value)
            field = value
        }

    var appKey: String = ""
        get() {
            if (field.isEmpty()) {
                field = SpUtils.getInstance().get(AppConstant.KEY_APP_KEY, "") as String
            }
            return field
        }
        set(value) {
            SpUtils.getInstance().put(AppConstant.KEY_APP_KEY, value)
            field = value
        }

    var appSecret: String = ""
        get() {
            if (field.isEmpty()) {
                field = SpUtils.getInstance().get(AppConstant.KEY_APP_SECRET, "") as String
            }
            return field
        }
        set(value) {
            SpUtils.getInstance().put(AppConstant.KEY_APP_SECRET, value)
            field = value
        }
}
