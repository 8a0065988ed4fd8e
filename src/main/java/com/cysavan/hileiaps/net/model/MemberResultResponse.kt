/*
 * Carries one member's id and name as parsed by Gson from the JSON keys userId and userName, and
 * passes them between Android components as a Parcelable.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 *@Description: 人员列表
 */
data class MemberResultResponse(
    @SerializedName("userId") var userId: String = "",
    @SerializedName("userName") var userName: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberResultResponse> =
            object : Parcelable.Creator<MemberResultResponse> {
                override fun createFromParcel(parcel: Parcel): MemberResultResponse {
                    // Reads the strings in the order writeToParcel writes them, userId then
                    // userName; the !! throws if a null string comes back, which the non-null
                    // fields never write.
                    return MemberResultResponse(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<MemberResultResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(userName)
    }
}
