package com.cysavan.presentation.ui.activity

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cysavan.presentation.filebrowser.ui.FileReceiveActivity
import com.cysavan.presentation.ui.base.BaseActivity
import com.drasarex.hileiaps.R

/** Shows a received picture (the file at "image_position" of the received files) full screen; a tap closes it. */
class ImageDetailsActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_image_details

    override fun initView() {
        val position = intent.getIntExtra("image_position", 0)
        val file = FileReceiveActivity.mFileInfos.getOrNull(position) ?: return finish()
        val image = findViewById<ImageView>(R.id.image_detail)
        Glide.with(this).load(java.io.File(file.path)).into(image)
        image.setOnClickListener { finish() }
    }
}
