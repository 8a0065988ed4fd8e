package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/** One schedule, as scheduleCreate/scheduleUpdate send it and the recent/detail lists return it. */
data class ScheduleItem(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("type") var type: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("description") var description: String = "",
    @SerializedName("startTime") var startTime: String = "",
    @SerializedName("scheduledTime") var scheduledTime: Int = 0,
    @SerializedName("creater") var creater: String = "",
    @SerializedName("createrName") var createrName: String = "",
    @SerializedName("state") var state: Int = -1,
    @SerializedName("lastUpdateTick") var lastUpdateTick: Long = 0L,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id); parcel.writeString(type); parcel.writeString(title); parcel.writeString(description)
        parcel.writeString(startTime); parcel.writeInt(scheduledTime); parcel.writeString(creater)
        parcel.writeString(createrName); parcel.writeInt(state); parcel.writeLong(lastUpdateTick)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ScheduleItem> {
        override fun createFromParcel(parcel: Parcel): ScheduleItem = ScheduleItem(
            parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
            parcel.readString() ?: "", parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "",
            parcel.readInt(), parcel.readLong())

        override fun newArray(size: Int): Array<ScheduleItem?> = arrayOfNulls(size)
    }
}
