/*
 * Wraps a single string id parsed from the JSON key "id", and parcels it as one string so it can
 * be passed between Android components.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ScheduleAddResponse(
    @SerializedName("id")
    var id: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScheduleAddResponse> {
        override fun createFromParcel(parcel: Parcel): ScheduleAddResponse {
            // The !! throws if the parcel yields a null string where writeToParcel stored id.
            return ScheduleAddResponse(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ScheduleAddResponse?> {
            return arrayOfNulls(size)
        }
    }

}
