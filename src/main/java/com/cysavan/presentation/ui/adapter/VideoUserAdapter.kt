/*
 * Shows in-call video members as a list of rows, each with an avatar, a name and a media icon. Two
 * lists are kept index-aligned: mVideoUserList holds each member's channel state and mVideoPSList
 * holds the matching member record. Every add, replace and remove touches both lists at the same
 * index before notifying the RecyclerView. A full bind reads both lists at a position and looks up
 * the avatar in MiriRenPS.conferenceConfig.mTotalAvatarList by user ID. A bind with a Bundle
 * payload only refreshes the media icon and its volume level.
 */
package com.cysavan.presentation.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drasarex.hileiaps.R
import com.miriren.common.entity.proto.EntityOuterClass.Entity.ChannelUserData
import com.miriren.common.entity.proto.EntityOuterClass.Entity.ChannelUserStateInfo
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.model.AvatarEntity
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.presentation.utils.ColorUtils
import com.cysavan.publiclib.glidemodule.GlideUtil
import com.cysavan.publiclib.glidemodule.HiGlideApp
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.widget.NiceImageView

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 通话中视频成员的头像、名字与音视频状态列表
 */
class VideoUserAdapter(private val context: Context) :
    RecyclerView.Adapter<VideoUserAdapter.ViewHolder>() {

    companion object {
        private const val TAG = "VideoUserAdapter"
    }

    /**
     * The row count comes from this list, so mVideoPSList must have an entry at every index this
     * list has, or a full bind fails on the missing index.
     */
    var mVideoUserList = CopyOnWriteArrayList<ChannelUserStateInfo>()
    var mVideoPSList = CopyOnWriteArrayList<MemberRes>()

    init {
        // Item IDs are the positions themselves (see getItemId), so a row's ID follows its index,
        // not its user.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_incall_avatar_active, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mVideoUserList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channelUserStateInfo = mVideoUserList[position]
        val memberData = mVideoPSList[position]
        // Avatar data is read fresh at each bind, so a change to it shows only after the row is
        // rebound.
        val avatarEntity = MiriRenPS.conferenceConfig.mTotalAvatarList.find {
            it.leiaID == channelUserStateInfo.userID
        }
        updateUserInfo(holder, channelUserStateInfo, memberData, avatarEntity)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only a Bundle as the first payload is handled; any other payload type leaves the row
            // as it is.
            when (payloads[0]) {
                is Bundle -> {
                    val info = mVideoUserList[position]
                    // The Bundle must hold an Int under "volumeProgress"; a missing key or a value
                    // of another type makes this cast throw.
                    val volumeCount = (payloads[0] as Bundle)["volumeProgress"] as Int
                    updateView(holder, info, volumeCount)
                }
            }
        }
    }
    private fun updateView(holder: ViewHolder, channelUserStateInfo: ChannelUserStateInfo, volumeCount: Int){
        // Camera on wins over mic on; with both off nothing is touched, so the icon from the last
        // full bind stays.
        if (channelUserStateInfo.isVideoOpen) {
            holder.itemView.findViewById<ImageView>(R.id.img_media).setImageDrawable(
                ContextCompat.getDrawable(LeiaBoxUtils.getContext(), R.drawable.icon_video)
            )
        } else if (channelUserStateInfo.isMicOpen) {
            (ContextCompat.getDrawable(LeiaBoxUtils.getContext(), R.drawable.icon_voice) as LayerDrawable).also {
                holder.itemView.findViewById<ImageView>(R.id.img_media).setImageDrawable(it)
            }
            val progress = holder.itemView.findViewById<ImageView>(R.id.img_media).drawable
            // Volume is scaled by 100 and capped at 10000, the top of a drawable's level range: 37
            // gives level 3700, while 150 gives 15000, which is capped to 10000.
            progress.level = if (volumeCount * 100 > 10000) {
                10000
            } else {
                volumeCount * 100
            }
        }
    }

    private fun updateUserInfo(
        holder: ViewHolder,
        channelUserStateInfo: ChannelUserStateInfo,
        caller: MemberRes,
        avatarEntity: AvatarEntity?
    ) {
        holder.setMediaImage(
            channelUserStateInfo.isVideoOpen, channelUserStateInfo.isMicOpen
        )
        // Falls back to memberName when name is empty; this title, not the "me" label, seeds the
        // text avatar below.
        val userTitle = if (ExtUtils.isNullString(caller.name)) {
            caller.memberName
        } else {
            caller.name
        }
        val name = if (channelUserStateInfo.isSelf) {
            context.getString(R.string.user_name_me)
        } else {
            userTitle
        }
        holder.setName(name)
        // With no avatar entry or an empty avatar, a text avatar is drawn from the member title,
        // tinted by bgColor when that colour parses.
        if (avatarEntity == null || ExtUtils.isNullString(avatarEntity.avatar)) {
            if (avatarEntity == null || ExtUtils.isNullString(avatarEntity.bgColor)) {
                holder.itemView.findViewById<NiceImageView>(R.id.img_avatar_active)
                    .setTextSeed(userTitle)
            } else {
                try {
                    holder.itemView.findViewById<NiceImageView>(R.id.img_avatar_active)
                        .setTextSeed(userTitle, Color.parseColor(ColorUtils.getARGBColor(avatarEntity.bgColor)))
                } catch (e: Throwable) {
                    holder.itemView.findViewById<NiceImageView>(R.id.img_avatar_active)
                        .setTextSeed(userTitle)
                }
            }
        } else if (StringUtils.isUrl(avatarEntity.avatar)) {
            GlideUtil.loadAvatar(
                HiGlideApp.with(holder.itemView),
                holder.itemView.findViewById<NiceImageView>(R.id.img_avatar_active),
                avatarEntity.avatar,
                R.drawable.default_portrait
            )
        } else if (ExtUtils.isNullString(avatarEntity.bgColor)) {
            holder.itemView.findViewById<NiceImageView>(R.id.img_avatar_active)
                .setTextSeed(avatarEntity.avatar)
        } else {
            try {
                holder.itemView.findViewById<NiceImageView>(R.id.img_avatar_active)
                    .setTextSeed(
                        avatarEntity.avatar,
                        Color.parseColor(ColorUtils.getARGBColor(avatarEntity.bgColor))
                    )
            } catch (e: Throwable) {
                holder.itemView.findViewById<NiceImageView>(R.id.img_avatar_active)
                    .setTextSeed(avatarEntity.avatar)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Picks one of three icons: video when the camera is on, voice when only the mic is on,
         * and silenced voice otherwise.
         */
        fun setMediaImage(enableCamera: Boolean, enableMic: Boolean) {
            if (enableCamera) {
                itemView.findViewById<ImageView>(R.id.img_media)
                    .setImageResource(R.drawable.icon_video)
            } else {
                if (enableMic) {
                    itemView.findViewById<ImageView>(R.id.img_media)
                        .setImageResource(R.drawable.icon_voice)
                } else {
                    itemView.findViewById<ImageView>(R.id.img_media)
                        .setImageResource(R.drawable.icon_voice_silence)
                }
            }
        }

        fun setName(name: String) {
            XLog.i(TAG, "setName %s", name)
            itemView.findViewById<TextView>(R.id.txt_name).text = name
        }

    }

    /**
     * 全量更新头像名字
     */
    fun addAllAvatar(
        userData: ChannelUserData,
        callee: MutableList<MemberRes>
    ) {
        // Runs only when the channel user list and callee have the same size; otherwise nothing is
        // added.
        if (userData.channelUserArrayList.size == callee.size) {
            // Each pair whose user ID matches a leiaID goes through addAvatar, which inserts new
            // users and replaces known ones, so repeating the call does not duplicate rows.
            for (item in userData.channelUserArrayList) {
                for (calleeItem in callee) {
                    if (item.userID == calleeItem.leiaID) {
                        addAvatar(item, calleeItem)
                    }
                }
            }
        }
    }

    /**
     * 添加头像名字
     */
    fun addAvatar(
        userStateInfo: ChannelUserStateInfo,
        caller: MemberRes
    ) {
        // A user already listed is replaced in place rather than added twice, keeping one row per
        // user ID.
        val find = mVideoUserList.find { it.userID == userStateInfo.userID }
        if (find == null) {
            XLog.i(TAG, "addVideoAvatar: ${userStateInfo.userName}")
            mVideoUserList.add(userStateInfo)
            mVideoPSList.add(caller)
            // Both lists were appended together, so the new row sits at the last index.
            notifyItemInserted(mVideoUserList.size - 1)
        } else {
            updateAvatar(userStateInfo, caller)
        }
    }

    /**
     * 修改昵称
     */
    fun updateAvatar(avatarEntity: AvatarEntity) {
        // Only rebinds the row; the new avatar is picked up from the avatar list in
        // onBindViewHolder, so that list must already hold it. Unknown IDs are ignored.
        val index = mVideoUserList.indexOfFirst {
            it.userID == avatarEntity.leiaID
        }
        if (index != -1) {
            this.notifyItemChanged(index)
        }
    }

    /**
     * 修改头像名字
     */
    fun updateAvatar(
        userStateInfo: ChannelUserStateInfo,
        caller: MemberRes
    ) {
        val index = mVideoUserList.indexOfFirst { it.userID == userStateInfo.userID }
        if (index != -1) {
            XLog.i(TAG, "updateVideoAvatar: ${userStateInfo.userName}")
            // Both lists are replaced at the same index to keep each state paired with its member
            // record.
            mVideoUserList[index] = userStateInfo
            mVideoPSList[index] = caller
            notifyItemChanged(index)
        }
    }

    /**
     * 删除头像、名字、状态
     */
    fun removeAvatar(userStateInfo: ChannelUserStateInfo) {
        val index = mVideoUserList.indexOfFirst { it.userID == userStateInfo.userID }
        if (index != -1) {
            XLog.i(TAG, "removeVideoAvatar: ${userStateInfo.userName}")
            // Removing from both lists at one index keeps them aligned for later binds.
            mVideoUserList.removeAt(index)
            mVideoPSList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * 全量删除头像、名字、状态
     */
    fun removeAllAvatar() {
        XLog.i(TAG, "removeAll: ")
        mVideoUserList.clear()
        mVideoPSList.clear()
        // A full refresh is used because every row is gone at once.
        notifyDataSetChanged()
    }

    /**
     * Because IDs are positions, rows shifted by an insert or a removal take on a different ID.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
