/*
 * Holds a tag record that Gson maps by its JSON keys and that is flattened into a Parcel as nine
 * strings. writeToParcel and the private Parcel constructor must list the fields in the same
 * order, because a Parcel is read back by position and not by name. Only meta may be null.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TagEntity(
    @SerializedName("type")
    var type: String = "system",
    @SerializedName("title")
    var title: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("creater")
    var creater: String,
    @SerializedName("createrName")
    var createrName: String,
    @SerializedName("clientTime")
    var clientTime: String,
    @SerializedName("tick")
    var tick: String = "",
    @SerializedName("meta")
    var meta: String? = null,
    @SerializedName("token")
    var token:String = ""
) : Parcelable {
    /**
     * This order fixes the layout that the private constructor reads back. A new field must be
     * added at the same position in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(creater)
        parcel.writeString(createrName)
        parcel.writeString(clientTime)
        parcel.writeString(tick)
        parcel.writeString(meta)
        parcel.writeString(token)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagEntity> {
        override fun createFromParcel(parcel: Parcel): TagEntity {
            return TagEntity(parcel)
        }

        override fun newArray(size: Int): Array<TagEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every read except meta is asserted non-null with !!, so a parcel with a null in any other
     * slot throws NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        type = parcel.readString()!!,
        title = parcel.readString()!!,
        description = parcel.readString()!!,
        creater = parcel.readString()!!,
        createrName = parcel.readString()!!,
        clientTime = parcel.readString()!!,
        tick = parcel.readString()!!,
        meta = parcel.readString() ,
        token = parcel.readString()!!
    ) {

    }
}
