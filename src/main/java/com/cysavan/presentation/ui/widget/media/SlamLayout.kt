/*
 * Shows the in-call SLAM annotation interface: a guide layer while tracking starts up, and a
 * toolbar for choosing the mark type, colour and icon. It also turns touches into SlamMarkNotify
 * messages whose positions are fractions of the view size. onTouchEvent divides pixel coordinates
 * by the size cached in onLayout and builds each message with genMarkNotify. If isMySlam is set,
 * the message goes to the local media engine through addSlam2dMark; otherwise it goes to
 * SlamMarkEventListener.addSlamMark. The toolbar, onDraw's live preview and marker building all
 * share type, mCurColor, the touch points and btn_slam_operation.tag. setEventListener must be
 * called before any button or touch reaches the listener, and setIsMySlam starts a 20-second
 * timeout that a successful tracking state cancels.
 */
package com.cysavan.presentation.ui.widget.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Sync
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.entity.SlamMarkNotify
import com.cysavan.mediaengine.vslam.MarkerInfo
import com.cysavan.mediaengine.vslam.VSlamEngine
import com.cysavan.presentation.ui.adapter.TabIconTextAdapter
import com.cysavan.presentation.ui.adapter.TabPagerAdapter
import com.cysavan.presentation.ui.widget.smartpopupwindow.SmartPopupWindow
import com.cysavan.presentation.ui.widget.tablayout.ImageItem
import com.cysavan.presentation.ui.widget.tablayout.RecyclerTabLayout
import com.cysavan.publiclib.entity.media.PenColor
import com.cysavan.publiclib.glidemodule.HiGlideApp
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.DeviceUtil
import com.cysavan.publiclib.utils.FileUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.OnMultiClickListener
import com.cysavan.publiclib.utils.image.BitmapUtils

import java.io.File
import java.lang.ref.WeakReference

import kotlin.math.abs
import kotlin.math.sqrt

import kotlinx.android.synthetic.main.view_incall_slam.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 视频页面SLAM相关界面视图类
class SlamLayout : ConstraintLayout, View.OnClickListener, ExpandedMenu.ExpandedItemClick {

    /**
     * Callbacks for the actions this view hands off to its owner: undo, clear, leaving, saving the
     * scene, sending a mark made on someone else's SLAM, and picking a local photo.
     */
    interface SlamMarkEventListener {
        // 撤销标注
        fun removeMark()
        // 清空标注
        fun clearMark()
        // 结束标注
        fun onFree(isHost: Boolean, beCtrlUserId: String)
        // 保存标注场景
        fun saveSlamScene(beCtrlUserId: String)
        // 添加标注
        fun addSlamMark(notify: Sync.CSync.SlamMarkNotify)
        // 插入本地照片
        fun selectPhoto()
    }

    /**
     * lateinit, so any button or touch that reaches eventListener before setEventListener is
     * called throws UninitializedPropertyAccessException.
     */
    private lateinit var eventListener: SlamMarkEventListener

    // 我的slam
    private var isMySlam = false

    /**
     * Stored only so the two close buttons can pass it as the first argument of onFree.
     */
    fun setControllingParty(controlling: Boolean) {
        this.controllingParty = controlling
    }

    // 操控方
    private var controllingParty = false

    fun setEventListener(listener: SlamMarkEventListener) {
        this.eventListener = listener
    }

    // 我的slam
    fun setIsMySlam(mySlam: Boolean) {
        // Called each time the SLAM session switches. It first resets to the main layout with the
        // arrow operation (tag 0), then switches to the guide if this device is running the SLAM.
        this.isMySlam = mySlam
        XLog.i(TAG, "isMySlam: $isMySlam")
        lay_guide.visibility = View.GONE
        lay_main.visibility = View.VISIBLE
        btn_slam_operation.tag = 0
        if(isMySlam) {
            // The listener holds this view weakly. Tracking states 1 and 3 later hide the guide
            // and state 2 shows it again.
            MediaEngineHolder.getInstance().setTrackingStateListener(SlamTrackingStateListener(this))
            lay_guide.visibility = View.VISIBLE
            lay_main.visibility = View.GONE
            // The icon popup is dismissed so it does not float above the guide layer.
            if(popupWindow?.isShowing!!) {
                popupWindow?.dismiss()
            }
            guide_anim.visibility = View.VISIBLE
            // Points Lottie at the folder holding the images that the initialization animation
            // refers to, then loops that animation forever.
            guide_anim.imageAssetsFolder = "slam_res/anim"
            guide_tv.text = resources.getString(R.string.slam_guide_init)
            guide_anim.setAnimation("slam_res/anim/slam_initialization_mobile.json")
            guide_anim.repeatCount = LottieDrawable.INFINITE
            guide_anim.removeAllAnimatorListeners()
            guide_anim.playAnimation()
            // If processGuideAnim or exit does not remove mRunnable within waitTime (20000 ms), a
            // scan-failed toast is shown.
            mHandler.postDelayed(mRunnable, waitTime) // 设置界面20s时限
        } else {
            // A remote SLAM has no local tracking, so the main toolbar is shown at once with the
            // current type highlighted.
            updateTopLayout(type)
        }
    }

    private lateinit var mContext: Context

