/*
 * Parcelable holder of one string and two ints, defaulting to an empty string, 0 and 5. It writes
 * and reads them in declaration order.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

data class ConfigurationUpResponse(var up: String = "", var cip: Int = 0, var cipi: Int = 5) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(up)
        parcel.writeInt(cip)
        parcel.writeInt(cipi)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationUpResponse> {
        override fun createFromParcel(parcel: Parcel): ConfigurationUpResponse {
            // Kotlin evaluates arguments left to right, so the two readInt calls return cip then
            // cipi in the order they were written.
            return ConfigurationUpResponse(
                parcel.readString()!!, parcel.readInt(), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ConfigurationUpResponse?> {
            return arrayOfNulls(size)
        }
    }
}
