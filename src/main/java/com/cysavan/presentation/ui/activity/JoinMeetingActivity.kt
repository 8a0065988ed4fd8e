/*
 * Shows the waiting screen for joining a meeting: the avatar block slides in from above, and only
 * when that slide ends does the hint text change and startJoinCall run. refreshWaitingView fills
 * the avatar and contact name from a ContactResponse, choosing between a loaded image and a text
 * seed with or without a background color. exitAnimation reverses the motion, sliding the block
 * off the top edge, and finishes the given activity once that slide ends.
 */
package com.cysavan.presentation.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.presentation.utils.ColorUtils
import com.cysavan.publiclib.glidemodule.GlideUtil
import com.cysavan.publiclib.glidemodule.HiGlideApp
import com.cysavan.publiclib.utils.ScreenUtils
import com.cysavan.publiclib.widget.NiceImageView
import com.cysavan.publiclib.widget.interpolator.FastOutLinearInInterpolator
import com.cysavan.publiclib.widget.interpolator.FastOutSlowInInterpolator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JoinMeetingActivity : BaseJoinMeetingActivity() {
    override var TAG = "JoinMeetingActivity"

    /**
     * Holds the larger of the two screen dimensions and is set once in onCreate.
     */
    private var screenHeight = 0f

    override fun getLayoutId(): Int {
        return R.layout.activity_join_meeting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screenSize: IntArray = ScreenUtils.getScreenSize(applicationContext)
        // Taking the larger value gives the same result in either orientation, so sizes of 1080
        // and 2340 yield 2340 whichever order they come in.
        screenHeight =
            if (screenSize[0] > screenSize[1]) screenSize[0].toFloat() else screenSize[1].toFloat()
    }

    override fun initView() {
        super.initView()
        // go animation
        launch {
            // Animators must be started on the main thread, so the coroutine switches there before
            // starting the slide-in.
            withContext(Dispatchers.Main) {
                enterAnimation()
            }
        }
    }

    override fun refreshWaitingView(name: String, contact: ContactResponse) {
        // head portrait
        if (!ExtUtils.isNullString(contact.avatar)) {
            // A URL avatar is loaded as an image, with default_portrait as the fallback drawable;
            // any other non-empty avatar string becomes the text seed itself.
            if (StringUtils.isUrl(contact.avatar)) {
                GlideUtil.loadAvatar(
                    HiGlideApp.with(this),
                    findViewById<NiceImageView>(R.id.img_avatar),
                    contact.avatar,
                    R.drawable.default_portrait
                )
            } else if (!ExtUtils.isNullString(contact.bgColor)) {
                // If bgColor does not convert to a color that Color.parseColor accepts, it throws,
                // and the catch falls back to the same seed without a color.
                try {
                    findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(
                        contact.avatar,
                        Color.parseColor(ColorUtils.getARGBColor(contact.bgColor))
                    )
                } catch (e: Throwable) {
                    findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(contact.avatar)
                }
            } else {
                findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(contact.avatar)
            }
        } else if (!ExtUtils.isNullString(contact.bgColor)) {
            // With no avatar, the display name becomes the seed, colored by bgColor when that
            // color parses.
            try {
                findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(
                    name,
                    Color.parseColor(ColorUtils.getARGBColor(contact.bgColor))
                )
            } catch (e: Throwable) {
                findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(name)
            }
        } else {
            findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(name)
        }
        // nickname
        findViewById<TextView>(R.id.txt_contact_name).text = name
    }

    private fun enterAnimation() {
        // The block starts 1000 pixels above its laid-out position and moves down to its resting
        // place.
        val contentOutY = ObjectAnimator.ofFloat(
            findViewById<ConstraintLayout>(R.id.avatar_layout),
            "translationY",
            -1000f,
            0f
        )
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(500)
        animatorSet.setInterpolator(FastOutSlowInInterpolator())
        animatorSet.playTogether(contentOutY)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                //to join call
                findViewById<TextView>(R.id.txt_connection_hint).text =
                    getString(R.string.join_meeting)
                // The join starts from the end listener, so the call begins only after the 500 ms
                // slide-in has run.
                startJoinCall()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    override fun exitAnimation(activity: Activity) {
        val location = IntArray(2)
        findViewById<ConstraintLayout>(R.id.avatar_layout).getLocationOnScreen(location)
        // The block's top position on screen plus its height gives its bottom edge. For a top at
        // 300 and a height of 400, the bottom is 700, so translating by -700 places the whole
        // block above the screen.
        val bottom: Int = location.get(1) + findViewById<ConstraintLayout>(R.id.avatar_layout).height

        val contentOutY = ObjectAnimator.ofFloat(
            findViewById<ConstraintLayout>(R.id.avatar_layout),
            "translationY",
            0f,
            -bottom.toFloat()
        )
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The activity passed in, which may not be this one, is finished only when the
                // slide-out ends.
                activity.finish()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.setDuration(500)
        animatorSet.setInterpolator(FastOutLinearInInterpolator())
        animatorSet.playTogether(contentOutY)
        animatorSet.start()
    }
}
