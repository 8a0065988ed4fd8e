package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/** The account the server applies for a device (AccountResponse.user); id -1 when none is held. */
data class UserResponse(
    @SerializedName("id") var id: Int = -1,
    @SerializedName("mobile") var mobile: String = "",
    @SerializedName("uuid") var uuid: String = "",
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(mobile)
        parcel.writeString(uuid)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserResponse> {
        override fun createFromParcel(parcel: Parcel): UserResponse =
            UserResponse(parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int): Array<UserResponse?> = arrayOfNulls(size)
    }
}
