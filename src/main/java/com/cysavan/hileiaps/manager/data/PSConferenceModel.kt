/*
 * Carries one conference record, with its member list, across Android Parcel boundaries.
 * writeToParcel writes the scalar fields in a fixed order, then a member count, then each
 * MemberRes. createFromParcel reads them back in exactly that order, so any field change must be
 * made in both places.
 */
package com.cysavan.hileiaps.manager.data

import android.os.Parcel
import android.os.Parcelable
import com.cysavan.hileiaps.net.model.MemberRes

data class PSConferenceModel(var id: Int,
                             var code: String,
                             var state: Int,
                             var startTime: String,
                             var endTime: String,
                             var createTime: String,
                             val creater: String,
                             var members : ArrayList<MemberRes> = arrayListOf()):Parcelable {

    /**
     * Named CREATOR so the Parcelable machinery can find the factory that rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<PSConferenceModel> {
        override fun createFromParcel(parcel: Parcel): PSConferenceModel {

            val id = parcel.readInt()
            val code = parcel.readString()
            val state = parcel.readInt()
            val startTime = parcel.readString()
            val endTime = parcel.readString()
            val createTime = parcel.readString()
            val creater = parcel.readString()

            val size = parcel.readInt()

            val members = arrayListOf<MemberRes>().also { list ->
                (0 until size).forEach {
                    list.add(MemberRes.CREATOR.createFromParcel(parcel))
                }
            }


            // The !! turns a null string into a NullPointerException; writeToParcel writes
            // non-null fields only.
            return PSConferenceModel(
                id, code!!,  state, startTime!!, endTime!!, createTime!!, creater!!, members)
        }

        override fun newArray(size: Int): Array<PSConferenceModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(code)
        out.writeInt(state)
        out.writeString(startTime)
        out.writeString(endTime)
        out.writeString(createTime)
        out.writeString(creater)

        // Count first lets the reader loop, e.g. 2 members: writes 2, then two MemberRes blocks.
        out.writeInt(members.size)
        members.forEach {
            it.writeToParcel(out, flags)
        }
    }

}
