/*
 * Holds an avatar record with string fields and an update flag, filled by Gson through the
 * serialized names and passed between components as a Parcelable. writeToParcel writes the fields
 * in declaration order, and the Parcel constructor reads them back in that exact order, so both
 * must change together.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 头像的服务实体类
 */
data class AvatarEntity(
    @SerializedName("no") var no: String = "",
    @SerializedName("hasUpdate") var hasUpdate: Boolean = false,
    @SerializedName("leiaID") var leiaID: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("comment") var comment: String = "",
    @SerializedName("avatar") var avatar: String = "",
    @SerializedName("bgColor") var bgColor: String = "",
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(no)
        // Stored as 1 or 0, and the constructor treats any non-zero int as true.
        parcel.writeInt(if (hasUpdate) 1 else 0)
        parcel.writeString(leiaID)
        parcel.writeString(name)
        parcel.writeString(comment)
        parcel.writeString(avatar)
        parcel.writeString(bgColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvatarEntity> {
        override fun createFromParcel(parcel: Parcel): AvatarEntity {
            return AvatarEntity(parcel)
        }

        override fun newArray(size: Int): Array<AvatarEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each !! throws if a string slot holds null, which the writer's non-null properties never
     * produce.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )
}
