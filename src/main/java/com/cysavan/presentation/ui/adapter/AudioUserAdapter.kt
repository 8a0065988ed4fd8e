/*
 * Shows call participants in a RecyclerView using two lists that are paired by index: a channel
 * user state and its MemberRes. Each row is bound from one such pair plus an avatar found by user
 * ID in the conference config. The add, update and remove methods change both lists at the same
 * index and then send the matching notify call. Volume changes arrive as a Bundle payload and
 * redraw only the media icon.
 */
package com.cysavan.presentation.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drasarex.hileiaps.R
import com.miriren.common.entity.proto.EntityOuterClass
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.model.AvatarEntity
import com.cysavan.hileiaps.net.model.MemberRes
import java.util.concurrent.CopyOnWriteArrayList

class AudioUserAdapter : RecyclerView.Adapter<AudioViewHolder>() {
    companion object {
        private const val TAG = "AudioUserAdapter"
    }

    /**
     * Entry i here pairs with entry i in mAudioPSCallList, so every add, set and removeAt below
     * changes both lists together; copy-on-write lets readers iterate while another thread writes.
     */
    val mAudioUserList: CopyOnWriteArrayList<EntityOuterClass.Entity.ChannelUserStateInfo> = CopyOnWriteArrayList()
    val mAudioPSCallList: CopyOnWriteArrayList<MemberRes> = CopyOnWriteArrayList()

    init {
        // 使用稳定的itemID
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): AudioViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_avatar_view,parent,false)
        return AudioViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Only this list is counted, on the assumption that mAudioPSCallList has the same length,
        // since onBindViewHolder indexes both.
        return mAudioUserList.size
    }

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        val info = mAudioUserList[position]
        val res = mAudioPSCallList[position]
        // This is null when no avatar has a matching leiaID, and the holder then builds a text
        // avatar from the name.
        val entity = MiriRenPS.getConferenceConfig().mTotalAvatarList.find { avatar -> avatar.leiaID == info.userID }
        holder.bindView(info, res, entity)
    }

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload the row is fully rebound. With a Bundle as the first payload, only the
        // media icon and its volume level are redrawn. A first payload of any other type leaves
        // the row unchanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads[0] is Bundle) {
                payloads[0].let { bundle ->
                    val info = mAudioUserList[position]
                    // The Bundle must hold an Int under "volumeProgress"; if the key is missing or
                    // holds another type, this cast throws.
                    val volume = (bundle as Bundle).get("volumeProgress") as Int
                    holder.updateView(info, volume)
                }
            }
        }
    }

    fun addAllAvatar(userData: EntityOuterClass.Entity.ChannelUserData, callee: List<MemberRes>) {
        // Users are paired with members by userID == leiaID, and only when both lists are the same
        // size. For example, 3 users and 3 members can add 3 rows, while 3 users and 2 members add
        // none.
        if (userData.channelUserArrayList.size == callee.size) {
            userData.channelUserArrayList.forEach { userInfo ->
                callee.forEach{ psCall ->
                    if (userInfo.userID == psCall.leiaID) {
                        addAvatar(userInfo, psCall)
                    }
                }
            }
        }
    }

    fun addAvatar(userStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo, caller: MemberRes) {
        // A user who is already listed is skipped here, so repeated calls never add a second row.
        mAudioUserList.find { it.userID == userStateInfo.userID }?.let {
            return
        }
        // A row is added only when sessionState is 4 and video or mic is on. It is appended, so
        // its position is size - 1.
        if (userStateInfo.sessionState == 4) {
            if (userStateInfo.isVideoOpen || userStateInfo.isMicOpen) {
                mAudioUserList.add(userStateInfo)
                mAudioPSCallList.add(caller)
                notifyItemInserted(mAudioUserList.size - 1)
            }
        }
    }

    /**
     * This rebinds the row so that onBindViewHolder looks up the avatar again; no list entry
     * changes.
     */
    fun updateAvatar(avatarEntity: AvatarEntity) {
        val index = mAudioUserList.indexOfFirst { userInfo -> userInfo.userID == avatarEntity.leiaID }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * This adds or updates by userID. A listed row is replaced while it still passes the
     * sessionState 4 and media-on test, and it is removed once it fails. For example, a listed
     * user with mic and video both off is removed. An unlisted user is appended only if it passes.
     */
    fun updateAvatar(userStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo, caller: MemberRes) {
        val index = mAudioUserList.indexOfFirst { it.userID == userStateInfo.userID }
        if (index != -1) {
            if (userStateInfo.sessionState == 4 && (userStateInfo.isVideoOpen || userStateInfo.isMicOpen)) {
                XLog.i(TAG, "updateAvatar UPDATE")
                mAudioUserList[index] = userStateInfo
                mAudioPSCallList[index] = caller
                notifyItemChanged(index)
            } else {
                XLog.i(TAG, "updateAvatar REMOVE")
                mAudioUserList.removeAt(index)
                mAudioPSCallList.removeAt(index)
                notifyItemRemoved(index)
            }
        } else {
            if (userStateInfo.sessionState == 4) {
                if (userStateInfo.isVideoOpen || userStateInfo.isMicOpen) {
                    XLog.i(TAG, "updateAvatar ADD")
                    mAudioUserList.add(userStateInfo)
                    mAudioPSCallList.add(caller)
                    notifyItemInserted(mAudioUserList.size - 1)
                }
            }
        }
    }

    fun removeAvatar(userStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo) {
        val index = mAudioUserList.indexOfFirst { it.userID == userStateInfo.userID }
        if (index != -1) {
            XLog.i(TAG, "removeAvatar REMOVE")
            mAudioUserList.removeAt(index)
            mAudioPSCallList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun removeAllAvatar() {
        XLog.i(TAG, "removeAll: ")
        mAudioUserList.clear()
        mAudioPSCallList.clear()
        notifyDataSetChanged()
    }

    /**
     * The ID is the row position, so a row's ID shifts when an earlier row is removed.
     */
    override fun getItemId(position: Int): Long {
        // 设置独立的itemID
        return position.toLong()
    }
}
