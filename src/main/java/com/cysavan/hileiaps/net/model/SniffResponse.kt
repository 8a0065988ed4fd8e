/*
 * Carries a nullable creater, a member string and a list of wanted entries, and parcels them in
 * that order: a presence flag before the creater, then the string, then a count-prefixed list.
 * createFromParcel follows the same sequence and hands each ConferenceRes to that type's own
 * CREATOR.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SniffResponse(
	@SerializedName("creater")
	var creater: ConferenceRes?,

	@SerializedName("member")
	var member: String = "",

	@SerializedName("wanted")
	var wanted: ArrayList<ConferenceRes> = arrayListOf()
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val creater = creater
		// A null creater writes only 0, and the reader then moves straight on to member.
		if (creater == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			creater.writeToParcel(parcel, flags)
		}
		parcel.writeString(member)
		// With no wanted entries only 0 is written, and an empty list is read back.
		parcel.writeInt(wanted.size)
		wanted.forEach {
			it.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SniffResponse> {
		override fun createFromParcel(parcel: Parcel): SniffResponse {
			return SniffResponse(
				if (parcel.readInt() == 0) null else ConferenceRes.CREATOR.createFromParcel(parcel),
				parcel.readString()!!,
				parcel.readInt().let { size ->
					ArrayList<ConferenceRes>(size).apply {
						repeat(size) {
							add(ConferenceRes.CREATOR.createFromParcel(parcel))
						}
					}
				}
			)
		}

		override fun newArray(size: Int): Array<SniffResponse?> {
			return arrayOfNulls(size)
		}
	}

}