    /**
     * Property initializers, including mPaint, run before this body, so the paint can be
     * configured here for the circle preview in onDraw.
     */
    constructor(mContext: Context, attrs: AttributeSet) : super(mContext, attrs) {
        this.mContext = mContext
        // A ViewGroup skips onDraw unless this is turned off, and onDraw is where the circle and
        // icon preview is drawn.
        setWillNotDraw(false)
        mPaint.setAntiAlias(true)
        mPaint.setDither(true)
        mPaint.setStrokeJoin(Paint.Join.ROUND)
        mPaint.setStrokeCap(Paint.Cap.ROUND)
        mPaint.setStyle(Paint.Style.STROKE)
        mPaint.setColor(Color.BLUE)
        mPaint.setStrokeWidth(5f)
        guideHideAnim = AnimationUtils.loadAnimation(context, R.anim.slam_guide_hide)
        // Inflation has to come before initListener, because the synthetic view accessors it uses
        // resolve against this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_incall_slam, this)
        initPopupWindow()
        initListener()
    }

    // 关闭Slam标注
    fun exit(exit: Boolean) {
        // Puts the toolbar back to the arrow tool, hides the text/image editor and palette, and
        // cancels the guide timeout. Only exit = true detaches the tracking listener, so passing
        // false keeps guide updates coming.
        rl_color.visibility = View.GONE
        shrinkMenuIfNecessary()
        tv_tag.visibility = View.GONE
        type = MarkerInfo.MarkType.MARK_ARROW.ordinal
        updateTopLayout(type)
        mHandler.removeCallbacks(mRunnable)
        if(exit) {
            MediaEngineHolder.getInstance().setTrackingStateListener(null)
        }
    }

