/*
 * Wraps one uri string, read by Gson from the JSON key uri, so it can be sent between Android
 * components as a Parcelable holding that single string.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MetaEntity(
    @SerializedName("uri") var uri: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaEntity> =
            object : Parcelable.Creator<MetaEntity> {
                // Reads back the one string writeToParcel wrote; !! throws if it comes back null.
                override fun createFromParcel(parcel: Parcel): MetaEntity {
                    return MetaEntity(
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<MetaEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
    }
}
