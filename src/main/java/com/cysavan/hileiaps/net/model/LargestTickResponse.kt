/*
 * Parcelable holder for the lastUpdateTick value Gson reads, zero when unset.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LargestTickResponse(@SerializedName("lastUpdateTick") var lastUpdateTick: Long = 0) : Parcelable
