// The view properties that the kotlinx.android.synthetic import of layout view_incall_slam gave (the Kotlin Android
// Extensions plugin is not available): each looks its view up by id.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.view_incall_slam.view

import com.drasarex.hileiaps.R

val android.view.View.tv_tag: com.cysavan.presentation.ui.widget.media.DragLayout get() = findViewById(R.id.tv_tag)
val android.view.View.guide_anim: com.airbnb.lottie.LottieAnimationView get() = findViewById(R.id.guide_anim)
val android.view.View.arrow_hint: android.widget.ImageView get() = findViewById(R.id.arrow_hint)
val android.view.View.lay_guide: android.widget.LinearLayout get() = findViewById(R.id.lay_guide)
val android.view.View.rl_color: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.rl_color)
val android.view.View.lay_main: android.widget.FrameLayout get() = findViewById(R.id.lay_main)
val android.view.View.expanded_menu: com.cysavan.presentation.ui.widget.media.ExpandedMenu get() = findViewById(R.id.expanded_menu)
val android.view.View.cl_slam_left: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.cl_slam_left)
val android.view.View.cl_slam_right: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.cl_slam_right)
val android.view.View.guide_tv: android.widget.TextView get() = findViewById(R.id.guide_tv)
val android.view.View.btn_slam_operation: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_operation)
val android.view.View.btn_slam_box: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_box)
val android.view.View.btn_slam_text: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_text)
val android.view.View.btn_slam_picture: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_picture)
val android.view.View.btn_slam_color: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_color)
val android.view.View.btn_slam_fullscreen: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_fullscreen)
val android.view.View.btn_slam_revoke: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_revoke)
val android.view.View.btn_slam_clear: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_clear)
val android.view.View.btn_slam_close: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_close)
val android.view.View.btn_slam_screenshot: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_slam_screenshot)
val android.view.View.btn_guide_close: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_guide_close)
val android.view.View.btn_choose_red: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_choose_red)
val android.view.View.btn_choose_blue: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_choose_blue)
val android.view.View.btn_choose_green: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_choose_green)
val android.view.View.btn_choose_yellow: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_choose_yellow)
val android.view.View.btn_choose_purple: com.cysavan.presentation.ui.widget.HiAlphaImageButton get() = findViewById(R.id.btn_choose_purple)
