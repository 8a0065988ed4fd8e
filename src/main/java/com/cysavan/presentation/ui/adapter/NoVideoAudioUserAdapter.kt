/*
 * Shows call participants as avatar cells carrying a status mask, driven by two parallel lists
 * that the public add, update and remove methods keep at the same length and order. Index i of
 * mNoVideoAudioUserList holds the channel state and index i of mNoVideoPSCallList holds the
 * display name for the same user. Rows are matched by userID. At bind time the adapter looks the
 * avatar up in MiriRenPS.conferenceConfig.mTotalAvatarList, so updateAvatar(AvatarEntity) only
 * needs to trigger a rebind. The mask label and drawable are chosen from sessionState, and from
 * stateReason when sessionState is 1.
 */
package com.cysavan.presentation.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.drasarex.hileiaps.R
import com.miriren.common.entity.proto.EntityOuterClass
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.model.AvatarEntity
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.presentation.utils.ColorUtils
import com.cysavan.publiclib.glidemodule.GlideUtil
import com.cysavan.publiclib.glidemodule.HiGlideApp
import kotlinx.android.synthetic.main.item_incall_avatar_inactive.view.*
import java.util.concurrent.CopyOnWriteArrayList

class NoVideoAudioUserAdapter(private val context: Context) :
    RecyclerView.Adapter<NoVideoAudioUserAdapter.ViewHolder>() {

    companion object {
        private const val TAG = "NoVideoAudioUserAdapter"
    }

    /**
     * CopyOnWriteArrayList copies its array on every write, and reads iterate a snapshot, so the
     * index lookups below do not throw ConcurrentModificationException while another write is in
     * progress.
     */
    val mNoVideoAudioUserList =
        CopyOnWriteArrayList<EntityOuterClass.Entity.ChannelUserStateInfo>()
    val mNoVideoPSCallList = CopyOnWriteArrayList<MemberRes>()

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_incall_avatar_inactive, parent, false)
    )


    /**
     * Payloads are ignored; a partial update rebinds the whole row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = mNoVideoAudioUserList[position]
        val res = mNoVideoPSCallList[position]
        // Null when no AvatarEntity has a matching leiaID; updateUserInfo then falls back to the
        // nickname.
        val entity = MiriRenPS.conferenceConfig.mTotalAvatarList.find { it.leiaID == info.userID }
        updateUserInfo(holder, info, res, entity)
    }

    private fun updateUserInfo(
        holder: ViewHolder,
        channelUserStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo,
        caller: MemberRes,
        avatarEntity: AvatarEntity?
    ) {

        // Uses memberName when name is null or empty. The self row shows user_name_me as its
        // label, but its avatar is still seeded with this nickname.
        val nickName = if (ExtUtils.isNullString(caller.name)) caller.memberName else caller.name
        holder.setName(
            if (channelUserStateInfo.isSelf) {
                context.getString(R.string.user_name_me)
            } else {
                nickName
            }
        )


        // Order of fallbacks: no entity or no avatar text seeds the nickname, tinted by bgColor if
        // one is present; a URL avatar is loaded by GlideUtil with default_portrait; any other
        // avatar text is seeded, tinted by bgColor if present.
        if (avatarEntity == null || ExtUtils.isNullString(avatarEntity.avatar)) {
            if (avatarEntity == null || ExtUtils.isNullString(avatarEntity.bgColor)) {
                holder.itemView.img_avatar_inactive.setTextSeed(nickName)
            }else{
                // runCatching catches a bgColor that getARGBColor or Color.parseColor rejects, and
                // the seed is set again without a color.
                kotlin.runCatching {
                    holder.itemView.img_avatar_inactive.setTextSeed(
                        nickName,
                        Color.parseColor(ColorUtils.getARGBColor(avatarEntity.bgColor))
                    )
                }.onFailure {
                    holder.itemView.img_avatar_inactive.setTextSeed(nickName)
                }
            }
        } else {
            if (StringUtils.isUrl(avatarEntity.avatar)) {
                GlideUtil.loadAvatar(
                    HiGlideApp.with(holder.itemView),
                    holder.itemView.img_avatar_inactive,
                    avatarEntity.avatar,
                    R.drawable.default_portrait
                )
            } else {
                if (ExtUtils.isNullString(avatarEntity.bgColor)) {
                    holder.itemView.img_avatar_inactive.setTextSeed(avatarEntity.avatar)
                }else{
                    kotlin.runCatching {
                        holder.itemView.img_avatar_inactive.setTextSeed(
                            avatarEntity.avatar,
                            Color.parseColor(ColorUtils.getARGBColor(avatarEntity.bgColor))
                        )
                    }.onFailure {
                        holder.itemView.img_avatar_inactive.setTextSeed(avatarEntity.avatar)
                    }
                }
            }
        }

        // The self row always clears the mask and label through setMask(false, 0, ...), whatever
        // its sessionState.
        if (!channelUserStateInfo.isSelf) {
            // Only sessionState values 0 to 4 call setMask; for any other value this bind leaves
            // the mask views as they were.
            when (channelUserStateInfo.sessionState) {
                0 -> {
                    holder.setMask(true, R.string.voip_incall_waiting, R.drawable.common_avatar_mask)
                }
                1 -> {
                    // When sessionState is 1, stateReason picks the label. Reasons 2 and 3 use
                    // red_avatar_mask and the others use common_avatar_mask. An unlisted reason
                    // shows the waiting spinner, the same as reason 0.
                    when (channelUserStateInfo.stateReason) {
                        0 -> {
                            holder.setMask(true, R.string.voip_incall_waiting, R.drawable.common_avatar_mask)
                        }
                        1 -> {
                            holder.setMask(false, R.string.voip_incall_leave, R.drawable.common_avatar_mask)
                        }
                        2 -> {
                            holder.setMask(false, R.string.voip_incall_lost_connect, R.drawable.red_avatar_mask)
                        }
                        3 -> {
                            holder.setMask(false, R.string.voip_incall_busy, R.drawable.red_avatar_mask)
                        }
                        8 -> {
                            // Reason 8 splits on deviceType: 0 shows the offline label and any
                            // other value shows the timeout label.
                            if (channelUserStateInfo.deviceType == 0) {
                                holder.setMask(false, R.string.voip_incall_offline, R.drawable.common_avatar_mask)
                            } else {
                                holder.setMask(false, R.string.voip_incall_timeout, R.drawable.common_avatar_mask)
                            }
                        }
                        else -> {
                            holder.setMask(true, R.string.voip_incall_waiting, R.drawable.common_avatar_mask)
                        }
                    }
                }
                2 -> {
                    holder.setMask(false, R.string.voip_incall_busy, R.drawable.common_avatar_mask)
                }
                3 -> {
                    holder.setMask(true, R.string.voip_incall_answering, R.drawable.common_avatar_mask)
                }
                4 -> {
                    // msgId 0 makes setMask hide both the spinner mask and the status label.
                    holder.setMask(false, 0, R.drawable.common_avatar_mask)
                }
            }
        } else {
            holder.setMask(false, 0, R.drawable.common_avatar_mask)
        }
    }

    override fun getItemCount(): Int = mNoVideoAudioUserList.size


    /**
     * A userID that is already present is replaced in place by updateAvatar instead of being added
     * twice. A new user is appended to both lists; for example, with 2 rows the new row is at
     * index 2, and that index is the one passed to notifyItemInserted.
     */
    fun addAvatar(
        userStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo,
        caller: MemberRes
    ) {
        val pos =
            mNoVideoAudioUserList.firstOrNull() { it.userID == userStateInfo.userID }
        if (pos == null) {
            mNoVideoAudioUserList.add(userStateInfo)
            mNoVideoPSCallList.add(caller)
            notifyItemInserted(mNoVideoAudioUserList.size - 1)
        } else {
            updateAvatar(userStateInfo, caller)
        }
    }

    /**
     * Nothing in the lists changes here; notifyItemChanged makes onBindViewHolder read
     * mTotalAvatarList again. The entity's leiaID is compared with userID, and an unknown user is
     * ignored.
     */
    fun updateAvatar(avatarEntity: AvatarEntity) {
        val pos = mNoVideoAudioUserList.indexOfFirst { it.userID == avatarEntity.leiaID }
        if (pos != -1) {
            notifyItemChanged(pos)
        }
    }

    fun updateAvatar(
        userStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo,
        caller: MemberRes
    ) {
        val pos =
            mNoVideoAudioUserList.indexOfFirst { it.userID == userStateInfo.userID }
        if (pos != -1) {
            // Both lists are written at the same index so the state and name for one user stay
            // paired.
            mNoVideoAudioUserList[pos] = userStateInfo
            mNoVideoPSCallList[pos] = caller
            notifyItemChanged(pos)
        }
    }

    fun removeAvatar(userStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo) {
        val pos = mNoVideoAudioUserList.indexOfFirst { it.userID == userStateInfo.userID }
        if (pos != -1) {
            // Removes the same index from both lists before notifying, which keeps later rows
            // aligned after they shift up by one.
            mNoVideoAudioUserList.removeAt(pos)
            mNoVideoPSCallList.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }


    /**
     * Clears both lists together; no notify call is made here, so a caller that needs the view
     * redrawn must notify the adapter itself.
     */
    fun removeAllAvatar() {
        mNoVideoAudioUserList.clear()
        mNoVideoPSCallList.clear()
    }


    /**
     * The id is the row position, not the user. For example, after removeAvatar takes out row 0 of
     * 3, the user who was at id 1 now gets id 0.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * When visible is true, the status background is hidden and the indicator is shown, and
         * msgId and styleId are not used. When visible is false, the mask and indicator are
         * hidden, and the status background shows only when msgId is non-zero, using styleId as
         * its background.
         */
        fun setMask(
            visible: Boolean,
            @StringRes msgId: Int,
            @DrawableRes styleId: Int
        ) {
            if (visible) {
                itemView.cl_status_bg.visibility = View.GONE
                itemView.rl_mask.visibility = View.VISIBLE
                itemView.indicator.show()
            } else {
                itemView.rl_mask.visibility = View.GONE
                itemView.indicator.hide()
                if (msgId == 0) {
                    itemView.cl_status_bg.visibility = View.GONE
                } else {
                    itemView.cl_status_bg.visibility = View.VISIBLE
                    itemView.cl_status_bg.setBackgroundResource(styleId)
                    itemView.txt_status_label.setText(msgId)
                }
            }
        }


        fun setName(name: String) {
            // Logs each name as it is bound, using the adapter's TAG.
            XLog.i(TAG, "setName %s", name)
            itemView.txt_name.text = name
        }
    }

}
