/*
 * Holds one conference record, parsed from JSON by Gson under the @SerializedName keys, and lets
 * it pass between Android components as a Parcelable. writeToParcel lays the fields out in a fixed
 * order, and CREATOR.createFromParcel reads them back in exactly that order, so the two methods
 * must always change together. The optional setting is preceded by a 1/0 presence flag and the
 * members list by its size. Each nested object writes and reads its own block in between.
 */
package com.cysavan.hileiaps.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConferenceRes(
    @SerializedName("id")
    var id: Int = -1,
    @SerializedName("code")
    val code: String = "",
    @SerializedName("channelID")
    val channelID: String? = "",
    @SerializedName("groupID")
    val groupID: String? = "",
    @SerializedName("channelKey")
    val channelKey: String? = "",
    @SerializedName("state")
    val state: Int = 0,
    @SerializedName("extCode")
    val extCode: Int = 0,
    @SerializedName("startTime")
    val startTime: String = "",
    @SerializedName("endTime")
    val endTime: String = "",
    @SerializedName("userData1")
    val userData1: String? = "",
    @SerializedName("userData2")
    val userData2: String? = "",
    @SerializedName("userData3")
    val userData3: String? = "",
    @SerializedName("autoAnswer")
    var autoAnswer: String = "1",
    @SerializedName("videoTransportMark")
    var videoTransportMark: Int = 0,
    @SerializedName("videoUrl")
    var videoUrl: String? = "",
    @SerializedName("comment")
    var comment: String? = "",
    @SerializedName("creater")
    val creater: String = "",
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("setting")
    var setting: SettingRes? = null,
    @SerializedName("members")
    var members: ArrayList<MemberRes> = arrayListOf()
) : Parcelable {

    /**
     * writeString also takes the nullable string fields. Adding or moving a field here without the
     * same change in createFromParcel would shift every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(channelID)
        parcel.writeString(groupID)
        parcel.writeString(channelKey)
        parcel.writeInt(state)
        parcel.writeInt(extCode)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(userData1)
        parcel.writeString(userData2)
        parcel.writeString(userData3)
        parcel.writeString(autoAnswer)
        parcel.writeInt(videoTransportMark)
        parcel.writeString(videoUrl)
        parcel.writeString(comment)
        parcel.writeString(creater)
        parcel.writeString(createTime)
        // Settings
        if (setting != null) {
            parcel.writeInt(1)
            setting!!.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // Members
        parcel.writeInt(members.size)
        members.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    /**
     * 0 means no special contents, such as file descriptors, are flattened.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConferenceRes> {
        override fun createFromParcel(parcel: Parcel): ConferenceRes {
            val id = parcel.readInt()
            // The !! reads back non-null properties. A null string in one of these slots throws
            // NullPointerException instead of producing an object.
            val code = parcel.readString()!!
            val channelID = parcel.readString()
            val groupID = parcel.readString()
            val channelKey = parcel.readString()
            val state = parcel.readInt()
            val extCode = parcel.readInt()
            val startTime = parcel.readString()!!
            val endTime = parcel.readString()!!
            val userData1 = parcel.readString()
            val userData2 = parcel.readString()
            val userData3 = parcel.readString()
            val autoAnswer = parcel.readString()!!
            val videoTransportMark = parcel.readInt()
            val videoUrl = parcel.readString()
            val comment = parcel.readString()
            val creater = parcel.readString()!!
            val createTime = parcel.readString()!!
            // Any flag value other than 0 makes the nested SettingRes consume its own block before
            // the member count is read.
            val settingRes = if (parcel.readInt() == 0) null else SettingRes.createFromParcel(parcel)
            val membersCount = parcel.readInt()
            // List(membersCount) calls the creator once per entry, in order. toCollection copies
            // the result into an ArrayList to match the property type, and a count of 0 gives an
            // empty list.
            val members = List(membersCount) { MemberRes.CREATOR.createFromParcel(parcel) }.toCollection(arrayListOf())
            return ConferenceRes(
                id,
                code,
                channelID,
                groupID,
                channelKey,
                state,
                extCode,
                startTime,
                endTime,
                userData1,
                userData2,
                userData3,
                autoAnswer,
                videoTransportMark,
                videoUrl,
                comment,
                creater,
                createTime,
                settingRes,
                members
            )
        }

        override fun newArray(size: Int): Array<ConferenceRes?> {
            return arrayOfNulls(size)
        }
    }
}
