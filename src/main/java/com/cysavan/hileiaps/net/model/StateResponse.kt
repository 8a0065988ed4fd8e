/*
 * Holds the "conference" object of a JSON response as a Parcelable, handing both parcel writing
 * and reading to ConferenceRes.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StateResponse(
    @SerializedName("conference")
    var conference: ConferenceRes
):Parcelable{
    private constructor(parcel: Parcel) : this(
        ConferenceRes.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nothing else is written, so the private constructor must read only what ConferenceRes
        // reads, in the same order.
        conference.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StateResponse> {
        override fun createFromParcel(parcel: Parcel): StateResponse {
            return StateResponse(parcel)
        }

        override fun newArray(size: Int): Array<StateResponse?> {
            return arrayOfNulls(size)
        }
    }
}
