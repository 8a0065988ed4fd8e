/*
 * Describes one contact with six string fields, filled by Gson from the same-named JSON keys and
 * defaulting to empty. It parcels them as six strings in declaration order.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContactResponse(
    @SerializedName("no") var no: String = "",
    @SerializedName("comment") var comment: String = "",
    @SerializedName("state") var state: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("avatar") var avatar: String = "",
    @SerializedName("bgColor") var bgColor: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The read side must follow this exact sequence; reordering here would mislabel every
        // field on the receiving end.
        parcel.writeString(no)
        parcel.writeString(comment)
        parcel.writeString(state)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(bgColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactResponse> {
        override fun createFromParcel(parcel: Parcel): ContactResponse {
            // ContactListResponse calls this once per item, so each call must consume exactly six
            // strings to keep the next record aligned. Any null slot makes its !! throw.
            return ContactResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ContactResponse?> {
            return arrayOfNulls(size)
        }
    }
}
