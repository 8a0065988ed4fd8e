/*
 * Holds one member entry of a schedule, filled by Gson from the JSON keys named in the
 * annotations, and carries it between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the seven fields in the same order: four ints, then three
 * strings.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ScheduleMembersResponse(
    @SerializedName("id")
    var id: Int = 0,
    //日程id
    @SerializedName("scheduleID")
    var scheduleID: Int = 0,
    //状态
    @SerializedName("state")
    var state: Int = -1,
    //删除标记
    @SerializedName("deleteMark")
    var deleteMark: Int = -1,
    @SerializedName("memberID")
    var memberID: String = "",
    @SerializedName("memberName")
    var memberName: String = "",
    @SerializedName("createTime")
    var createTime: String = "",
):Parcelable{
    companion object CREATOR : Parcelable.Creator<ScheduleMembersResponse> {
        override fun createFromParcel(parcel: Parcel): ScheduleMembersResponse {
            // Reads values back in exactly the order writeToParcel writes them. If either side
            // were reordered, a value such as state would land in scheduleID without any error.
            // The !! on each string expects a non-null string to have been written.
            return ScheduleMembersResponse(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ScheduleMembersResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(scheduleID)
        parcel.writeInt(state)
        parcel.writeInt(deleteMark)
        parcel.writeString(memberID)
        parcel.writeString(memberName)
        parcel.writeString(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }
}
