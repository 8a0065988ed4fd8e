/*
 * Wraps a list of ConferenceRes items, which Gson fills from the "items" key, and parcels it as a
 * count followed by each item's own parcel data.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckConferenceResponse(
	@SerializedName("items") var items: ArrayList<ConferenceRes> = arrayListOf()
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// createFromParcel reads this count to know how many items to rebuild, so an empty list is
		// written as just 0.
		parcel.writeInt(items.size)
		items.forEach {
			it.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<CheckConferenceResponse> {
		override fun createFromParcel(parcel: Parcel): CheckConferenceResponse {
			val size = parcel.readInt()
			val list = ArrayList<ConferenceRes>(size)
			for (i in 0 until size) {
				// Each item is rebuilt through ConferenceRes.createFromParcel, which must consume
				// exactly what that item's writeToParcel wrote.
				list.add(ConferenceRes.createFromParcel(parcel))
			}
			return CheckConferenceResponse(list)
		}

		override fun newArray(size: Int): Array<CheckConferenceResponse?> {
			return arrayOfNulls(size)
		}
	}

}
