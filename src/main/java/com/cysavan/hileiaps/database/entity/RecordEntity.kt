package com.cysavan.hileiaps.database.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A recorded video of a call with its upload state (uploadStatus: 0 none, 1 uploading, 2 done,
 * 3 failed, 4 stopped), as RecordDao, RecordDataUtils and the upload tasks use it.
 */
@Entity(indices = [Index(value = ["createId"])])
data class RecordEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    var createId: String = "",
    var creater: String = "",
    var createrName: String = "",
    var title: String = "",
    var category: String = "",
    var date: Long = System.currentTimeMillis(),
    var startTime: String = "",
    var endTime: String = "",
    var endTimeLong: Long = 0L,
    var duration: Long = 0L,
    var localVideoFilePath: String? = null,
    var fileMd5String: String? = null,
    var totalBytes: Long = 0L,
    var uploadedBytes: Long = 0L,
    var uploadTime: Long = 0L,
    var uploadStatus: Int = 0,
    var uploadState: Int = 0,
    var exportState: Int = 0,
    var markCount: Int = 0,
    var targetId: String = "",
    var videoUri: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id); parcel.writeString(createId); parcel.writeString(creater); parcel.writeString(createrName)
        parcel.writeString(title); parcel.writeString(category); parcel.writeLong(date); parcel.writeString(startTime)
        parcel.writeString(endTime); parcel.writeLong(endTimeLong); parcel.writeLong(duration)
        parcel.writeString(localVideoFilePath); parcel.writeString(fileMd5String); parcel.writeLong(totalBytes)
        parcel.writeLong(uploadedBytes); parcel.writeLong(uploadTime); parcel.writeInt(uploadStatus)
        parcel.writeInt(uploadState); parcel.writeInt(exportState); parcel.writeInt(markCount)
        parcel.writeString(targetId); parcel.writeString(videoUri)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<RecordEntity> {
        override fun createFromParcel(p: Parcel): RecordEntity = RecordEntity(
            p.readLong(), p.readString() ?: "", p.readString() ?: "", p.readString() ?: "", p.readString() ?: "",
            p.readString() ?: "", p.readLong(), p.readString() ?: "", p.readString() ?: "", p.readLong(), p.readLong(),
            p.readString(), p.readString(), p.readLong(), p.readLong(), p.readLong(), p.readInt(), p.readInt(),
            p.readInt(), p.readInt(), p.readString() ?: "", p.readString() ?: ""
        )

        override fun newArray(size: Int): Array<RecordEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordEntity> = Creator()
    }
}
