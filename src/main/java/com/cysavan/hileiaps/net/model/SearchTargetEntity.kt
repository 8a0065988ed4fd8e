/*
 * Models a search target record that Gson fills from the JSON keys in the SerializedName
 * annotations and that Android components can pass to each other as a Parcelable. writeToParcel
 * writes the fifteen scalar fields in declaration order, then a tag count followed by each
 * MarkEntity's own record. CREATOR.createFromParcel reads them back in exactly that order and
 * passes them to the constructor by position. A change to any field's position or type must be
 * made in both methods together, or every later read is shifted.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SearchTargetEntity(
    @SerializedName("id")
    var id: Long = -1,

    @SerializedName("targetID")
    var targetID: String = "",

    @SerializedName("type")
    var type: String = "",

    @SerializedName("title")
    var title: String = "",

    @SerializedName("description")
    var description: String? = null,

    @SerializedName("uri")
    var uri: String? = null,

    @SerializedName("token")
    var token: String? = null,

    @SerializedName("creater")
    var creater: String = "",

    @SerializedName("createrName")
    var createrName: String = "",

    @SerializedName("startTime")
    var startTime: String = "",

    @SerializedName("endTime")
    var endTime: String = "",

    @SerializedName("userData1")
    var userData1: String? = null,

    @SerializedName("userData2")
    var userData2: String? = null,

    @SerializedName("userData3")
    var userData3: String? = null,

    @SerializedName("createTime")
    var createTime: String? = null,

    @SerializedName("tags")
    var tags: ArrayList<MarkEntity> = arrayListOf()
) : Parcelable {

    /**
     * The non-null string fields are written as real strings, so reading them back gives non-null
     * values; the double-bang reads in createFromParcel rely on this.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(targetID)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(uri)
        parcel.writeString(token)
        parcel.writeString(creater)
        parcel.writeString(createrName)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(userData1)
        parcel.writeString(userData2)
        parcel.writeString(userData3)
        parcel.writeString(createTime)
        // Length prefix: with two tags the parcel holds 2 followed by two MarkEntity records, and
        // the reader uses this count to decide how many records to read.
        parcel.writeInt(tags.size)
        tags.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchTargetEntity> {
        override fun createFromParcel(parcel: Parcel): SearchTargetEntity {
            return SearchTargetEntity(
                parcel.readLong(),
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
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { size ->
                    ArrayList<MarkEntity>(size).apply {
                        // Gets MarkEntity's Creator by reflection on its public static CREATOR
                        // field, repeating the lookup for every tag; getField throws if no such
                        // field exists.
                        repeat(size) {
                            @Suppress("UNCHECKED_CAST")
                            add((MarkEntity::class.java.getField("CREATOR").get(null) as Parcelable.Creator<MarkEntity>).createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SearchTargetEntity?> {
            return arrayOfNulls(size)
        }
    }
}
