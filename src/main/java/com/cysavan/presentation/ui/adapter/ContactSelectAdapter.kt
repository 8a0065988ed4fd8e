/*
 * Binds contacts to selectable rows that show the name, comment and avatar, with a checkbox whose
 * state comes from two public lists: disableContact holds numbers that cannot be picked, and
 * selectedContact holds contacts already picked. convert draws the row, asks isEnable and
 * isChecked for the box state, and sets a row click that flips the box and reports the change
 * through the registered listener. isCheckedAll reads the same two lists to tell whether every row
 * is either picked or disabled.
 */
package com.cysavan.presentation.ui.adapter

import android.graphics.Color
import android.widget.CheckBox
import android.widget.CompoundButton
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

class ContactSelectAdapter :
    BaseQuickAdapter<ContactResponse?, BaseViewHolder>(R.layout.item_select_contact, null) {

    interface OnItemCheckedChangeListener {
        fun onCheckedChanged(
            checkBox: CompoundButton,
            contact: ContactResponse,
            isChecked: Boolean,
        )
    }

    private var onItemCheckChangeListener: OnItemCheckedChangeListener? = null

    /**
     * isChecked matches entries here by no, while isCheckedAll looks up whole objects with
     * indexOf.
     */
    var selectedContact = arrayListOf<ContactResponse>()
    /**
     * Contact numbers whose rows get a disabled box and ignore clicks.
     */
    var disableContact = arrayListOf<String>()

    init {
        setHasStableIds(true)
    }

    override fun convert(holder: BaseViewHolder, item: ContactResponse?) {
        item?.run {
            holder.itemView.findViewById<MediumBoldTextView>(R.id.tv_select_contact_name).text =
                item.name
            holder.itemView.findViewById<TextView>(R.id.txt_comment).text = item.comment
            // A URL avatar is loaded as an image, passing the default portrait drawable. Any other
            // avatar string seeds the avatar view, and an empty avatar seeds it with the name
            // instead.
            if (!ExtUtils.isNullString(item.avatar)) {
                if (StringUtils.isUrl(avatar)) {
                    GlideUtil.loadAvatar(
                        HiGlideApp.with(holder.itemView),
                        holder.itemView.findViewById(
                            R.id.select_contact_img_avatar
                        ), this.avatar, R.drawable.default_portrait
                    )
                } else {
                    if (!ExtUtils.isNullString(item.bgColor)) {
                        // Fall back to the default seed colour if the stored colour can't be parsed
                        kotlin.runCatching {
                            holder.itemView.findViewById<NiceImageView>(
                                R.id.select_contact_img_avatar
                            )
                                .setTextSeed(
                                    avatar,
                                    Color.parseColor(ColorUtils.getARGBColor(item.bgColor))
                                )
                        }.onFailure {
                            holder.itemView.findViewById<NiceImageView>(
                                R.id.select_contact_img_avatar
                            )
                                .setTextSeed(avatar)
                        }
                    } else {
                        holder.itemView.findViewById<NiceImageView>(
                            R.id.select_contact_img_avatar
                        ).setTextSeed(avatar)
                    }

                }
            } else {
                if (!ExtUtils.isNullString(item.bgColor)) {
                    // Color.parseColor throws on text it cannot read, so a bad bgColor leaves the
                    // name seed without a colour.
                    kotlin.runCatching {
                        holder.itemView.findViewById<NiceImageView>(
                            R.id.select_contact_img_avatar
                        ).setTextSeed(
                            item.name,
                            Color.parseColor(ColorUtils.getARGBColor(item.bgColor))
                        )
                    }.onFailure {
                        holder.itemView.findViewById<NiceImageView>(
                            R.id.select_contact_img_avatar
                        )
                            .setTextSeed(item.name)
                    }
                } else {
                    holder.itemView.findViewById<NiceImageView>(
                        R.id.select_contact_img_avatar
                    ).setTextSeed(item.name)
                }
            }

            // The click listener below captures these values, so clicks use the state from this
            // bind.
            val enable = isEnable(this)
            val isChecked = isChecked(this)
            holder.itemView.findViewById<CheckBox>(R.id.select_contact_cb).isEnabled = enable
            holder.itemView.findViewById<CheckBox>(R.id.select_contact_cb).isChecked = isChecked
            // The click does not touch selectedContact, so the listener must update it, or the
            // next rebind restores the old check state.
            holder.itemView.setOnClickListener {
                if (enable) {
                    holder.itemView.findViewById<CheckBox>(R.id.select_contact_cb).isChecked =
                        !(holder.itemView.findViewById<CheckBox>(R.id.select_contact_cb).isChecked)
                    onItemCheckChangeListener?.onCheckedChanged(
                        holder.itemView.findViewById(
                            R.id.select_contact_cb
                        ),
                        item,
                        holder.itemView.findViewById<CheckBox>(R.id.select_contact_cb).isChecked
                    )
                }
            }
        }
    }

    private fun isEnable(contact: ContactResponse?): Boolean {
        // run yields Unit after the loop, so the elvis return fires only for a null contact. For
        // example, with disableContact = ["42"], a contact whose no equals "42" gives false.
        contact?.run {
            disableContact.forEach {
                if (it == contact.no) {
                    return false
                }
            }
        } ?: return false
        return true
    }

    private fun isChecked(contact: ContactResponse?): Boolean {
        // Returns true on the first selected entry with an equal no, even if it is a different
        // object. A null contact or an empty list gives false.
        contact?.run {
            selectedContact.forEach {
                if (it.no == contact.no) {
                    return true
                }
            }
        } ?: return false
        return false
    }

    fun setOnItemCheckedChangeListener(onItemCheckedChangeListener: OnItemCheckedChangeListener) {
        this.onItemCheckChangeListener = onItemCheckedChangeListener
    }

    /**
     * Empty data gives false. Otherwise the first item that is neither found in selectedContact by
     * equals nor has its no in disableContact gives false. A null item throws at the !!
     * dereference.
     */
    fun isCheckedAll(): Boolean {
        if (data.isNotEmpty()) {
            data.forEach {
                val checkIndex = selectedContact.indexOf(it)
                val enableIndex = disableContact.indexOf(it!!.no)
                if (checkIndex == -1 && enableIndex == -1) {
                    return false
                }
            }
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "ContactSelectAdapter"
    }
}
