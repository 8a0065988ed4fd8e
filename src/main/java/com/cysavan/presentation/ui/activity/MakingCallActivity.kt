/*
 * Runs the outgoing-call screen. It shows either a two-column grid of member avatars or, for a
 * single member, one avatar with the contact's name. An entry animation slides the grid and the
 * hang-up button into place, and only when it ends does it enable the button and call
 * startMakingCall(). Hang-up taps are refused with a toast until MiriRenPS reaches
 * CallerConferenceAddMember. After that a tap posts a "cancel" UI event and calls endMakingCall().
 * exitAnimation reverses the slide and then finishes the activity it is given.
 */
package com.cysavan.presentation.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.manager.event.UIEventManager
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.presentation.ui.adapter.GridSpaceItemDecoration
import com.cysavan.presentation.ui.adapter.MakingCallAdapter
import com.cysavan.presentation.ui.widget.HiAlphaImageButton
import com.cysavan.presentation.utils.ColorUtils
import com.cysavan.presentation.utils.DisplayUtils
import com.cysavan.publiclib.glidemodule.GlideUtil
import com.cysavan.publiclib.glidemodule.HiGlideApp
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.OnMultiClickListener
import com.cysavan.publiclib.utils.ScreenUtils
import com.cysavan.publiclib.widget.NiceImageView
import com.cysavan.publiclib.widget.interpolator.FastOutLinearInInterpolator
import com.cysavan.publiclib.widget.interpolator.FastOutSlowInInterpolator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MakingCallActivity : BaseMakingCallActivity() {

    override fun getLayoutId(): Int = R.layout.activity_making_call
    override var TAG: String = "MakingCallActivity"
    private lateinit var mMakingCallAdapter: MakingCallAdapter
    /**
     * The larger screen dimension in pixels, used as the hang-up button's translationY distance so
     * the button starts and ends off-screen in either orientation.
     */
    private var screenHeight = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val size = ScreenUtils.getScreenSize(applicationContext)
        // Takes the maximum of the two sizes, so a 1080 by 2340 screen gives 2340 whichever way
        // round getScreenSize reports it.
        screenHeight = (if (size[0] > size[1]) size[0] else size[1]).toFloat()
    }


    override fun initView() {
        // Two columns, matching the span count of 2 passed to GridSpaceItemDecoration below, whose
        // 20dp and 10dp spacings are converted to pixels first.
        findViewById<RecyclerView>(R.id.avatar_container).layoutManager = GridLayoutManager(this, 2)
        mMakingCallAdapter = MakingCallAdapter()
        findViewById<RecyclerView>(R.id.avatar_container).adapter = mMakingCallAdapter
        findViewById<RecyclerView>(R.id.avatar_container).addItemDecoration(
            GridSpaceItemDecoration(
                2, DisplayUtils.dp2px(this, 20.0f), DisplayUtils.dp2px(this, 10.0f)
            )
        )

        // The entry animation runs on the main thread because it touches views, and its end
        // callback is what starts the call.
        launch {
            withContext(Dispatchers.Main) {
                enterAnimation()
            }
        }
    }

    override fun initData() {
        super.initData()
        DebugUtils.logI("refreshView  initData", 2)
    }

    override fun registerOnClickListener() {
        findViewById<HiAlphaImageButton>(R.id.voip_call_hangup).setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // This relies on PSState's declaration order. Any state before
                // CallerConferenceAddMember only shows the toast and leaves the button enabled.
                if (MiriRenPS.state < PSState.CallerConferenceAddMember) {
                    ToastUtils.show(getString(R.string.wait_for_conference))
                    return
                }

                // Disabling the button before posting the event stops a second tap from sending
                // another "cancel".
                findViewById<HiAlphaImageButton>(R.id.voip_call_hangup).isEnabled = false
                UIEventManager.callUIEvent("cancel")
                endMakingCall()
            }
        })
    }

    override fun refreshView() {
        DebugUtils.logI("refreshView:" + memberList.size, 1)
        // More than one member uses the grid. Otherwise the single layout is filled from
        // memberList[0].
        if (memberList.size > 1) {//一组群
            findViewById<ConstraintLayout>(R.id.avatar_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.avatar_container).visibility = View.VISIBLE
            mMakingCallAdapter.setNewInstance(memberList)
        } else {//一个联系人
            findViewById<ConstraintLayout>(R.id.avatar_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.avatar_container).visibility = View.GONE
            refreshView(memberList[0])
        }
    }

    /**
     * Fills the single-contact layout. A null contact leaves every view untouched.
     */
    private fun refreshView(contactResponse: ContactResponse? = null) {
        DebugUtils.logI("refreshView:${contactResponse?.name}")
        contactResponse?.run {
            // A non-blank URL avatar loads through Glide with default_portrait as the placeholder.
            // A non-blank avatar that is not a URL becomes the text seed. A blank avatar falls
            // back to the name as the seed.
            if (!ExtUtils.isNullString(avatar)) {
                if (StringUtils.isUrl(avatar)) {
                    GlideUtil.loadAvatar(
                        HiGlideApp.with(this@MakingCallActivity),
                        findViewById(R.id.img_avatar), avatar, R.drawable.default_portrait
                    )
                } else {
                    if (!ExtUtils.isNullString(bgColor)) {
                        // If ColorUtils.getARGBColor or Color.parseColor throws for an unreadable
                        // bgColor, the seed is drawn without a colour instead of crashing.
                        try {
                            findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(
                                avatar,
                                Color.parseColor(ColorUtils.getARGBColor(bgColor))
                            )
                        } catch (e: Throwable) {
                            findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(avatar)
                        }
                    } else {
                        findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(avatar)
                    }
                }
            } else {
                if (!ExtUtils.isNullString(bgColor)) {
                    try {
                        findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(
                            name, Color.parseColor(
                                ColorUtils.getARGBColor(bgColor)
                            )
                        )
                    } catch (e: Throwable) {
                        findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(name)
                    }

                } else {
                    findViewById<NiceImageView>(R.id.img_avatar).setTextSeed(name)
                }
            }
            // The name label is set whenever the contact is non-null, whichever avatar branch ran.
            findViewById<TextView>(R.id.txt_contact_name).text = name

        }
    }

    /**
     * The grid slides from 1000px above down to 0 while the button rises from screenHeight to 0.
     * Both run together over 1000 ms with FastOutSlowIn easing.
     */
    fun enterAnimation() {
        val transInView = ObjectAnimator.ofFloat(
            findViewById<RecyclerView>(R.id.avatar_container), "translationY", -1000f, 0f
        )
        val transBottomView = ObjectAnimator.ofFloat(
            findViewById<HiAlphaImageButton>(R.id.voip_call_hangup),
            "translationY",
            screenHeight,
            0f
        )
        val inAnimationSet = AnimatorSet()
        inAnimationSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // The button stays disabled while moving, so hang-up cannot fire before the call
                // has been started.
                findViewById<HiAlphaImageButton>(R.id.voip_call_hangup).isEnabled =
                    false

            }

            override fun onAnimationEnd(animator: Animator) {
                findViewById<HiAlphaImageButton>(R.id.voip_call_hangup).isEnabled =
                    true
                // The call is started only here. An Animator that is cancelled still reaches
                // onAnimationEnd after onAnimationCancel.
                startMakingCall()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }

        })
        inAnimationSet.duration = 1000
        inAnimationSet.interpolator = FastOutSlowInInterpolator()
        inAnimationSet.playTogether(transInView, transBottomView)
        inAnimationSet.start()
    }


    /**
     * The grid's bottom edge is measured as its on-screen top plus its height, and the grid moves
     * up by exactly that amount so it clears the top. For example, a top at 300 and a height of
     * 600 gives -900. The button drops by screenHeight, and both moves take 800 ms with
     * FastOutLinearIn easing.
     */
    override fun exitAnimation(activity: Activity) {
        val contactFailed = IntArray(2)
        findViewById<RecyclerView>(R.id.avatar_container).getLocationOnScreen(contactFailed)
        val contactFailHeight =
            contactFailed[1] + findViewById<RecyclerView>(R.id.avatar_container).height
        val transInView1 = ObjectAnimator.ofFloat(
            findViewById<RecyclerView>(R.id.avatar_container),
            "translationY",
            0f,
            -contactFailHeight.toFloat()
        )
        val transBottomView1 = ObjectAnimator.ofFloat(
            findViewById<HiAlphaImageButton>(R.id.voip_call_hangup), "translationY", 0f,
            screenHeight
        )
        val outAnimationSet = AnimatorSet()
        outAnimationSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                findViewById<HiAlphaImageButton>(R.id.voip_call_hangup).isEnabled =
                    false
            }

            override fun onAnimationEnd(animator: Animator) {
                // This finishes the activity passed in, which need not be this one.
                activity.finish()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }

        })
        outAnimationSet.duration = 800
        outAnimationSet.interpolator = FastOutLinearInInterpolator()
        outAnimationSet.playTogether(transInView1, transBottomView1)
        outAnimationSet.start()
    }
}
