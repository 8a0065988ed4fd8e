/*
 * Binds contact search results into item_search rows; BaseQuickAdapter calls convert once for each
 * ContactResponse. The avatar follows the same rules as call rows. A URL avatar loads through
 * Glide, and otherwise the avatar text or the name becomes a text seed, coloured by bgColor when
 * it parses. Each row also shows the contact's name and comment.
 */
package com.cysavan.presentation.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.presentation.utils.ColorUtils
import com.cysavan.publiclib.glidemodule.GlideUtil
import com.cysavan.publiclib.glidemodule.HiGlideApp
import com.cysavan.publiclib.widget.MediumBoldTextView
import com.cysavan.publiclib.widget.NiceImageView

class ContactAdapter : BaseQuickAdapter<ContactResponse, BaseViewHolder>(R.layout.item_search) {
    companion object {
        private const val TAG = "ContactAdapter"
    }

    init {
        // 使用稳定的itemID
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, contact: ContactResponse) {
        // For example, an empty avatar with bgColor set shows the contact name on that colour. An
        // empty avatar with no bgColor passes the name with no colour.
        if (!ExtUtils.isNullString(contact.avatar)) {
            if (StringUtils.isUrl(contact.avatar)) {
                GlideUtil.loadAvatar(
                    HiGlideApp.with(holder.itemView),
                    holder.itemView.findViewById(R.id.img_avatar),
                    contact.avatar,
                    R.drawable.default_portrait
                )
            } else if (!ExtUtils.isNullString(contact.bgColor)) {
                // If the ColorUtils output cannot be parsed, Color.parseColor throws, and the seed
                // is set without a colour.
                try {
                    holder.itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(
                        contact.avatar,
                        Color.parseColor(ColorUtils.getARGBColor(contact.bgColor))
                    )
                } catch (t: Throwable) {
                    holder.itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(contact.avatar)
                }
            } else {
                holder.itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(contact.avatar)
            }
        } else if (!ExtUtils.isNullString(contact.bgColor)) {
            try {
                holder.itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(
                    contact.name,
                    Color.parseColor(ColorUtils.getARGBColor(contact.bgColor))
                )
            } catch (t: Throwable) {
                holder.itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(contact.name)
            }
        } else {
            holder.itemView.findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(contact.name)
        }

        // The name is set on every bind, so a recycled row never keeps an earlier contact's text.
        holder.itemView.findViewById<MediumBoldTextView>(R.id.txt_contact_name).text = contact.name
        // The second text line shows the contact's comment field.
        holder.itemView.findViewById<TextView>(R.id.txt_contact_id).text = contact.comment
    }
}
