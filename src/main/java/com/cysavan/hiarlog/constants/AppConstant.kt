/*
 * Keys under which the app key and app secret are stored.
 */
package com.cysavan.hiarlog.constants

object AppConstant {

    const val KEY_APP_KEY = "app_key"
    const val KEY_APP_SECRET = "app_secret"
}