    // 渲染Slam2d标注
    fun addSlam2dMark(notify: Sync.CSync.SlamMarkNotify) {
        // 我的SLAM也要增加标注数据到Libmediaengine进行操作
        if (isMySlam) {
            // Text and image marks carry a picture path. The file is first downloaded through
            // Glide's downloadOnly, and the marker reaches the engine only in onResourceReady,
            // using the local file path. Other types are added at once.
            if (notify.type == MarkerInfo.MarkType.MARK_TEXT.ordinal ||
                    notify.type == MarkerInfo.MarkType.MARK_IMAGE.ordinal) {
                var path = notify.imgPath
                if (path.contains("/api/storage")) {
                    val temp = notify.imgPath.split("/api/storage")
                    path = path.replace(temp[0], LeiaBoxEngine.getInstance().settingManager().serverDomain)
                }
                HiGlideApp.with(LeiaBoxUtils.getContext())
                        .load(path)
                        .downloadOnly(object : CustomTarget<File>() {
                            override fun onResourceReady(
                                    resource: File,
                                    transition: Transition<in File>?,
                            ) {
                                val notifyReal = generateMarker(notify)
                                notifyReal.imgPath = resource.absolutePath
                                MediaEngineHolder.getInstance().addMarker(notifyReal)
                            }
                            // Only a File is delivered, so there is no drawable or bitmap to
                            // release here.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
            } else if(notify.type == MarkerInfo.MarkType.MARK_ICON.ordinal) {
                // A full http(s) URL (matched case-insensitively) keeps its tail after
                // "/hiapigw/slam/icon" but has the part before it swapped for serverDomain. Any
                // other value is treated as an icon file name and appended to the account's
                // slamIconUrl, which is rebased the same way. This is the case for textureName,
                // sent by genMarkNotify.
                val path = if(notify.imgPath.startsWith("https://", true)
                        || notify.imgPath.startsWith("http://", true)) {
                    if (notify.imgPath.contains("/hiapigw/slam/icon")) {
                        val temp = notify.imgPath.split("/hiapigw/slam/icon")
                        notify.imgPath.replace(temp[0], LeiaBoxEngine.getInstance().settingManager().serverDomain)
                    } else {
                        notify.imgPath
                    }
                } else {
                    val s = if (LeiaBoxUtils.getAccountManager().slamIconUrl.contains("/hiapigw/slam/icon")) {
                        val temp = LeiaBoxUtils.getAccountManager().slamIconUrl.split("/hiapigw/slam/icon")
                        LeiaBoxUtils.getAccountManager().slamIconUrl.replace(
                            temp[0], LeiaBoxEngine.getInstance()
                                .settingManager().serverDomain
                        )
                    } else {
                        LeiaBoxUtils.getAccountManager().slamIconUrl
                    }
                    "$s${notify.imgPath}"
                }
                HiGlideApp.with(LeiaBoxUtils.getContext())
                        .load(path)
                        .downloadOnly(object : CustomTarget<File>() {
                            override fun onResourceReady(
                                    resource: File,
                                    transition: Transition<in File>?,
                            ) {
                                val notifyReal = generateMarker(notify)
                                notifyReal.imgPath = resource.absolutePath
                                MediaEngineHolder.getInstance().addMarker(notifyReal)
                            }
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
            }
            else {
                // Arrow, circle and brush marks carry no picture and are passed to the engine
                // synchronously.
                val notifyReal = generateMarker(notify)
                MediaEngineHolder.getInstance().addMarker(notifyReal)
            }
        }
    }

    /**
     * Copies the protocol message field by field into the engine's SlamMarkNotify. beControlUserId
     * maps to beControlledUserId and type maps to markType. A field added to the protocol reaches
     * the engine only if it is also copied here.
     */
    private fun generateMarker(markerNotify: Sync.CSync.SlamMarkNotify) : SlamMarkNotify{
        val markerReal = SlamMarkNotify()
        markerReal.colour = markerNotify.colour
        markerReal.action = markerNotify.action
        markerReal.beControlledUserId = markerNotify.beControlUserId
        markerReal.controlUserId = markerNotify.controlUserId
        markerReal.border = markerNotify.border
        markerReal.imgPath = markerNotify.imgPath
        markerReal.markType = markerNotify.type
        markerReal.posX = markerNotify.posX
        markerReal.posY = markerNotify.posY
        markerReal.radius = markerNotify.radius
        markerReal.tag = markerNotify.tag
        markerReal.textureIndex = markerNotify.textureIndex
        markerReal.textureWidth = markerNotify.textureWidth
        markerReal.textureHeight = markerNotify.textureHeight
        markerReal.textureRotation = markerNotify.textureRotation
        return markerReal
    }

    // 撤销Slam2d标注
    fun removeSlam2dMark(notify: Sync.CSync.DrawRevokeNotify) {
        if (isMySlam) {
            // Only the local engine is touched. Markers for the notify's controlUserId are removed
            // with the flag false, while clearSlam2dMark passes an empty id with true.
            MediaEngineHolder.getInstance().removeMarker(notify.controlUserId, false)
        }
    }

    // 清除Slam2d标注
    fun clearSlam2dMark() {
        if (isMySlam) {
            MediaEngineHolder.getInstance().removeMarker("", true)
        }
    }

    /**
     * Id of the user whose scene is being annotated. It is written into every mark's
     * beControlUserId and passed to onFree and saveSlamScene.
     */
    private var beCtrlUserId: String = ""

    fun setBeCtrlUserId(userId: String) {
        this.beCtrlUserId = userId
    }

    fun setImageFile(path: String) {
        // The picture is decoded within a 1280x720 bound and handed to tv_tag for positioning. The
        // next ACTION_DOWN with MARK_IMAGE saves that bitmap and sends it as a mark.
        val bitmap = BitmapUtils.decodeBitmapFromFilePath(path,
            1280,
            720)
        XLog.i(TAG, "decodeBitmapFromFilePath " + "w-" + bitmap.width + " " + "h-" + bitmap.height)
        tv_tag.setBitmap(bitmap)
        tv_tag.visibility = View.VISIBLE
    }

    /**
     * Prefix of every mark tag; genMarkNotify builds the tag as myUserId + brushCount.
     */
    private var myUserId = ""

    // 标注序号，与myUserId拼接为标注tag
    private var brushCount = 0

    /**
     * Builds the two tab headers of the icon popup, base then power, at positions 0 and 1.
     */
    private fun loadTabImageItems(): Array<ImageItem> {
        val assetImages: MutableList<ImageItem> = ArrayList()
        assetImages.add(
                0,
                ImageItem(
                        mContext.getString(R.string.label_slam_tab_base),
                        R.drawable.ic_slam_base
                )
        )
        assetImages.add(
                1,
                ImageItem(
                        mContext.getString(R.string.label_slam_tab_power),
                        R.drawable.ic_slam_power
                )
        )
        return assetImages.toTypedArray()
    }

    private var popupWindow: SmartPopupWindow? = null

    private fun initPopupWindow() {
        // Inflated without attaching, so the view belongs to the popup rather than to this layout.
        val view = LayoutInflater.from(mContext).inflate(R.layout.popup_window, this, false)
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        val adapter = TabPagerAdapter()
        adapter.addAll(loadTabImageItems())
        viewPager.adapter = adapter
        val mRecyclerTabLayout = view.findViewById<RecyclerTabLayout>(
                R.id.recycler_tab_layout
        )
        mRecyclerTabLayout.setUpWithAdapter(
                TabIconTextAdapter(viewPager)
        )
        adapter.setItemClickListener(object : TabPagerAdapter.ItemClickListener {
            override fun onItemClick(tab: Int, position: Int) {
                popupWindow?.dismiss()
                val path = adapter.getAssetImagePath(tab, position)
                textureName = FileUtils.getFileName(path)
                XLog.i(TAG, "select icon: %s", path)
                selectIcon = BitmapUtils.getAssetsBitmapFile(
                        context,
                        path.substringAfter("file:///android_asset/")
                )
                if (selectIcon != null) {
                    XLog.i(
                            TAG,
                            "select icon width:${selectIcon?.width} height:${selectIcon?.height}"
                    )
                    // The chosen bitmap becomes the box button's background and is also what
                    // onDraw stretches into the preview square.
                    btn_slam_box.background = BitmapDrawable(resources, selectIcon)
                }
            }
        })
        popupWindow = SmartPopupWindow.Builder.build(view).createPopupWindow()
        // Non-focusable, so the popup does not take input focus from the window.
        popupWindow?.isFocusable = false
        popupWindow?.setBackgroundDrawable(
                ActivityCompat.getDrawable(
                        mContext,
                        R.drawable.bg_slam_popup_window
                )
        )
    }

    private fun popupWindowShow() {
        // Size is 300x140 dp, converted to pixels on every show. The popup is anchored to the left
        // control column with a horizontal offset of half that column's width.
        popupWindow!!.width = DeviceUtil.dip2px(300.toFloat())
        popupWindow!!.height = DeviceUtil.dip2px(140.toFloat())
        val halfSlamSize = cl_slam_left.width / 2
        popupWindow!!.showAtAnchorView(
                cl_slam_left, 4,
                2, halfSlamSize, 0, true
        )
    }

    // Slam全屏时作为坐标系的尺寸
    private var viewWidth = 0
    // Slam全屏时作为坐标系的尺寸
    private var viewHeight = 0

    /**
     * Caches the size that onTouchEvent divides by and onDraw multiplies by, so marks stay
     * fractions of the full view.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        viewWidth = width
        viewHeight = height
    }

    private fun hideChooseColorLayout() {
        if (rl_color.visibility == View.VISIBLE) {
            rl_color.visibility = View.GONE
        }
    }

    private fun initListener() {
        // These colour ints must stay identical to the branches in setColor, or the colour
        // button's icon will not follow the choice.
        btn_choose_red.setOnClickListener { onColorChanged(-1353663) }
        btn_choose_blue.setOnClickListener { onColorChanged(-12078081) }
        btn_choose_green.setOnClickListener { onColorChanged(-9445747) }
        btn_choose_yellow.setOnClickListener { onColorChanged(-401846) }
        btn_choose_purple.setOnClickListener { onColorChanged(-9211938) }

        btn_slam_fullscreen.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                shrinkMenuIfNecessary()
                hideChooseColorLayout()
                // Toggles fullscreen by sliding both control columns out or back in, then swaps
                // the button icon to match the new state.
                isFullscreenMode = !isFullscreenMode
                if (isFullscreenMode) {
                    hideFloatCtrlView()
                } else {
                    showFloatCtrlView()
                }
                btn_slam_fullscreen.setImageResource(
                        if (isFullscreenMode) R.drawable.ic_slam_exitfullscreen_default
                        else R.drawable.ic_slam_fullscreen_default
                )
            }
        })

        btn_slam_color.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                if (rl_color.visibility == View.VISIBLE) {
                    rl_color.visibility = View.GONE
                } else {
                    rl_color.visibility = View.VISIBLE
                }
            }
        })
        btn_slam_revoke.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                eventListener.removeMark()
                hideChooseColorLayout()
            }
        })
        btn_slam_clear.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                eventListener.clearMark()
                hideChooseColorLayout()
            }
        })
        btn_slam_close.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                shrinkMenuIfNecessary()
                // Both close buttons, here and on the guide, end the session through the same
                // onFree call.
                eventListener.onFree(controllingParty, beCtrlUserId)
            }
        })
        btn_slam_screenshot.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                shrinkMenuIfNecessary()
                hideChooseColorLayout()
                eventListener.saveSlamScene(beCtrlUserId)
            }
        })
        btn_guide_close.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                shrinkMenuIfNecessary()
                eventListener.onFree(controllingParty, beCtrlUserId)
            }
        })
        // These four buttons share onClick; picks in the expanded menu arrive in
        // processNewOperation.
        btn_slam_text.setOnClickListener(this)
        btn_slam_operation.setOnClickListener(this)
        btn_slam_picture.setOnClickListener(this)
        btn_slam_box.setOnClickListener(this)
        btn_slam_operation.setOnClickListener(this)
        expanded_menu.setExpandedItemClick(this)
    }

    /**
     * Each flag is set while slide animations run and cleared after the animation's duration.
     * hideFloatCtrlView and showFloatCtrlView check them so one direction does not start while the
     * other is still running.
     */
    @Volatile
    private var enterAnimationFlag = false
    @Volatile
    private var exitAnimationFlag = false

    // 执行退出动画任务
    private fun executeExitAnimations(view: View?, animRes: Int) {
        // The view is only set to GONE after the animation's duration, so it stays visible while
        // sliding out.
        val exitAnimation = AnimationUtils.loadAnimation(mContext, animRes)
        view?.startAnimation(exitAnimation)
        exitAnimationFlag = true
        view?.postDelayed({
            exitAnimationFlag = false
            view.visibility = GONE
            view.clearAnimation()
        }, exitAnimation.duration)
    }

    private fun executeEnterAnimations(view: View?, animRes: Int) {
        val enterAnimation = AnimationUtils.loadAnimation(mContext, animRes)
        view?.startAnimation(enterAnimation)
        enterAnimationFlag = true
        // The view's tag must be null or a Boolean, since any other type makes this cast throw. A
        // true tag keeps the view hidden even though the enter animation plays.
        val deleteFlag = view?.tag as Boolean?
        if (deleteFlag == null || !deleteFlag) {
            view?.visibility = VISIBLE
        }
        view?.postDelayed({
            enterAnimationFlag = false
            view.clearAnimation()
        }, enterAnimation.duration)
    }

    private var isFullscreenMode = false

    private fun hideFloatCtrlView() {
        // Hiding is skipped while an enter animation is still running; showFloatCtrlView does the
        // reverse.
        if (!enterAnimationFlag) {
            executeExitAnimations(cl_slam_left, R.anim.slide_left_fade_out)
            executeExitAnimations(cl_slam_right, R.anim.slide_right_fade_out)
        }
    }

    private fun showFloatCtrlView() {
        if (!exitAnimationFlag) {
            executeEnterAnimations(cl_slam_left, R.anim.slide_left_fade_in)
            executeEnterAnimations(cl_slam_right, R.anim.slide_right_fade_in)
        }
    }

    // 标注类型：箭头、圈选、画笔、图标、文字、图片
    private var type = MarkerInfo.MarkType.MARK_ARROW.ordinal

    /**
     * Tag shared by all messages of one gesture. It is renewed on ACTION_DOWN and reused by later
     * MOVE and UP messages, so those messages can be grouped.
     */
    private var tag: String = ""

    // 图标纹理名称
    private var textureName: String = ""

    /**
     * Set in the constructor; processGuideAnim plays it before hiding the guide and waits for its
     * duration.
     */
    private lateinit var guideHideAnim: Animation

    override fun onClick(v: View) {
        // While tv_tag is being placed, button taps do not change the type, but the top bar is
        // still refreshed and the palette closed.
        if (tv_tag.visibility == View.VISIBLE) {
            // do nothing
        } else {
            if (v == btn_slam_operation) {
                processCommonOperation()
            } else if (v == btn_slam_box) {
                type = MarkerInfo.MarkType.MARK_ICON.ordinal
                // The box button toggles the icon popup and switches the tool to icon marks.
                if (popupWindow?.isShowing!!) {
                    popupWindow?.dismiss()
                } else {
                    popupWindowShow()
                }
            } else if (v == btn_slam_text) {
                type = MarkerInfo.MarkType.MARK_TEXT.ordinal
            } else if (v == btn_slam_picture) {
                type = MarkerInfo.MarkType.MARK_IMAGE.ordinal
                // The owner is asked for a photo; a picture passed to setImageFile then appears in
                // tv_tag.
                eventListener.selectPhoto()
            }
        }
        updateTopLayout(type)
        hideChooseColorLayout()
    }

    private fun processCommonOperation() {
        // Restores arrow, circle or brush from the tag (0, 1, 2) that processNewOperation stores.
        // For example, after choosing circle and then text, tapping this button returns type to
        // MARK_CIRCLE.
        if (btn_slam_operation.tag != null) {
            val tag = btn_slam_operation.tag
            if (tag == 0) {
                type = MarkerInfo.MarkType.MARK_ARROW.ordinal
            } else if (tag == 1) {
                type = MarkerInfo.MarkType.MARK_CIRCLE.ordinal
            } else if (tag == 2) {
                type = MarkerInfo.MarkType.MARK_BRUSH.ordinal
            }
        }
        // The first tap only reveals arrow_hint; further taps open or close the expanded menu.
        if (arrow_hint.visibility == View.VISIBLE) {
            if (!expanded_menu.isOpen()) {
                spreadToolbarMenu()
            } else {
                shrinkToolbarMenu()
            }
        } else {
            arrow_hint.visibility = View.VISIBLE
        }
    }

    private fun spreadToolbarMenu() {
        expanded_menu.spread()
        // The hint arrow points the other way (180°) while the menu is open; shrinkToolbarMenu
        // turns it back to 0°.
        arrow_hint.animate().rotation(180f).setDuration(200).start()
    }

    fun processResetGuideAnim() {
        // Tracking was lost (state 2). The timeout is reposted only if the guide was hidden, so
        // repeated state-2 callbacks do not stack toasts.
        if (lay_guide.visibility != View.VISIBLE) {
            mHandler.postDelayed(mRunnable, waitTime) // 设置界面20s时限
        }
        lay_guide.visibility = View.VISIBLE
        lay_main.visibility = View.GONE
        if(popupWindow?.isShowing!!) {
            popupWindow?.dismiss()
        }
    }

    fun processGuideAnim(state: Int) {
        // Runs only while the guide is showing. The timeout is removed in every such case, even
        // when the Lottie view is visible but no longer animating and nothing else changes.
        if (lay_guide.visibility == View.VISIBLE) {
            if (guide_anim.visibility == View.VISIBLE) {
                if (guide_anim.isAnimating) {
                    XLog.i(TAG, "tracking set anim")
                    // Pauses the Lottie loop and plays the fade-out. After its duration the guide
                    // is hidden, its text is set for the next time it is shown, and the toolbar is
                    // shown.
                    guide_anim.pauseAnimation()
                    guide_anim.startAnimation(guideHideAnim)
                    guide_anim.postDelayed({
                        guide_anim.clearAnimation()
                        guide_anim.pauseAnimation()
                        guide_anim.visibility = View.GONE
                        lay_guide.visibility = View.GONE
                        guide_tv.text = resources.getString(R.string.move_slowly)
                        lay_main.visibility = View.VISIBLE
                        updateTopLayout(type)
                        // State 1 announces success with a toast; state 3 switches layouts
                        // silently.
                        if(state != 3) {
                            ToastUtils.show(R.string.scan_success)
                        }
                    }, guideHideAnim.duration)
                }
            } else {
                // Reached after a reset, when the Lottie view was already hidden, so the layouts
                // are swapped directly without animation.
                lay_guide.visibility = View.GONE
                lay_main.visibility = View.VISIBLE
            }
            mHandler.removeCallbacks(mRunnable)
        }
    }

    private fun updateTopLayout(type: Int) {
        // tv_tag always gets the new type first. The value -1 deselects every button, and each
        // mark type highlights its own button.
        tv_tag.setType(type)
        if (type == -1) {
            arrow_hint.visibility = View.GONE
            btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_arrow_default)
            btn_slam_box.setBackgroundResource(R.drawable.ic_slam_box_default)
            btn_slam_text.setBackgroundResource(R.drawable.ic_slam_text_default)
            btn_slam_picture.setBackgroundResource(R.drawable.ic_slam_picture_default)
        } else if (type == MarkerInfo.MarkType.MARK_ARROW.ordinal) {
            arrow_hint.visibility = View.VISIBLE
            btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_arrow_selected)
            btn_slam_box.setBackgroundResource(R.drawable.ic_slam_box_default)
            btn_slam_text.setBackgroundResource(R.drawable.ic_slam_text_default)
            btn_slam_picture.setBackgroundResource(R.drawable.ic_slam_picture_default)
        } else if (type == MarkerInfo.MarkType.MARK_CIRCLE.ordinal) {
            arrow_hint.visibility = View.VISIBLE
            btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_circle_selected)
            btn_slam_text.setBackgroundResource(R.drawable.ic_slam_text_default)
            btn_slam_box.setBackgroundResource(R.drawable.ic_slam_box_default)
            btn_slam_picture.setBackgroundResource(R.drawable.ic_slam_picture_default)
        } else if (type == MarkerInfo.MarkType.MARK_ICON.ordinal) {
            // Icon mode leaves btn_slam_box's background untouched, so an icon chosen in the popup
            // stays shown on it. updateOperationButtonUI turns the operation button back to its
            // unselected icon.
            shrinkMenuIfNecessary()
            arrow_hint.visibility = View.GONE
            btn_slam_text.setBackgroundResource(R.drawable.ic_slam_text_default)
            btn_slam_picture.setBackgroundResource(R.drawable.ic_slam_picture_default)
            updateOperationButtonUI()
        } else if (type == MarkerInfo.MarkType.MARK_BRUSH.ordinal) {
            arrow_hint.visibility = View.VISIBLE
            btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_free_brush_selected)
            btn_slam_text.setBackgroundResource(R.drawable.ic_slam_text_default)
            btn_slam_box.setBackgroundResource(R.drawable.ic_slam_box_default)
            btn_slam_picture.setBackgroundResource(R.drawable.ic_slam_picture_default)
        } else if (type == MarkerInfo.MarkType.MARK_TEXT.ordinal) {
            shrinkMenuIfNecessary()
            arrow_hint.visibility = View.GONE
            btn_slam_text.setBackgroundResource(R.drawable.ic_slam_text_selected)
            btn_slam_box.setBackgroundResource(R.drawable.ic_slam_box_default)
            btn_slam_picture.setBackgroundResource(R.drawable.ic_slam_picture_default)
            updateOperationButtonUI()
        } else if (type == MarkerInfo.MarkType.MARK_IMAGE.ordinal) {
            shrinkMenuIfNecessary()
            arrow_hint.visibility = View.GONE
            btn_slam_picture.setBackgroundResource(R.drawable.ic_slam_picture_selected)
            btn_slam_box.setBackgroundResource(R.drawable.ic_slam_box_default)
            btn_slam_text.setBackgroundResource(R.drawable.ic_slam_text_default)
            updateOperationButtonUI()
        }
    }

