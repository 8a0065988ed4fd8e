/*
 * Holds one conference member record mapped from JSON by its @SerializedName keys and lets it be
 * passed through an Android Parcel. writeToParcel writes the nineteen properties in declaration
 * order, ints with writeInt and strings with writeString. Creator.createFromParcel reads them back
 * by position in the same order into the primary constructor. Any added, removed or reordered
 * property must be changed in both methods at once, or later values land in the wrong fields.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class can be built with no arguments; the int properties
 * start at -1 and the strings start empty.
 */
data class MemberRes(
    @SerializedName("id")
    var id: Int = -1,

    @SerializedName("conferenceID")
    var conferenceID: Int = -1,

    @SerializedName("addTime")
    val addTime: String = "",

    @SerializedName("enterTime")
    val enterTime: String = "",

    @SerializedName("exitTime")
    val exitTime: String = "",

    @SerializedName("startTime")
    val startTime: String? = "",

    @SerializedName("endTime")
    val endTime: String? = "",

    @SerializedName("sniffTime")
    val sniffTime: String? = "",

    @SerializedName("memberID")
    val memberID: String = "",

    @SerializedName("memberName")
    val memberName: String = "",

    @SerializedName("callerID")
    val callerID: String = "",

    @SerializedName("leiaID")
    val leiaID: String = "",

    @SerializedName("state")
    val state: Int = -1,

    @SerializedName("videoTransportMark")
    val videoTransportMark: Int = -1,

    @SerializedName("videoUrl")
    var videoUrl: String? = "",

    @SerializedName("createTime")
    var createTime: String? = "",

    @SerializedName("name")
    var name: String = "",

    @SerializedName("avatar")
    var avatar: String = "",

    @SerializedName("uuid")
    var uuid: String? = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel keeps no field names, only order: each write here matches the read at the same
     * position in Creator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(conferenceID)
        parcel.writeString(addTime)
        parcel.writeString(enterTime)
        parcel.writeString(exitTime)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(sniffTime)
        parcel.writeString(memberID)
        parcel.writeString(memberName)
        parcel.writeString(callerID)
        parcel.writeString(leiaID)
        parcel.writeInt(state)
        parcel.writeInt(videoTransportMark)
        parcel.writeString(videoUrl)
        parcel.writeString(createTime)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(uuid)
    }

    class Creator : Parcelable.Creator<MemberRes> {
        override fun createFromParcel(parcel: Parcel): MemberRes {
            // Properties declared as non-null String are read with !!, so a null string at those
            // positions throws NullPointerException; only startTime, endTime, sniffTime, videoUrl,
            // createTime and uuid accept null.
            return MemberRes(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MemberRes?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

}
