/*
 * Carries one record as nine strings, each defaulting to empty, and flattens it into an Android
 * Parcel. writeToParcel writes the fields in declaration order and CREATOR reads them back in that
 * order, so any field change must update both sides together.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

data class RecordEntity(
    val targetID: String = "",
    val creater: String = "",
    val createrName: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val type: String = "",
    val title: String = "",
    val description: String = "",
    val uri: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(targetID)
        parcel.writeString(creater)
        parcel.writeString(createrName)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(uri)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecordEntity> {
        override fun createFromParcel(parcel: Parcel): RecordEntity {
            // Arguments bind by position, so the nth readString fills the nth constructor
            // parameter. The !! throws a NullPointerException if a slot reads back as null, which
            // writeToParcel never produces for these non-null fields.
            return RecordEntity(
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

        override fun newArray(size: Int): Array<RecordEntity?> {
            return arrayOfNulls(size)
        }
    }

}
