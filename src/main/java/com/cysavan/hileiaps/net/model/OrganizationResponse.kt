/*
 * Holds one organization entry, the strings no, parentNo, comment and name that Gson fills from
 * JSON keys of the same names, and parcels them as four strings.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrganizationResponse(
    @SerializedName("no") var no: String = "",
    @SerializedName("parentNo") var parentNo: String = "",
    @SerializedName("comment") var comment: String = "",
    @SerializedName("name") var name: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrganizationResponse> =
            object : Parcelable.Creator<OrganizationResponse> {
                override fun createFromParcel(parcel: Parcel): OrganizationResponse {
                    // Reads the four strings in the order writeToParcel writes them, which matches
                    // the constructor's parameter order; swapping any two would swap fields.
                    return OrganizationResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<OrganizationResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * OrganizationListResponse writes this output inline for each item, so its format follows this
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(no)
        parcel.writeString(parentNo)
        parcel.writeString(comment)
        parcel.writeString(name)
    }
}
