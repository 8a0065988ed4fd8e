/*
 * Describes a tagged map point returned by a search, with Gson mapping each JSON key to a
 * constructor field, and carries it between Android components as a Parcelable. id, latitude and
 * longitude have no defaults, so a direct constructor call must supply them. writeToParcel and
 * CREATOR.createFromParcel must stay in step field by field, including the presence marker written
 * ahead of the optional tid. toMarkEntity copies part of the point into a MarkEntity and leaves
 * out tid, location, region and user data fields.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SearchTagEntity(
    //点id,tag location id
    @SerializedName("id")
    val id: Long,
    @SerializedName("tid")
    val tid: Long? = null,
    @SerializedName("type")
    val type: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("creater")
    val creater: String? = null,
    @SerializedName("createrName")
    val createrName: String? = null,
    /**
     * #三位国家码
     */
    @SerializedName("countryCode3")
    val countryCode3: String? = null,
    @SerializedName("region")
    val region: String? = null,
    @SerializedName("province")
    val province: String? = null,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("description")
    val description: String = "",
    @SerializedName("tick")
    val tick: Int = 0,
    @SerializedName("meta")
    val meta: String = "",
    @SerializedName("userData1")
    val userData1: String? = null,
    @SerializedName("userData2")
    val userData2: String? = null,
    @SerializedName("userData3")
    val userData3: String? = null,
    @SerializedName("token")
    val token: String = "",
    //标签的创建时间
    @SerializedName("createTime")
    val createTime: String? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SearchTagEntity> {
        override fun createFromParcel(parcel: Parcel): SearchTagEntity {
            // Each read mirrors a write in writeToParcel. The int before tid is 0 when tid was
            // null, so the long is read only when that flag is nonzero. The !! on type, title,
            // description, meta and token expects those strings to have been written as non-null.
            return SearchTagEntity(
                parcel.readLong(),
                (parcel.readInt() == 0).let { if (it) null else parcel.readLong() },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SearchTagEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Passes the fields positionally, so their order must match the MarkEntity parameters. tick is
     * turned into text, so a tick of 3 becomes "3".
     */
    fun toMarkEntity(): MarkEntity {
        return MarkEntity(id, type, title, description, creater, createrName, createTime, tick.toString(), meta, token)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // Writes a presence flag so the reader knows whether a long follows. A null tid writes
        // only 0, while a tid of 7 writes 1 and then 7.
        parcel.writeInt(if (tid == null) 0 else 1)
        tid?.let { parcel.writeLong(it) }
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(creater)
        parcel.writeString(createrName)
        parcel.writeString(countryCode3)
        parcel.writeString(region)
        parcel.writeString(province)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(description)
        parcel.writeInt(tick)
        parcel.writeString(meta)
        parcel.writeString(userData1)
        parcel.writeString(userData2)
        parcel.writeString(userData3)
        parcel.writeString(token)
        parcel.writeString(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }
}
