/*
 * Holds a resolution setting mapped from JSON and parcels its single nullable Int behind a
 * presence flag, so that a null value survives the round trip.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SettingRes(
    @SerializedName("resolution")
    var resolution: Int? = 100
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A single 0 marks null; otherwise 1 is followed by the value
        val resolution = resolution
        if (resolution == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(resolution)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingRes> {
        override fun createFromParcel(parcel: Parcel): SettingRes {
            // Reads the flag first and reads a second Int only when the flag is nonzero.
            return SettingRes(
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SettingRes?> {
            return arrayOfNulls(size)
        }
    }
}
