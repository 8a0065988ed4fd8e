/*
 * Draws only the avatar of each selected contact; no name text, checkbox or click handling is set.
 * The avatar rules match the selectable list: a URL avatar is loaded through Glide with the
 * default portrait drawable, any other non-empty avatar string seeds the avatar view, and an empty
 * avatar seeds it with the name. A non-empty bgColor is turned into the seed colour, and a colour
 * that fails to parse leaves the seed uncoloured.
 */
package com.cysavan.presentation.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.presentation.utils.ColorUtils
import com.cysavan.publiclib.glidemodule.GlideUtil
import com.cysavan.publiclib.glidemodule.HiGlideApp
import com.cysavan.publiclib.widget.NiceImageView

class ContactSelectedAdapter :
    BaseQuickAdapter<ContactResponse?, BaseViewHolder>(R.layout.item_selected_contact_invite, null) {

    init {
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, item: ContactResponse?) {
        // A null item sets nothing, so the recycled view keeps what its last binding drew.
        if (item != null) {
            if (!ExtUtils.isNullString(item.avatar)) {
                if (StringUtils.isUrl(item.avatar)) {
                    GlideUtil.loadAvatar(
                        HiGlideApp.with(holder.itemView),
                        holder.itemView.findViewById<NiceImageView>(
                            R.id.selected_contact_img_avatar
                        ),
                        item.avatar, R.drawable.default_portrait
                    )
                } else {
                    // bgColor passes through ColorUtils.getARGBColor before Color.parseColor, and
                    // either step failing sends control to the uncoloured seed below.
                    if (!ExtUtils.isNullString(item.bgColor)) {
                        // Fall back to the default seed colour if the stored colour can't be parsed
                        kotlin.runCatching {
                            holder.itemView.findViewById<NiceImageView>(
                                R.id.selected_contact_img_avatar
                            ).setTextSeed(
                                item.avatar,
                                Color.parseColor(ColorUtils.getARGBColor(item.bgColor))
                            )
                        }.onFailure {
                            holder.itemView.findViewById<NiceImageView>(
                                R.id.selected_contact_img_avatar
                            ).setTextSeed(item.avatar)
                        }
                    } else {
                        holder.itemView.findViewById<NiceImageView>(
                            R.id.selected_contact_img_avatar
                        ).setTextSeed(item.avatar)
                    }

                }
            } else {
                if (!ExtUtils.isNullString(item.bgColor)) {
                    // Color.parseColor throws IllegalArgumentException on text it cannot read.
                    // runCatching catches that, and the name seed is drawn without a colour.
                    kotlin.runCatching {
                        holder.itemView.findViewById<NiceImageView>(
                            R.id.selected_contact_img_avatar
                        ).setTextSeed(
                            item.name,
                            Color.parseColor(ColorUtils.getARGBColor(item.bgColor))
                        )
                    }.onFailure {
                        holder.itemView.findViewById<NiceImageView>(
                            R.id.selected_contact_img_avatar
                        ).setTextSeed(item.name)
                    }
                } else {
                    holder.itemView.findViewById<NiceImageView>(
                        R.id.selected_contact_img_avatar
                    ).setTextSeed(item.name)
                }

            }
        }
    }

}
