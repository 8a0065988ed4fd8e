/*
 * Holds the members returned by an add-member call together with a memberNos string, and flattens
 * both into a Parcel. writeToParcel writes the member count, then each member's own fields, then
 * memberNos. The Parcel constructor reads them back in that same order, so both sides must change
 * together.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AddMemberResponse(
    @SerializedName("result") var result: ArrayList<MemberResponse> = ArrayList(),
    @SerializedName("memberNos") var memberNos: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(mutableListOf<MemberResponse>().apply {
        // The count read first decides how many members are rebuilt; a count of zero gives an
        // empty list.
        val count = parcel.readInt()
        repeat(count) {
            val member = MemberResponse.CREATOR.createFromParcel(parcel)
            add(member)
        }
    } as ArrayList<MemberResponse>, parcel.readString()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(result.size)
        for (response in result) {
            response.writeToParcel(dest, flags)
        }
        dest.writeString(memberNos)
    }

    companion object CREATOR : Parcelable.Creator<AddMemberResponse> {
        override fun createFromParcel(parcel: Parcel): AddMemberResponse {
            return AddMemberResponse(parcel)
        }

        override fun newArray(size: Int): Array<AddMemberResponse?> {
            return arrayOfNulls(size)
        }
    }
}
