/*
 * Binds each ContactResponse to an item_grid_avatar cell through BaseQuickAdapter's convert
 * callback, which the base class runs for each bound row. The avatar is chosen in one pass: a URL
 * avatar goes to GlideUtil, while a non-URL avatar string, or the contact name when avatar is
 * empty, goes to setTextSeed, with bgColor added when it parses. The name label is set after the
 * avatar in every branch.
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
import kotlinx.android.synthetic.main.item_grid_avatar.view.*

class MakingCallAdapter :
    BaseQuickAdapter<ContactResponse, BaseViewHolder>(R.layout.item_grid_avatar) {

    init {
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, contact: ContactResponse) {
        // ExtUtils.isNullString gates each text field. An empty avatar falls through to the name
        // branch, so a contact with neither avatar nor bgColor still gets setTextSeed(name).
        if (!ExtUtils.isNullString(contact.avatar)) {
            if (StringUtils.isUrl(contact.avatar)) {
                GlideUtil.loadAvatar(
                    HiGlideApp.with(holder.itemView),
                    holder.itemView.img_avatar,
                    contact.avatar,
                    R.drawable.default_portrait
                )
            } else {
                if (!ExtUtils.isNullString(contact.bgColor)) {
                    // runCatching covers both ColorUtils.getARGBColor and Color.parseColor, which
                    // throws IllegalArgumentException for an unrecognised color string. On any
                    // failure the same text is seeded again without a color.
                    kotlin.runCatching {
                        holder.itemView.img_avatar.setTextSeed(
                            contact.avatar,
                            Color.parseColor(ColorUtils.getARGBColor(contact.bgColor))
                        )
                    }.onFailure {
                        holder.itemView.img_avatar.setTextSeed(contact.avatar)
                    }
                } else {
                    holder.itemView.img_avatar.setTextSeed(contact.avatar)
                }
            }
        } else {
            if (!ExtUtils.isNullString(contact.bgColor)) {
                // Same color fallback as above, but seeded with the contact name because there is
                // no avatar text.
                kotlin.runCatching {
                    holder.itemView.img_avatar.setTextSeed(
                        contact.name,
                        Color.parseColor(ColorUtils.getARGBColor(contact.bgColor))
                    )
                }.onFailure {
                    holder.itemView.img_avatar.setTextSeed(contact.name)
                }
            } else {
                holder.itemView.img_avatar.setTextSeed(contact.name)
            }
        }
        holder.setText(R.id.txt_contact_name, contact.name)
    }

}
