package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/** A material of a schedule, as scheduleAddMaterial stores it (storage type, title, data). */
data class ScheduleMaterialResponse(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("scheduleID") var scheduleID: Int = 0,
    @SerializedName("storageType") var storageType: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("data") var data: String = "",
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id); parcel.writeInt(scheduleID); parcel.writeString(storageType)
        parcel.writeString(title); parcel.writeString(data)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ScheduleMaterialResponse> {
        override fun createFromParcel(parcel: Parcel): ScheduleMaterialResponse = ScheduleMaterialResponse(
            parcel.readInt(), parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int): Array<ScheduleMaterialResponse?> = arrayOfNulls(size)
    }
}
