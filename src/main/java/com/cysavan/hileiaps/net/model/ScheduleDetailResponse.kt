/*
 * Combines one ScheduleItem with member and material lists mapped by Gson, and parcels them by
 * delegating to each nested type's writeToParcel and CREATOR. Those types must read exactly what
 * they write, or every later value shifts.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ScheduleDetailResponse(
    @SerializedName("schedule")
    var schedule: ScheduleItem = ScheduleItem(),
    @SerializedName("members")
    var members: ArrayList<ScheduleMembersResponse> = arrayListOf(),
    @SerializedName("materials")
    var materials: ArrayList<ScheduleMaterialResponse> = arrayListOf()
) : Parcelable {

    // Nested items are written inline, without class names, each list preceded by its size
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        schedule.writeToParcel(parcel, flags)
        parcel.writeInt(members.size)
        members.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(materials.size)
        materials.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScheduleDetailResponse> {
        override fun createFromParcel(parcel: Parcel): ScheduleDetailResponse {
            // Kotlin evaluates arguments left to right, so the schedule, member count, members,
            // material count and materials are read in write order. With two members and one
            // material, the parcel holds schedule, 2, member, member, 1, material. Each range is
            // built once from its count, and a count of zero or below gives an empty list.
            return ScheduleDetailResponse(
                ScheduleItem.CREATOR.createFromParcel(parcel),
                arrayListOf<ScheduleMembersResponse>().also {
                    (0 until parcel.readInt()).forEach { _ ->
                        it.add(ScheduleMembersResponse.CREATOR.createFromParcel(parcel))
                    }
                },
                arrayListOf<ScheduleMaterialResponse>().also {
                    (0 until parcel.readInt()).forEach { _ ->
                        it.add(ScheduleMaterialResponse.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<ScheduleDetailResponse?> {
            return arrayOfNulls(size)
        }
    }

}
