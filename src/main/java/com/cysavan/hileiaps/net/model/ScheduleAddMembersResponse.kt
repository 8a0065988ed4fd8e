/*
 * Maps a response with a member ID, a numeric id, a return code and a comment from JSON through
 * Gson's SerializedName keys, and parcels it for passing between Android components. Fields go
 * into the parcel as string, int, string, string, and both sides must keep that exact order.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ScheduleAddMembersResponse(
    @SerializedName("memberID")
    var memberID: String = "",
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("retCode")
    var retCode: String = "",
    @SerializedName("comment")
    var comment: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(memberID)
        parcel.writeInt(id)
        parcel.writeString(retCode)
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScheduleAddMembersResponse> {
        override fun createFromParcel(parcel: Parcel): ScheduleAddMembersResponse {
            // readInt here consumes the int slot written for id; swapping types or order would
            // misread every later field.
            return ScheduleAddMembersResponse(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ScheduleAddMembersResponse?> {
            return arrayOfNulls(size)
        }
    }

}
