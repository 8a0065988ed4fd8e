/*
 * Holds nine string fields of a bind result, each defaulting to an empty string, and makes the
 * object Parcelable. writeToParcel writes the fields in constructor order, and createFromParcel
 * reads nine strings back in that same order, so adding or reordering a field means changing both
 * methods together.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

data class BindResponse(
    var no: String = "",
    var name: String = "",
    var avatar: String = "",
    var token: String = "",
    var comment: String = "",
    var bgColor: String = "",
    var type: String = "",
    var createTime: String = "",
    var corpNo: String = ""
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(no)
		parcel.writeString(name)
		parcel.writeString(avatar)
		parcel.writeString(token)
		parcel.writeString(comment)
		parcel.writeString(bgColor)
		parcel.writeString(type)
		parcel.writeString(createTime)
		parcel.writeString(corpNo)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<BindResponse> {
		override fun createFromParcel(parcel: Parcel): BindResponse {
			// The arguments are positional, so the nth string read fills the nth constructor
			// parameter; for example, the fourth string read becomes token.
			return BindResponse(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!
			)
		}

		override fun newArray(size: Int): Array<BindResponse?> {
			return arrayOfNulls(size)
		}
    }


}
