/*
 * Parcelable mark record: identity, type, text, optional creator details, client time, metadata
 * and a token.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Unlike the Long in LargestTickResponse, tick here is a string.
 */
@Parcelize
data class MarkEntity(
    var id: Long = -1,
    var type: String = "",
    var title: String = "",
    var description: String = "",
    var creater: String? = null,
    var createrName: String? = null,
    var clientTime: String? = null,
    var tick: String = "0",
    var meta: String? = null,
    var token: String = ""
) : Parcelable
