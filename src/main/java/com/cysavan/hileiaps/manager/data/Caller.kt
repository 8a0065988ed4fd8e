/*
 * Parcelable holder of five mutable string fields defaulting to empty; @Parcelize generates its
 * parceling.
 */
package com.cysavan.hileiaps.manager.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Caller(
    var userID: String = "",
    var name: String = "",
    var user: String = "",
    var password: String = "",
    var token: String = "",
) : Parcelable
