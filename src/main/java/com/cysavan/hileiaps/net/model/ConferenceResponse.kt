/*
 * Wraps an optional conference and an expire value from a Gson-parsed response, and makes the pair
 * Parcelable by writing a 1/0 presence flag, then the conference block if present, then expire.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConferenceResponse(
    @SerializedName("conference")
    var conference: ConferenceRes?,
    @SerializedName("expire")
    var expire: Int = -1,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (conference != null) {
            parcel.writeInt(1)
            conference!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(expire)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceResponse> {
        override fun createFromParcel(parcel: Parcel): ConferenceResponse {
            // The nested ConferenceRes consumes its whole block here, so expire is read only
            // afterwards, matching the write order. A 0 flag leaves conference null.
            val conferenceRes = if (parcel.readInt() == 0) null else ConferenceRes.createFromParcel(parcel)
            val expire = parcel.readInt()
            return ConferenceResponse(
                conferenceRes,
                expire,
            )
        }

        override fun newArray(size: Int): Array<ConferenceResponse?> {
            return arrayOfNulls(size)
        }
    }
}
