/*
 * Keys under which the current user's id and name are stored.
 */
package com.cysavan.hiarlog.constants

object KvConstant {

    const val KEY_USER_ID = "user_id"
    const val KEY_USER_NAME = "user_name"

}
