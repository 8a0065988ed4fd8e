/*
 * Carries an account reply whose user may be absent and an int expireTick that defaults to -1,
 * filled by Gson through the serialized names and passed between Android components as a
 * Parcelable. The parcel layout is a presence flag, then the user's own fields if present, then
 * expireTick.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AccountResponse(
    @SerializedName("user") var user: UserResponse?,
    @SerializedName("expireTick") val expireTick: Int = -1,
) : Parcelable {

    // A leading int flags whether a user follows
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else UserResponse.CREATOR.createFromParcel(parcel),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user?.writeToParcel(parcel, flags)
        }
        // Written last, so the Parcel constructor must read it after the optional user.
        parcel.writeInt(expireTick)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountResponse> {
        override fun createFromParcel(parcel: Parcel): AccountResponse {
            return AccountResponse(parcel)
        }

        override fun newArray(size: Int): Array<AccountResponse?> {
            return arrayOfNulls(size)
        }
    }
}
