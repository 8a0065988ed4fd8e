/*
 * Carries a list of hidden tool names plus a nested ConfigurationUpResponse through a Parcel. It
 * writes the list first, then lets the nested object write its own fields into the same parcel.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

data class ConfigurationCallResponse(
    var toolsHidden: ArrayList<String> = ArrayList(),
    var other: ConfigurationUpResponse
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(toolsHidden)
        // The nested fields follow the list inline, so createFromParcel must read the string list
        // before passing the same parcel on to ConfigurationUpResponse.
        other.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationCallResponse> {
        override fun createFromParcel(parcel: Parcel): ConfigurationCallResponse {
            return ConfigurationCallResponse(
                parcel.createStringArrayList()!!,
                ConfigurationUpResponse.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ConfigurationCallResponse?> {
            return arrayOfNulls(size)
        }
    }
}
