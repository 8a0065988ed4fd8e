/*
 * Wraps the JSON items array as a list of OrganizationResponse objects and parcels it as a count
 * followed by each item's fields, written inline with no per-item marker.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrganizationListResponse(
    @SerializedName("items") var items: ArrayList<OrganizationResponse> = arrayListOf()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrganizationListResponse> =
            object : Parcelable.Creator<OrganizationListResponse> {
                override fun createFromParcel(parcel: Parcel): OrganizationListResponse {
                    // The count must be read first, since writeToParcel puts it before the items;
                    // e.g. two items give an int 2 then eight strings.
                    val size = parcel.readInt()
                    val items = ArrayList<OrganizationResponse>(size)
                    for (i in 0 until size) {
                        items.add(OrganizationResponse.CREATOR.createFromParcel(parcel))
                    }
                    return OrganizationListResponse(items)
                }

                override fun newArray(size: Int): Array<OrganizationListResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Items are written inline, so their format is defined by OrganizationResponse.
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
