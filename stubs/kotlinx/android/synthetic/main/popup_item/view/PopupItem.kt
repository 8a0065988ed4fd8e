// The view properties that the kotlinx.android.synthetic import of layout popup_item gave (the Kotlin Android
// Extensions plugin is not available): each looks its view up by id.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.popup_item.view

import com.drasarex.hileiaps.R

val android.view.View.item_icon: android.widget.ImageView get() = findViewById(R.id.item_icon)
