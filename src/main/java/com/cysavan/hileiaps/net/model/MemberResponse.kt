/*
 * Wraps a response pair of the no string and the code int, mapped from JSON by @SerializedName,
 * and parcels them as a string followed by an int that Creator reads back in that order.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MemberResponse(@SerializedName("no")
                          var no: String = "",
                          @SerializedName("code")
                          var code: Int = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(no)
        parcel.writeInt(code)
    }

    class Creator : Parcelable.Creator<MemberResponse> {
        override fun createFromParcel(parcel: Parcel): MemberResponse {
            // The !! matches the non-null type of no; a null string at this position throws
            // NullPointerException.
            return MemberResponse(
      parcel.readString()!!, parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MemberResponse?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
