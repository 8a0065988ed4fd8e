// The view properties that the kotlinx.android.synthetic import of layout activity_scanner gave (the Kotlin Android
// Extensions plugin is not available): each looks its view up by id.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_scanner

import com.drasarex.hileiaps.R

val android.app.Activity.zxingView: com.cysavan.hileiaps.scanner.QRCodeView get() = findViewById(R.id.zxingView)
