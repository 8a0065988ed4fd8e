/*
 * Room row for a mark tied to a record, indexed by clientTime, that can also travel in a Parcel.
 * writeToParcel writes the eleven fields in constructor order and Creator reads them back in that
 * same order, so both sequences must change together or values land in the wrong fields.
 */
package com.cysavan.hileiaps.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 心率与标注数据
 */
@Entity(
    indices = [Index(value = ["clientTime"])]
)
/**
 * With autoGenerate, an id of 0 lets Room assign a new key on insert.
 */
data class MarkEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    var markedRecordId: Long = 0L,   // 所属录像
    var type: String = "",
    var title: String = "",          // 标注标志
    var description: String = "",    // 标注描述
    var creater: String = "",
    var createrName: String = "",
    var clientTime: String = "",     // 标注的录像相对时间点
    var tick: Long = 0L,
    var meta: String? = null,
    var token: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(markedRecordId)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(creater)
        parcel.writeString(createrName)
        parcel.writeString(clientTime)
        parcel.writeLong(tick)
        parcel.writeString(meta)
        parcel.writeString(token)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MarkEntity> {
        override fun createFromParcel(parcel: Parcel): MarkEntity {
            // Reads follow the write order; every string but meta is a non-null field when
            // written, so the !! assertions hold for parcels made by writeToParcel.
            return MarkEntity(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MarkEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MarkEntity> = Creator()
    }
}
