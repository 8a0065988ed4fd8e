/*
 * Holds one configuration record with an integer id and four strings. It flattens the record into
 * a Parcel in field order and rebuilds it by reading that same order back.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

data class ConfigurationResponse(
    var id: Int,
    var name: String,
    var value: String,
    var description: String,
    var createTime: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order is the parcel layout: createFromParcel reads id, then name, value,
        // description and createTime. Reordering either side would shift every string into the
        // wrong field.
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(description)
        parcel.writeString(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationResponse> {
        override fun createFromParcel(parcel: Parcel): ConfigurationResponse {
            // Each readString()!! throws if its slot was written as null.
            return ConfigurationResponse(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ConfigurationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
