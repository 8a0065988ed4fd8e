// The view properties that the kotlinx.android.synthetic import of layout item_incall_avatar_inactive gave (the Kotlin Android
// Extensions plugin is not available): each looks its view up by id.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_incall_avatar_inactive.view

import com.drasarex.hileiaps.R

val android.view.View.img_avatar_inactive: com.cysavan.publiclib.widget.NiceImageView get() = findViewById(R.id.img_avatar_inactive)
val android.view.View.cl_status_bg: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.cl_status_bg)
val android.view.View.rl_mask: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.rl_mask)
val android.view.View.txt_status_label: android.widget.TextView get() = findViewById(R.id.txt_status_label)
val android.view.View.txt_name: android.widget.TextView get() = findViewById(R.id.txt_name)
val android.view.View.indicator: com.cysavan.presentation.ui.widget.loadingview.SpinKitView get() = findViewById(R.id.indicator)
