/*
 * Carries an avatar record's five strings, which Gson fills from the JSON keys named in the
 * annotations, and flattens them into an Android Parcel. A Parcel stores values by position, not
 * by name, so writeToParcel and createFromParcel must handle the fields in the same order.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AvatarResponse(
	@SerializedName("no") var no: String,
	@SerializedName("comment") var comment: String,
	@SerializedName("name") var name: String,
	@SerializedName("avatar") var avatar: String,
	@SerializedName("bgColor") var bgColor: String
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(no)
		parcel.writeString(comment)
		parcel.writeString(name)
		parcel.writeString(avatar)
		parcel.writeString(bgColor)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AvatarResponse> {
		/**
		 * The !! on each read expects a non-null string, which holds for anything written by
		 * writeToParcel because every property is a non-null String.
		 */
		override fun createFromParcel(parcel: Parcel): AvatarResponse {
			return AvatarResponse(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!
			)
		}

		override fun newArray(size: Int): Array<AvatarResponse?> {
			return arrayOfNulls(size)
		}
	}


}
