/*
 * One upload slice's position, size, byte progress and owning record, packed into a Parcel and
 * rebuilt from one. writeToParcel and createFromParcel must read and write the fields in exactly
 * the same order, or values land in the wrong fields.
 */
package com.cysavan.hileiaps.upload.data

import android.os.Parcel
import android.os.Parcelable
import com.cysavan.hileiaps.database.entity.RecordEntity

/**
 *
 * 单个上传片
 */
data class UploadInfo(
    val uploadId: String,
    val startTime: Long = 0L,
    val pos: Int = 0,
    val size: Int = 0,
    val uploadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val record: RecordEntity
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uploadId)
        parcel.writeLong(startTime)
        parcel.writeInt(pos)
        parcel.writeInt(size)
        parcel.writeLong(uploadedBytes)
        parcel.writeLong(totalBytes)
        // The record is written last with its own writer, so CREATOR must read it last with
        // RecordEntity's creator.
        record.writeToParcel(parcel, flags)
    }

    /**
     * Named CREATOR so the Parcelable framework finds the static field it needs to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<UploadInfo> {
        override fun createFromParcel(parcel: Parcel): UploadInfo {
            return UploadInfo(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                RecordEntity.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UploadInfo?> {
            return arrayOfNulls(size)
        }
    }


}