    private fun updateOperationButtonUI() {
        // A null or unknown tag leaves the operation button's icon unchanged.
        if (btn_slam_operation.tag != null) {
            val tag = btn_slam_operation.tag
            if (tag == 0) {
                btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_arrow_default)
            } else if (tag == 1) {
                btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_circle_default)
            } else if (tag == 2) {
                btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_free_brush_default)
            }
        }
    }

    fun setColorIndex(index: Int) {
        // If PenColor returns a value outside the five known colours, mCurColor still changes but
        // the colour button keeps its old icon.
        setColor(PenColor.getColorByIndex(index))
    }

    private fun setColor(color: Int) {
        mCurColor = color
        when (mCurColor) {
            -1353663 -> btn_slam_color.setBackgroundResource(R.drawable.icon_colouring_red)
            -12078081 -> btn_slam_color.setBackgroundResource(R.drawable.icon_colouring_blue)
            -9445747 -> btn_slam_color.setBackgroundResource(R.drawable.icon_colouring_green)
            -401846 -> btn_slam_color.setBackgroundResource(R.drawable.icon_colouring_yellow)
            -9211938 -> btn_slam_color.setBackgroundResource(R.drawable.icon_colouring_purple)
            else -> {}
        }
    }

    private fun onColorChanged(color: Int) {
        rl_color.visibility = View.GONE
        // After the palette closes, the top bar is refreshed for the current type.
        setColor(color)
        updateTopLayout(type)
    }

    /**
     * Gesture start and latest move, both as fractions of the view size. genMarkNotify uses them
     * for circle and icon centre and radius, and onDraw uses them for the preview.
     */
    private var touchDownPoint = PointF()
    private var touchMovePoint = PointF()
    /**
     * onDraw draws a preview only while this equals ACTION_MOVE, so the invalidate after ACTION_UP
     * clears it.
     */
    private var currentAction = -1

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        val inputX = event.x
        val inputY = event.y
        // Events outside the cached bounds are consumed but produce no mark.
        if (inputX < 0 || inputX > viewWidth || inputY < 0 || inputY > viewHeight) {
            return true
        }
        // Example: a touch at (540, 960) on a 1080x1920 view becomes (0.5, 0.5).
        val x = inputX / viewWidth
        val y = inputY / viewHeight
        currentAction = event.action
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                shrinkMenuIfNecessary()
                // Each brush stroke starts with an ACTION_DOWN point, and genMarkNotify assigns it
                // a fresh tag.
                if (type == MarkerInfo.MarkType.MARK_BRUSH.ordinal) {
                    val markNotify = genMarkNotify(x, y, MarkerInfo.MarkAction.ACTION_DOWN.ordinal)
                    if (isMySlam) {
                        addSlam2dMark(markNotify)
                    } else {
                        eventListener.addSlamMark(markNotify)
                    }
                    lastBrushPointTime = System.currentTimeMillis()
                } else if (type == MarkerInfo.MarkType.MARK_TEXT.ordinal ||
                        type == MarkerInfo.MarkType.MARK_IMAGE.ordinal) {
                    // A tap while tv_tag is showing commits it. If the keyboard was open, this tap
                    // only closes it: hideSoftInputFromWindow returns true and the event ends.
                    if (tv_tag.visibility == View.VISIBLE) {
                        if (tv_tag.hasFocus() && tv_tag.windowToken != null) {
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            val isOpen = imm.hideSoftInputFromWindow(
                                tv_tag.windowToken,
                                InputMethodManager.HIDE_NOT_ALWAYS
                            )
                            // Casts the context, so this view must live in an AppCompatActivity,
                            // or a ClassCastException is thrown here.
                            DeviceUtil.switchStatusBar(context as AppCompatActivity, true)
                            if (isOpen) {
                                return true
                            }
                        }
                        tv_tag.clearFocus()
                        // The edited bitmap is saved as a timestamp-named PNG in photoDir. Its
                        // path becomes the mark's imgPath, and addSlam2dMark later loads it as a
                        // local file.
                        var filePath = LeiaBoxUtils.getSettingManager().photoDir + File.separator + System.currentTimeMillis() + ".png"
                        BitmapUtils.saveBitmapToSDCardPNG(tv_tag.bitmap, filePath)
                        // Centre as a fraction of the view: tv_tag at x 440 with width 200 on a
                        // 1080-wide view gives (440 + 100) / 1080 = 0.5.
                        val posX = (tv_tag.x + tv_tag.width * 0.5f) / viewWidth
                        val posY = (tv_tag.y + tv_tag.height * 0.5f) / viewHeight
                        // Size includes the user's scaling, so a 200 px child at scaleX 1.5 on
                        // 1080 px gives about 0.28.
                        val width = (tv_tag.scaleX * tv_tag.currentView().width) * 1.0f / viewWidth
                        val height = (tv_tag.scaleY * tv_tag.currentView().height) * 1.0f / viewHeight
                        val markNotify = genMarkNotify(posX, posY,
                                MarkerInfo.MarkAction.ACTION_DOWN.ordinal,
                                filePath,
                                width, height,
                                tv_tag.rotation)
                        if (isMySlam) {
                            addSlam2dMark(markNotify)
                        } else {
                            eventListener.addSlamMark(markNotify)
                        }
                        tv_tag.visibility = View.GONE
                    } else if (tv_tag.visibility != View.VISIBLE && type == MarkerInfo.MarkType.MARK_TEXT.ordinal) {
                        tv_tag.visibility = View.VISIBLE
                        tv_tag.setTextBgColor(mCurColor)
                        if (mCurColor == -401846) {
                            tv_tag.setTextColor(Color.BLACK)
                        } else {
                            tv_tag.setTextColor(Color.WHITE)
                        }
                    }
                }
                // Stored after the brush's DOWN message is built; circle and icon use this point
                // when the move or up message is built.
                touchDownPoint.x = x
                touchDownPoint.y = y
            }
            MotionEvent.ACTION_MOVE -> {
                if (type == MarkerInfo.MarkType.MARK_BRUSH.ordinal) {
                    val curTime = System.currentTimeMillis()
                    // Brush points are throttled: a MOVE is sent only if more than BRUSH_STEP
                    // (100) ms have passed since the last point. With events 16 ms apart, a point
                    // goes out on every seventh event.
                    if (curTime - lastBrushPointTime > BRUSH_STEP) {
                        val markNotify = genMarkNotify(x, y, MarkerInfo.MarkAction.ACTION_MOVE.ordinal)
                        if (isMySlam) {
                            addSlam2dMark(markNotify)
                        } else {
                            eventListener.addSlamMark(markNotify)
                        }
                        lastBrushPointTime = curTime
                    }
                }
                touchMovePoint.x = x
                touchMovePoint.y = y
                XLog.i(TAG, "onTouchEvent currentAction:$currentAction")
            }
            MotionEvent.ACTION_UP -> {
                // Arrow, circle, icon and brush send their final point on lift; text and image are
                // committed by a tap-down instead.
                if (type != MarkerInfo.MarkType.MARK_TEXT.ordinal &&
                        type != MarkerInfo.MarkType.MARK_IMAGE.ordinal) {
                    val markNotify = genMarkNotify(x, y, MarkerInfo.MarkAction.ACTION_UP.ordinal)
                    if (isMySlam) {
                        addSlam2dMark(markNotify)
                    } else {
                        eventListener.addSlamMark(markNotify)
                    }
                    XLog.i(
                        TAG,
                        "addSlamMark posX:" + markNotify.posX + " posY:" + markNotify.posY + " radius:" + markNotify.radius
                    )
                }
            }
        }
        // Every handled event requests a redraw so the circle or icon preview follows the finger.
        postInvalidate()
        return true
    }

    private fun shrinkMenuIfNecessary() {
        if (expanded_menu.isOpen()) {
            shrinkToolbarMenu()
        }
    }

    private var selectIcon: Bitmap? = null

    private fun genMarkNotify(
        rx: Float,
        ry: Float,
        action: Int,
        imgPath: String = textureName,
        textureWidth: Float = 0f,
        textureHeight: Float = 0f,
        rotation: Float = 0f,
    ): Sync.CSync.SlamMarkNotify {
        // Only ACTION_DOWN starts a new tag: with brushCount 3 the tag becomes myUserId + "3" and
        // the count moves to 4.
        if (action == MarkerInfo.MarkAction.ACTION_DOWN.ordinal) {
            tag = myUserId + brushCount
            XLog.i(TAG, "brush tag:$tag")
            brushCount++
        }
        val markNotify = Sync.CSync.SlamMarkNotify.newBuilder()
        var radius: Float = 1.0f
        // For circle and icon, the centre is the midpoint of the down point and this point, and
        // the radius is half their distance. The vertical part is rescaled by viewHeight /
        // viewWidth so the radius is in units of width.
        if (type == MarkerInfo.MarkType.MARK_CIRCLE.ordinal || type == MarkerInfo.MarkType.MARK_ICON.ordinal) {
            val temp1 = abs(touchDownPoint.x - rx)
            val temp2 = (abs(touchDownPoint.y - ry)) * viewHeight / viewWidth
            val temp = sqrt((temp1 * temp1 + temp2 * temp2).toDouble())
            // Example on 1080x1920: down (0.5, 0.4) and up (0.5, 0.6) give 0.2 × 1920 / 1080 ≈
            // 0.356, so the radius is about 0.178 and the centre is (0.5, 0.5). Radii below 0.02
            // are raised to 0.02.
            radius = (temp / 2.0F).toFloat()
            if (radius < 0.02) {
                radius = 0.02F
            }
            markNotify.posX = (touchDownPoint.x + rx) / 2
            markNotify.posY = (touchDownPoint.y + ry) / 2
        } else {
            // Other types send the touch point itself, with the radius left at 1.0.
            markNotify.posX = rx
            markNotify.posY = ry
        }
        markNotify.textureIndex = 0
        markNotify.radius = radius
        markNotify.colour = mCurColor
        markNotify.beControlUserId = beCtrlUserId
        markNotify.action = action
        markNotify.tag = tag
        markNotify.type = type
        // The sender id always comes from the conference config, whichever side owns the SLAM.
        markNotify.controlUserId = MiriRenPS.getConferenceConfig().selfUserId
        markNotify.imgPath = imgPath
        markNotify.textureWidth = textureWidth.toInt()
        markNotify.textureHeight = textureHeight.toInt()
        markNotify.textureRotation = rotation.toInt()
        return markNotify.build()
    }

    /**
     * Reused by onDraw so no rectangle is allocated per frame.
     */
    private var mRectF = RectF()

    private var mPaint = Paint(Paint.DITHER_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (currentAction == MotionEvent.ACTION_MOVE) {
            // The preview works in pixels. Down (100, 100) px and move (300, 100) px give centre
            // (200, 100) and radius 100, so the preview can differ from the width-based radius
            // that genMarkNotify sends.
            val temp1 = abs(touchDownPoint.x - touchMovePoint.x) * viewWidth
            val temp2 = abs(touchDownPoint.y - touchMovePoint.y) * viewHeight
            val posX = (touchDownPoint.x + touchMovePoint.x) / 2 * viewWidth
            val posY = (touchDownPoint.y + touchMovePoint.y) / 2 * viewHeight
            val temp = sqrt((temp1 * temp1 + temp2 * temp2).toDouble())
            val radius = (temp / 2.0F).toFloat()
            XLog.i(TAG, "onDraw: posX:$posX posY:$posY radius:$radius")
            if (type == MarkerInfo.MarkType.MARK_CIRCLE.ordinal) {
                mPaint.setColor(mCurColor)
                canvas.drawCircle(posX, posY, radius, mPaint)
            } else if (type == MarkerInfo.MarkType.MARK_ICON.ordinal) {
                // The icon preview is the chosen bitmap stretched into a square whose side is
                // twice the radius around the centre; nothing is drawn before an icon is picked.
                mRectF.left = posX - radius
                mRectF.top = posY - radius
                mRectF.right = posX + radius
                mRectF.bottom = posY + radius
                selectIcon?.let {
                    canvas.drawBitmap(
                        it,
                        null,
                        mRectF,
                        mPaint
                    )
                }
            }
        }
    }

    /**
     * Starting colour, equal to the value the blue button passes.
     */
    private var mCurColor = -12078081

    override fun processNewOperation(id: Int) {
        // Stores the tool chosen in the expanded menu. The tag (0 arrow, 1 circle, 2 brush) is
        // what processCommonOperation and updateOperationButtonUI read back. Ids other than these
        // three are ignored.
        if (id == R.id.arrow) {
            type = MarkerInfo.MarkType.MARK_ARROW.ordinal
            btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_arrow_selected)
            btn_slam_operation.tag = 0
            shrinkToolbarMenu()
        } else if (id == R.id.circle) {
            type = MarkerInfo.MarkType.MARK_CIRCLE.ordinal
            btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_circle_selected)
            btn_slam_operation.tag = 1
            shrinkToolbarMenu()
        } else if (id == R.id.brush) {
            type = MarkerInfo.MarkType.MARK_BRUSH.ordinal
            btn_slam_operation.setBackgroundResource(R.drawable.ic_slam_free_brush_selected)
            btn_slam_operation.tag = 2
            shrinkToolbarMenu()
        }
    }

    private fun shrinkToolbarMenu() {
        expanded_menu.shrink()
        arrow_hint.animate().rotation(0f).setDuration(200).start()
    }

    /**
     * Time of the last brush point sent, compared against BRUSH_STEP on each move.
     */
    private var lastBrushPointTime: Long = 0


    /**
     * Main-looper handler for the guide timeout. setIsMySlam and processResetGuideAnim post
     * mRunnable; processGuideAnim and exit remove it.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mRunnable = Runnable {
        // 显示界面提示
        ToastUtils.show(R.string.scan_failed)
    }
    private val waitTime = 20000L

    companion object {
        private const val ARROW_OPERATION = 0
        private const val CIRCLE_OPERATION = 1
        private const val BRUSH_OPERATION = 2
        /**
         * Minimum interval in milliseconds between brush MOVE points.
         */
        private const val BRUSH_STEP = 100
        private const val TAG = "SlamLayout"
    }

    class SlamTrackingStateListener(slamLayout: SlamLayout) : VSlamEngine.TrackingStateListener {
        /**
         * A weak reference, so the engine holding this listener does not keep the view alive;
         * callbacks after the view is collected do nothing.
         */
        private var weakReference: WeakReference<SlamLayout>? = WeakReference(slamLayout)

        override fun onTrackingState(state: Int) {
            // Both UI methods are dispatched to the main thread because they change views. States
            // 1 and 3 hide the guide, 2 shows it again, and other states are ignored.
            when (state) {
                1, 3 -> {
                    weakReference?.get()?.let {
                        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                            it.processGuideAnim(state)
                        }
                    }
                }
                2 -> {
                    weakReference?.get()?.let {
                        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                            it.processResetGuideAnim()
                        }
                    }
                }

            }
        }
    }

}
