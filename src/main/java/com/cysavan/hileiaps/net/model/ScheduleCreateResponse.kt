/*
 * Holds a long id and a string code mapped from JSON by Gson, and parcels them as a long followed
 * by a string.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ScheduleCreateResponse(
    @SerializedName("id")
    var id: Long = -1,
    @SerializedName("code")
    var code: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScheduleCreateResponse> {
        override fun createFromParcel(parcel: Parcel): ScheduleCreateResponse {
            // Reads in write order, long first and then string; reading the string first would
            // misalign the parcel and corrupt both values.
            return ScheduleCreateResponse(
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ScheduleCreateResponse?> {
            return arrayOfNulls(size)
        }
    }

}
