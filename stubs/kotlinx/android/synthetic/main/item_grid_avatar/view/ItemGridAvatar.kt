// The view properties that the kotlinx.android.synthetic import of layout item_grid_avatar gave (the Kotlin Android
// Extensions plugin is not available): each looks its view up by id.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_grid_avatar.view

import com.drasarex.hileiaps.R

val android.view.View.img_avatar: com.cysavan.publiclib.widget.NiceImageView get() = findViewById(R.id.img_avatar)
val android.view.View.txt_contact_name: android.widget.TextView get() = findViewById(R.id.txt_contact_name)
