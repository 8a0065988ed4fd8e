/*
 * Incoming-call screen that shows the caller's avatar and name and slides the avatar and the
 * answer/hangup panel in. It then waits for the user, or answers by itself when both the SDK
 * auto-answer switch and the current conference's autoAnswer value "1" hold. onCreate stores the
 * screen's longer side in screenHeight, which the enter and exit animations use as the off-screen
 * offset for the panel. Accepting a call, by tap or automatically, ends in an AnimatorSet whose
 * end listener sets the join hint and calls answerComingCall, while hangup calls hungUpComingCall
 * at once. exitAnimation slides both parts out and finishes the passed activity when done.
 */
package com.cysavan.presentation.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import com.drasarex.hileiaps.R
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.event.UIEventManager
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.presentation.utils.ColorUtils
import com.cysavan.publiclib.glidemodule.GlideUtil
import com.cysavan.publiclib.glidemodule.HiGlideApp
import com.cysavan.publiclib.utils.OnMultiClickListener
import com.cysavan.publiclib.utils.ScreenUtils
import com.cysavan.publiclib.widget.NiceImageView
import com.cysavan.publiclib.widget.interpolator.FastOutLinearInInterpolator
import com.cysavan.publiclib.widget.interpolator.FastOutSlowInInterpolator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComingCallActivity : BaseComingCallActivity() {
    /**
     * Longer of the two screen dimensions, so the panel is pushed fully off screen in either
     * orientation; it stays 0 until onCreate runs.
     */
    private var screenHeight = 0f

    override fun getLayoutId(): Int {
        return R.layout.activity_coming_call
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BgStart", "ComingCallActivity onCreate")
        val size = ScreenUtils.getScreenSize(getApplicationContext())
        // Either order of the two sizes gives the larger one, e.g. 1080 and 2340 give 2340 both
        // ways round.
        screenHeight = if (size[0] > size[1]) size[0].toFloat() else size[1].toFloat()
    }

    override fun initData() {
        super.initData()
        launch {
            // The choice of entry animation touches views, so it runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                // Auto-answer needs both the SDK switch and the conference flag equal to the
                // string "1"; any other value takes the ringing path with the buttons shown.
                if (MiriRenPS.getSDKConfig().autoAnswerEnabled && MiriRenPS.getConferenceConfig().getCurrentConference().autoAnswer == "1") {
                    enterAutoAnimation()
                } else {
                    playRingAndVibrate(true)
                    updateCallHint(R.string.voip_video_call_inviting)
                    enterAnimation()
                }
            }
        }
    }

    fun updateCallHint(resId: Int) {
        XLog.i(TAG, "updateCallHint: ")
        // A resId of 0 means "no text" and leaves the current hint unchanged; any other id is
        // resolved with getString and needs the hint view in the layout.
        if (resId != 0) {
            val txt_connection_hint = findViewById<View?>(R.id.txt_connection_hint) as TextView?
            txt_connection_hint!!.text = getString(resId)
        }
    }

    override fun registerOnClickListener() {
        // Each handler disables both buttons before sending its event, so after one tap neither
        // accept nor decline can be sent again for this call.
        findViewById<View?>(R.id.voip_call_hangup)!!.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                findViewById<View?>(R.id.voip_call_answer)!!.isEnabled = false //防止多次点击
                findViewById<View?>(R.id.voip_call_hangup)!!.isEnabled = false
                UIEventManager.callUIEvent("decline")
                hungUpComingCall()
            }
        })

        findViewById<View?>(R.id.voip_call_answer)!!.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                findViewById<View?>(R.id.voip_call_hangup)!!.isEnabled = false
                findViewById<View?>(R.id.voip_call_answer)!!.isEnabled = false //防止多次点击
                UIEventManager.callUIEvent("accept")
                // Accepting does not answer right away: answerComingCall runs only when
                // enterCallAnimation's 500 ms set ends.
                enterCallAnimation()
            }
        })
    }

    /**
     * Avatar rules: with no contact, a text avatar is drawn from name; a URL avatar is loaded
     * through Glide with default_portrait as the fallback drawable; a non-URL avatar is drawn as
     * text, coloured by bgColor when one is given. With an empty avatar the same bgColor rule
     * applies but the text comes from name. The name label is set in every case.
     */
    override fun refreshComingView(name: String, contact: ContactResponse?) {
        if (contact == null) {
            // 使用名称生成头像
            (findViewById<View?>(R.id.img_avatar) as NiceImageView?)!!.setTextSeed(name)
        } else {
            if (!ExtUtils.isNullString(contact.avatar)) {
                if (StringUtils.isUrl(contact.avatar)) {
                    // 使用远程URL加载头像
                    GlideUtil.loadAvatar(HiGlideApp.with(this), findViewById<View?>(R.id.img_avatar) as NiceImageView?, contact.avatar, R.drawable.default_portrait)
                } else if (!ExtUtils.isNullString(contact.bgColor)) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, and the catch then falls back to a text avatar with the default
                    // background.
                    try {
                        // 使用文本和背景生成头像
                        val assetColor = ColorUtils.getARGBColor(contact.bgColor)
                        (findViewById<View?>(R.id.img_avatar) as NiceImageView?)!!.setTextSeed(contact.avatar, Color.parseColor(assetColor))
                    } catch (e: Throwable) {
                        // 出错时使用文本生成头像
                        (findViewById<View?>(R.id.img_avatar) as NiceImageView?)!!.setTextSeed(contact.avatar)
                    }
                } else {
                    // 使用文本和默认背景生成头像
                    (findViewById<View?>(R.id.img_avatar) as NiceImageView?)!!.setTextSeed(contact.avatar)
                }
            } else {
                // No avatar text here, so the caller name is the seed instead.
                if (!ExtUtils.isNullString(contact.bgColor)) {
                    try {
                        // 使用文本和背景生成头像
                        val assetColor = ColorUtils.getARGBColor(contact.bgColor)
                        (findViewById<View?>(R.id.img_avatar) as NiceImageView?)!!.setTextSeed(name, Color.parseColor(assetColor))
                    } catch (e: Throwable) {
                        // 出错时使用文本生成头像
                        (findViewById<View?>(R.id.img_avatar) as NiceImageView?)!!.setTextSeed(name)
                    }
                } else {
                    // 使用文本和默认背景生成头像
                    (findViewById<View?>(R.id.img_avatar) as NiceImageView?)!!.setTextSeed(name)
                }
            }
        }
        val txt_contact_name = findViewById<View?>(R.id.txt_contact_name) as TextView?
        txt_contact_name!!.text = name
    }

    private fun enterCallAnimation() {
        // One location array is reused for both buttons, so startHangup must be read before the
        // second getLocationOnScreen overwrites it.
        val location = IntArray(2)
        findViewById<View?>(R.id.voip_call_hangup)!!.getLocationOnScreen(location)
        val startHangup =
            location[0] +  findViewById<View?>(R.id.voip_call_hangup)!!.width / 2
        findViewById<View?>(R.id.voip_call_answer)!!.getLocationOnScreen(location)
        val startAnswer =
            (location[0] +  findViewById<View?>(R.id.voip_call_answer)!!.width / 2)

        // Each button moves by half the panel width minus its own on-screen centre, so both meet
        // at the panel middle when the panel starts at the left screen edge. Example: width 1080
        // and a hangup centre at 200 give +340, and an answer centre at 880 gives -340.
        val centerAnimatorHangup: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<View?>(R.id.voip_call_hangup),
            "translationX",
            0f, ( findViewById<View?>(R.id.voip_operation)!!.width / 2 - startHangup).toFloat()
        )


        val centerAnimatorAnswer: ObjectAnimator = ObjectAnimator.ofFloat(
            findViewById<View?>(R.id.voip_call_answer),
            "translationX",
            0f,
            ( findViewById<View?>(R.id.voip_operation)!!.width / 2 - startAnswer).toFloat()
        )


        // These fade the buttons out while they slide together, so they vanish as they meet.
        val translateOutAnimatorHangup = ObjectAnimator.ofFloat(
            findViewById<View?>(R.id.voip_call_hangup),
            "alpha",
            1f,
            0f
        )
        val translateOutAnimatorAnswer = ObjectAnimator.ofFloat(
            findViewById<View?>(R.id.voip_call_answer),
            "alpha",
            1f,
            0f
        )
        val animatorSet = AnimatorSet()

        //监听
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Android also sends onAnimationEnd after a cancel, so a cancelled set still answers
            // the call here.
            override fun onAnimationEnd(animation: Animator) {
                (findViewById<View?>(R.id.txt_connection_hint) as TextView?)!!.text =
                    this@ComingCallActivity.getString(R.string.join_meeting)
                answerComingCall()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.setDuration(500)
        animatorSet.setInterpolator(FastOutLinearInInterpolator())

        animatorSet.playTogether(
            centerAnimatorHangup, centerAnimatorAnswer,
            translateOutAnimatorHangup, translateOutAnimatorAnswer
        )
        animatorSet.start()
    }

    /**
     * The panel is made visible first because the auto-answer path sets it GONE.
     */
    fun enterAnimation() {
        findViewById<View?>(R.id.voip_operation)!!.visibility = View.VISIBLE
        // The avatar starts 1000 px above its place and the panel a full screen height below, and
        // both settle at 0 together over 800 ms.
        val translationStart = ObjectAnimator.ofFloat(
            findViewById<View?>(R.id.avatar_layout),
            "translationY",
            -1000f, 0f
        )
        val translationOperation = ObjectAnimator.ofFloat(
            findViewById<View?>(R.id.voip_operation),
            "translationY",
            screenHeight, 0f
        )
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(800)
        animatorSet.setInterpolator(FastOutSlowInInterpolator())
        animatorSet.playTogether(translationStart, translationOperation)
        animatorSet.start()
    }

    override fun exitAnimation(activity: Activity) {
        val location =
            IntArray(2)
        findViewById<View?>(R.id.avatar_layout)!!.getLocationOnScreen(location)
        // y is the avatar's bottom edge on screen, e.g. top 150 and height 600 give 750, so a -750
        // translation puts its bottom at the screen top.
        val y =
             findViewById<View?>(R.id.avatar_layout)!!.height + location[1]


        val translateEnd = ObjectAnimator.ofFloat(
            findViewById<View?>(R.id.avatar_layout),
            "translationY",
            0f, -y.toFloat()
        )

        val translateOperation =
            ObjectAnimator.ofFloat(
                findViewById<View?>(R.id.voip_operation),
                "translationY",
                0f,
                screenHeight
            )

        val animatorSet = AnimatorSet()
        //监听
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The activity passed in is finished only after both parts have left the screen.
                activity.finish()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.setDuration(500)
        animatorSet.setInterpolator(FastOutLinearInInterpolator())
        animatorSet.playTogether(translateEnd, translateOperation)
        animatorSet.start()
    }

    fun enterAutoAnimation() {
         // With the panel GONE no buttons appear, so the user cannot decline an auto-answered call
         // here.
         findViewById<View?>(R.id.voip_operation)!!.visibility = View.GONE
        val translationStart = ObjectAnimator.ofFloat(
             findViewById<View?>(R.id.avatar_layout),
            "translationY", -1000f, 0f
        )
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(800)
        animatorSet.setInterpolator(FastOutSlowInInterpolator())
        // A set of one animator lets this path share the duration, interpolator and end listener
        // pattern of the others.
        animatorSet.playTogether(translationStart)
        //监听
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // This is the only place the auto path answers, about 800 ms after the slide-in
            // starts, with no user action.
            override fun onAnimationEnd(animation: Animator) {
                (findViewById<View?>(R.id.txt_connection_hint) as TextView?)!!.text =
                    this@ComingCallActivity.getString(R.string.join_meeting)
                answerComingCall()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animatorSet.start()
    }
}
