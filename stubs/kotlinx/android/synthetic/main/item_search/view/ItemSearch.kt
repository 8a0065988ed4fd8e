// The view properties that the kotlinx.android.synthetic import of layout item_search gave (the Kotlin Android
// Extensions plugin is not available): each looks its view up by id.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_search.view

import com.drasarex.hileiaps.R

val android.view.View.img_avatar: com.cysavan.publiclib.widget.NiceImageView get() = findViewById(R.id.img_avatar)
val android.view.View.txt_contact_name: com.cysavan.publiclib.widget.MediumBoldTextView get() = findViewById(R.id.txt_contact_name)
val android.view.View.txt_contact_id: android.widget.TextView get() = findViewById(R.id.txt_contact_id)
