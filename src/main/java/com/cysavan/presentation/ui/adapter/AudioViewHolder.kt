/*
 * Binds one call participant row: the media icon, a device marker, the display name and the
 * avatar. bindView draws the full row from the user state, its MemberRes and an optional
 * AvatarEntity. updateView is the lighter path used for volume refreshes and changes only the
 * media icon. Views are looked up by ID on every call.
 */
package com.cysavan.presentation.ui.adapter

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasarex.hileiaps.R
import com.miriren.common.entity.proto.EntityOuterClass
import com.cysavan.hileiaps.net.model.AvatarEntity
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.presentation.utils.ColorUtils
import com.cysavan.publiclib.glidemodule.GlideUtil
import com.cysavan.publiclib.glidemodule.HiGlideApp
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.widget.NiceImageView

class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindView(
        channelUserStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo,
        caller: MemberRes,
        avatarEntity: AvatarEntity?
    ) {
        setMediaImage(channelUserStateInfo)
        // When ExtUtils treats name as null or empty, memberName is used instead; the result also
        // seeds the text avatar below.
        val name = if (ExtUtils.isNullString(caller.name)) { caller.memberName } else { caller.name }
        // The local user sees a localized label instead of their name, but the avatar seed below
        // still uses name.
        if (channelUserStateInfo.isSelf) {
            setName(LeiaBoxUtils.getContext().getString(R.string.user_name_me))
        } else {
            setName(name)
        }

        // A URL avatar loads through Glide with default_portrait as the placeholder. Any other
        // avatar text becomes the text seed, coloured by bgColor when it parses. With no avatar,
        // the name is the seed. For example, an empty avatar with bgColor set gives the name on
        // that colour.
        if (avatarEntity != null && !ExtUtils.isNullString(avatarEntity.avatar)) {
            if (StringUtils.isUrl(avatarEntity.avatar)) {
                GlideUtil.loadAvatar(
                    HiGlideApp.with(itemView),
                    itemView.findViewById(R.id.img_avatar),
                    avatarEntity.avatar,
                    R.drawable.default_portrait
                )
            } else if (!ExtUtils.isNullString(avatarEntity.bgColor)) {
                // Color.parseColor throws on text it cannot read, so the catch sets the same seed
                // again without a colour.
                try {
                    itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(
                        avatarEntity.avatar,
                        Color.parseColor(ColorUtils.getARGBColor(avatarEntity.bgColor))
                    )
                } catch (t: Throwable) {
                    itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(avatarEntity.avatar)
                }
            } else {
                itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(avatarEntity.avatar)
            }
        } else if (avatarEntity != null && !ExtUtils.isNullString(avatarEntity.bgColor)) {
            try {
                itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(
                    name,
                    Color.parseColor(ColorUtils.getARGBColor(avatarEntity.bgColor))
                )
            } catch (t: Throwable) {
                itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(name)
            }
        } else {
            itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(
                name
            )
        }
    }

    fun updateView(
        channelUserStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo,
        volumeCount: Int
    ) {
        // Video takes priority over mic. With video on, the volume is ignored, and with both off,
        // the icon is left as it was.
        if (channelUserStateInfo.isVideoOpen) {
            itemView.findViewById<ImageView>(R.id.img_media).setImageDrawable(
                ContextCompat.getDrawable(
                    LeiaBoxUtils.getContext(),
                    R.drawable.icon_video
                )
            )
        } else if (channelUserStateInfo.isMicOpen) {
            // The cast requires icon_voice to inflate as a layer-list; any other drawable type
            // throws here.
            val voiceDrawable = ContextCompat.getDrawable(LeiaBoxUtils.getContext(), R.drawable.icon_voice) as LayerDrawable
            itemView.findViewById<ImageView>(R.id.img_media).setImageDrawable(voiceDrawable)
            val drawable = itemView.findViewById<ImageView>(R.id.img_media).drawable
            // Drawable levels run from 0 to 10000, so the count is scaled by 100 and capped. For
            // example, 37 becomes 3700, and 150 becomes 15000, which is clamped to 10000.
            var volume = volumeCount * 100
            if (volume > 10000) {
                volume = 10000
            }
            drawable.level = volume
        }
    }

    /**
     * 根据音视频状态设置相应得标识
     */
    private fun setMediaImage(channelUserStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo) {
        // When neither video nor mic is on, the image set by an earlier bind stays in place.
        if (channelUserStateInfo.isVideoOpen) {
            itemView.findViewById<ImageView>(R.id.img_media).setImageResource(R.drawable.icon_video)
        } else if (channelUserStateInfo.isMicOpen) {
            itemView.findViewById<ImageView>(R.id.img_media).setImageResource(R.drawable.icon_voice)
        }

        // The device marker is shown only for deviceType 2 or 9. It is explicitly hidden
        // otherwise, so a reused holder drops its old marker.
        if (channelUserStateInfo.deviceType == 2
            || channelUserStateInfo.deviceType == 9) {
            itemView.findViewById<ImageView>(R.id.img_device).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.img_device).visibility = View.GONE
        }
    }

    /**
     * 设置姓名
     */
    private fun setName(name: String?) {
        // A null name is shown as empty text.
        itemView.findViewById<TextView>(R.id.txt_name).text = name
    }
}
