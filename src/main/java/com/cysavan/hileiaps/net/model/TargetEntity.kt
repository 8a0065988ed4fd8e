/*
 * Holds a target record that Gson maps by its JSON keys, with a default for every field.
 * TargetEntity() therefore gives a blank target with the preset type, title and description.
 * Parcel support writes eight strings in one fixed order, and the private constructor reads them
 * back in that same order.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TargetEntity(
    @SerializedName("targetID")
    var targetID:String = "",
    @SerializedName("creater")
    var creater:String = "",
    @SerializedName("createrName")
    var createrName:String = "",
    @SerializedName("startTime")
    var startTime:String = "",
    @SerializedName("endTime")
    var endTime:String = "",
    @SerializedName("type")
    var type:String = "MiriRen.PS",
    @SerializedName("title")
    var title:String = "MiriRen.PS通话关键点",
    @SerializedName("description")
    var description:String = "MiriRen.PS通话过程中对于关键时间点的记录"


):Parcelable{
    /**
     * Keep this order identical to the private constructor's. Swapping two lines silently swaps
     * their values on read, for example startTime and endTime.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(targetID)
        parcel.writeString(creater)
        parcel.writeString(createrName)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TargetEntity> {
        override fun createFromParcel(parcel: Parcel): TargetEntity {
            return TargetEntity(parcel)
        }

        override fun newArray(size: Int): Array<TargetEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each !! asserts a non-null string. All properties are non-null, so a round trip through
     * writeToParcel works, but a parcel holding a null here throws.
     */
    private constructor(parcel: Parcel) : this(
        targetID = parcel.readString()!!,
        creater = parcel.readString()!!,
        createrName = parcel.readString()!!,
        startTime = parcel.readString()!!,
        endTime = parcel.readString()!!,
        type = parcel.readString()!!,
        title = parcel.readString()!!,
        description = parcel.readString()!!
    ) {
    }
}
