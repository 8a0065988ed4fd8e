/*
 * Pairs a target with its list of tags and flattens both into an Android Parcel. writeToParcel
 * writes the target, then the tag count, then each tag, and Creator.createFromParcel reads them
 * back in that exact order, so the two methods must change together.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable

data class MeetingTagEntity(
    var target: TargetEntity = TargetEntity(),
    var tags: ArrayList<TagEntity> = arrayListOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        target.writeToParcel(parcel, flags)
        // The count tells the reader how many tags follow; an empty list writes only 0 and no tag
        // entries.
        parcel.writeInt(tags.size)
        for (entity in tags) {
            entity.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MeetingTagEntity> {
        override fun createFromParcel(source: Parcel): MeetingTagEntity {
            val target = TargetEntity.CREATOR.createFromParcel(source)
            val size = source.readInt()
            val tags = ArrayList<TagEntity>(size)
            for (index in 0 until size) {
                tags.add(TagEntity.CREATOR.createFromParcel(source))
            }
            return MeetingTagEntity(target, tags)
        }

        override fun newArray(size: Int): Array<MeetingTagEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
