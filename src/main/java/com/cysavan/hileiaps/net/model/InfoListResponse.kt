/*
 * Parcelable wrapper around the ContactResponse list read by Gson from the JSON key items.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.ArrayList

@Parcelize
data class InfoListResponse ( @SerializedName("items") var items: ArrayList<ContactResponse> = arrayListOf()): Parcelable
