/*
 * Wraps a total count and a list of contacts, filled by Gson from the JSON keys total and items.
 * It parcels the list as a length prefix followed by each ContactResponse written inline.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ContactListResponse(
    @SerializedName("total") var total: Int = 0,
    @SerializedName("items") var items: ArrayList<ContactResponse> = ArrayList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        // The size prefix tells createFromParcel how many records to read back. For example, total
        // 10 with 3 items writes 10, then 3, then three contact records.
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactListResponse> {
        override fun createFromParcel(parcel: Parcel): ContactListResponse {
            return ContactListResponse(
                parcel.readInt(),
                ArrayList<ContactResponse>().apply {
                    // A size of zero leaves the list empty.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(ContactResponse.CREATOR.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<ContactListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
