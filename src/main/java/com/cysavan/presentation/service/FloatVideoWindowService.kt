/*
 * Keeps an in-call floating window and call bookkeeping running as an Android foreground service
 * while the main call screen is not in front. onCreate subscribes the instance to CysavanEvent and
 * to eight LiveDataBus channels. A FloatWindowBean event then builds and shows the window, and the
 * bus notifications update shared state in CallingDataManager and MiriRenPS: control mode, draw
 * data, whiteboard image, full-screen user and meeting tags. The call can end here by either a
 * PSCallStateStopped message or a closing session-state notification, and endBySession plus the
 * float-window flag stop the teardown from running twice. onDestroy disposes the polling timer,
 * cancels coroutines and pending saves, and undoes every registration.
 */
package com.cysavan.presentation.service

import android.app.Notification
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.EntityOuterClass.Entity
import com.miriren.common.entity.proto.Sync
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.floatview.CysavanFloat
import com.cysavan.hileiaps.floatview.enums.SidePattern
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.MiriRenPSManager
import com.cysavan.hileiaps.manager.core.ErrorEventManager
import com.cysavan.hileiaps.manager.core.EventManager
import com.cysavan.hileiaps.manager.data.FloatWindowBean
import com.cysavan.hileiaps.manager.data.MessageEntity
import com.cysavan.hileiaps.manager.enums.ConferenceUserState
import com.cysavan.hileiaps.manager.enums.PSConferenceState
import com.cysavan.hileiaps.manager.enums.PSState
import com.cysavan.hileiaps.net.model.MeetingTagEntity
import com.cysavan.hileiaps.net.model.TagEntity
import com.cysavan.hileiaps.net.model.TargetEntity
import com.cysavan.hileiaps.service.NotificationBuilderUtils
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.NotificationUtils
import com.cysavan.hileiaps.utils.addTo
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.MediaViewHolder
import com.cysavan.presentation.ui.widget.float_.InCallView
import com.cysavan.publiclib.bgstart.NotificationKeepReceiver
import com.cysavan.publiclib.entity.reqresult.CtrlResult
import com.cysavan.publiclib.event.CysavanEvent
import com.cysavan.publiclib.event.annotation.Subscribe
import com.cysavan.publiclib.event.thread.EventThread
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.FileUtils
import com.cysavan.publiclib.utils.GsonUtils
import com.cysavan.publiclib.utils.HandlerUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.OnMultiClickListener
import com.cysavan.publiclib.utils.SoundPlayUtil
import com.cysavan.publiclib.utils.SpKeyUtil
import com.cysavan.publiclib.utils.TimeUtils
import com.cysavan.publiclib.utils.image.ImageUtils
import com.cysavan.publiclib.video.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * onBind returns null, so the service works only as a started service, and onStartCommand, which
 * posts the foreground notification and the camera check, runs only when something starts it.
 */
class FloatVideoWindowService: android.app.Service() {

    /**
     * Runs UI work on the main thread and file deletion on IO. The SupervisorJob keeps one failing
     * child from cancelling its siblings. onDestroy cancels the whole scope, so a launch that has
     * not yet run when the service dies never runs.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Handle to the five-second camera check started in onStartCommand, kept so that a later start
     * or onDestroy can dispose it.
     */
    private var mIntervalDisposable: Disposable? = null

    /**
     * Each observer is created on first use and then reused, so unregisterForeverObserver removes
     * the very instance that observeForever registered. NONE skips locking, which is sound only
     * while registration and removal both happen on the main thread, where Service lifecycle
     * callbacks run.
     */
    private val mCooperationInfoObserver by lazy(LazyThreadSafetyMode.NONE) { CooperationObserver() }
    private val mDrawLiveDataObserver by lazy(LazyThreadSafetyMode.NONE) { DrawLiveDataObserver() }
    private val mDrawRevokeLiveDataObserver by lazy(LazyThreadSafetyMode.NONE) { DrawRevokeLiveDataObserver() }
    private val mDrawClearLiveDataObserver by lazy(LazyThreadSafetyMode.NONE) { DrawClearLiveDataObserver() }
    private val mChannelMsgLiveDataObserver by lazy(LazyThreadSafetyMode.NONE) { ChannelMsgLiveDataObserver() }
    private val mUpdateChannelObserver by lazy(LazyThreadSafetyMode.NONE) { UpdateChannelUserStateDataObserver() }
    private val mQuitChannelObserver by lazy(LazyThreadSafetyMode.NONE) { QuitChannelUserStateDataObserver() }
    private val mSessionStateObserver by lazy(LazyThreadSafetyMode.NONE) { SessionStateDataObserver() }

    companion object {
        const val TAG:String = "FloatVideoWindowService"

        /**
         * Process-wide flag shared by every instance of the service. It is true from onCreate
         * until onDestroy, and it gates registration in onCreate, teardown in onDestroy and the
         * delayed window build in initWindow.
         */
        var isShowFloatWindow = false
    }

    /**
     * Root view of the floating window. initWindow sets it, exitFullScreen reads it to swap the
     * video for the tips, and onDestroy empties it and drops it.
     */
    var mFloatingLayout: FrameLayout? = null

    /**
     * Set only by the session-state observer when it ends the call, so that onMessageChange does
     * not repeat the same teardown for a later stopped message.
     */
    private var endBySession = false
    /**
     * Lets unregisterFloatObserver remove the observers only once per registration;
     * registerForeverObserver resets it.
     */
    private var isUnregistered = false

    /**
     * Holds the file-save subscriptions from saveNewFile. clear() in onDestroy disposes any save
     * still in flight and leaves the container usable.
     */
    private val compositeDisposable = CompositeDisposable()
    override fun onCreate() {
        super.onCreate()
        DebugUtils.logI("FloatVideoWindowService:onCreate", 1)
        // Registration happens only while the shared flag is false, so a second onCreate in the
        // same process while the flag is set registers nothing.
        if (!isShowFloatWindow) {
            isShowFloatWindow = true
            endBySession = false
            CysavanEvent.get().register(this)
            registerForeverObserver()
        }
    }

    /**
     * Does nothing below Android O, where the service is never promoted to the foreground. The
     * notification comes from the shared builder. When the builder or its result is null, a new
     * notification is built instead, with the app name, the running text and an intent aimed at
     * NotificationKeepReceiver with the click action.
     */
    private fun startKeepForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification: Notification? = NotificationBuilderUtils.getNotificationBuilder()?.build()
                ?: let {
                    val intent = Intent(applicationContext, NotificationKeepReceiver::class.java)
                    intent.action = "com.cysavan.publiclib.bgstart.service.ACTION_CLICK_NOTIFICATION"

                    NotificationUtils.createNotification(
                        applicationContext,
                        LeiaBoxUtils.getContext().getString(R.string.app_name),
                        LeiaBoxUtils.getContext().getString(R.string.service_running),
                        applicationInfo.icon, intent
                    )
                }

            // From Tiramisu on, the three-argument overload is called with type 0, and only when a
            // notification exists. Older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notification?.let {
                    startForeground(NotificationBuilderUtils.KEY_NOTIFICATION_ID, it, 0)
                }
            } else {
                startForeground(NotificationBuilderUtils.KEY_NOTIFICATION_ID, notification)
            }
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        DebugUtils.logI("FloatVideoWindowService:onStartCommand", 1)
        startKeepForegroundService()
        // a repeated start must not leave the previous polling running
        mIntervalDisposable?.dispose()
        // Every 5000 ms the timer ticks on the io scheduler and the check runs on the main thread.
        // While cameraErrorCode is above 0, for example 3, CallingDataManager is asked to reopen
        // the camera on each tick, until the code drops to 0 or below.
        mIntervalDisposable = Observable.interval(5000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (MediaEngineHolder.getInstance().cameraErrorCode > 0) {
                    XLog.i(TAG, "getCameraErrorCode > 0")
                    CallingDataManager.getInstance().openCamera()
                }
            }
        // With START_NOT_STICKY the system does not recreate the service after killing it; only a
        // new start brings it back.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    @Subscribe(thread = EventThread.MAIN_THREAD)
    fun onMessageChange(msg: MessageEntity) {
        if (!endBySession && msg.messageID == PSConferenceState.PSCallStateStopped.value) {
            if (CallingDataManager.getInstance().isShowingFloatWindow()) {
                endBySession = false
                CallingDataManager.getInstance().setShowFloatWindow(false)
                MiriRenPS.getCallingState().isScreenSharing = false
                deleteFile()
                SoundPlayUtil.getInstance(LeiaBoxUtils.getContext()).playEndCallSound()
                CallingDataManager.getInstance().destroy()
            }
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    fun onMessageChange(msg: FloatWindowBean) {
        if (msg.show) {
            initWindow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugUtils.logI("FloatVideoWindowService:onDestroy", 1)
        mIntervalDisposable?.run {
            if (!isDisposed) {
                mIntervalDisposable?.dispose()
                mIntervalDisposable = null
            }
        }
        // Cleared for every destroyed instance, even one that skipped registration, so
        // CallingDataManager no longer reports a visible float window.
        CallingDataManager.getInstance().setShowFloatWindow(false)
        scope.cancel()
        // Runs before the observers are removed, so any save still pending is dropped and not
        // delivered to a dying service.
        compositeDisposable.clear()
        // Tears down only while the shared flag is still set, mirroring the check in onCreate, so
        // the event bus and the observers are removed once.
        if (isShowFloatWindow) {
            CysavanEvent.get().unregister(this)
            unregisterFloatObserver()
            // Uses the same TAG that showFloatingWindow passes to setTag, which is how
            // CysavanFloat finds the window.
            CysavanFloat.dismiss(TAG)
            mFloatingLayout?.run {
                removeAllViews()
                mFloatingLayout = null
            }
            isShowFloatWindow = false
        }
    }

    private fun unregisterFloatObserver() {
        if (!isUnregistered) {
            isUnregistered = true

            unregisterForeverObserver()
        }
    }

    private fun initWindow() {
        // The window is built after WIDGET_CONFIG.showDelay on the shared handler. The flag is
        // checked again when the delay ends because the service may have been destroyed in
        // between.
        DebugUtils.logI("FloatVideoWindowService initWindow start")
        HandlerUtils.handler.postDelayed({
            if (!isShowFloatWindow) return@postDelayed
            // A configured floatView class is used first. Otherwise InCallView is used when
            // inCallFloatResourceId is not -1. If neither applies, mFloatingLayout keeps whatever
            // it held before, and nothing is shown when that is null.
            if (MiriRenPSManager.WIDGET_CONFIG.floatView != null)
                // The configured view must be a FrameLayout, because the as cast throws when the
                // created view is anything else.
                mFloatingLayout = Util.newInstanceView(MiriRenPSManager.WIDGET_CONFIG.floatView?.getName(), applicationContext) as FrameLayout
            else if (MiriRenPSManager.WIDGET_CONFIG.inCallFloatResourceId != -1)
                mFloatingLayout = InCallView(applicationContext)
            DebugUtils.logI("FloatVideoWindowService initWindow end")
            mFloatingLayout ?: return@postDelayed
            showFloatingWindow()
        }, MiriRenPSManager.WIDGET_CONFIG.showDelay)
    }

    private fun showFloatingWindow() {
        // Every position, drag and show setting is read from WIDGET_CONFIG. The TAG given to
        // setTag is the key that later isShow, updateGravity and dismiss calls use.
        DebugUtils.logI("FloatVideoWindowService showFloatingWindow")
        mFloatingLayout?.let {
            CysavanFloat.with(LeiaBoxUtils.getContext())
                .setShowPattern(MiriRenPSManager.WIDGET_CONFIG.showPattern)
                .setSidePattern(SidePattern.RESULT_SIDE)
                .setMirrorX(true)
                .setDragEnable(MiriRenPSManager.WIDGET_CONFIG.enableDrag)
                .setLocation(MiriRenPSManager.WIDGET_CONFIG.locationX, MiriRenPSManager.WIDGET_CONFIG.locationY)
                .setLayout(it) { view ->
                    val clickView = view.findViewById<View>(R.id.clickView)
                    // A tap on clickView sends the user back to the in-call screen through
                    // navigatorEngine, when one is configured, with this service as the context.
                    clickView?.setOnClickListener(object :
                        OnMultiClickListener() {
                        override fun onMultiClick(v: View?) {
                            MiriRenPS.getSDKConfig().navigatorEngine?.navigateServiceToInCall(this@FloatVideoWindowService)
                        }
                    })
                    val llRtc = view.findViewById<CardView>(R.id.video_parent)
                    val llTips = view.findViewById<LinearLayout>(R.id.ll_tips)
                    // Video handling needs both the video_parent card and the ll_tips view. A
                    // layout that lacks either one gets only the click handling.
                    if (llRtc != null && llTips != null) {
                        // Video is attached only when a media view exists and the engine reports
                        // it is in the channel. Every other case hides the card and shows the
                        // tips.
                        if (MediaViewHolder.getInstance().mediaView != null && MediaEngineHolder.getInstance().isInChannel("")) {
                            // Chooses whose video to show. With showFullVideo it is the current
                            // full-screen user. Otherwise it is the local user, but only when a
                            // camera engine exists and is in use. For example, showFullVideo false
                            // with an idle camera hides the card, shows the tips and returns
                            // early.
                            val videoUserId = if (MiriRenPSManager.WIDGET_CONFIG.showFullVideo) {
                                MiriRenPS.getConferenceConfig().getFullScreenId()
                            } else {
                                if (MiriRenPSManager.WIDGET_CONFIG.showFullVideo
                                    || MediaEngineHolder.getInstance().getCameraEngine() == null
                                    || !MediaEngineHolder.getInstance().getCameraEngine().inUse()) {
                                    llRtc.removeAllViews()
                                    llRtc.visibility = View.GONE
                                    llTips.visibility = View.VISIBLE
                                    return@setLayout
                                }
                                val videoUserId: String = LeiaBoxUtils.getCallManager().getSelfUserId()
                                // The configured orientation is applied to the media engine before
                                // the local preview is attached.
                                MediaEngineHolder.getInstance().mediaEngine.setLandscape(MiriRenPSManager.WIDGET_CONFIG.videoLandscape)
                                videoUserId
                            }
                            DebugUtils.logI("FloatVideoWindowService showFloatingWindow videoUserId:$videoUserId")
                            // A null or empty id, such as when no full-screen user is set, shows
                            // the tips instead of a blank card.
                            if (ExtUtils.isNullString(videoUserId)) {
                                llRtc.removeAllViews()
                                llRtc.visibility = View.GONE
                                llTips.visibility = View.VISIBLE
                            } else {
                                llRtc.visibility = View.VISIBLE
                                llTips.visibility = View.GONE

                                llRtc.removeAllViews()

                                // The user's earlier video view is removed before a new container
                                // is requested. The container's parent view is then sized to fill
                                // the card before it is added.
                                MediaViewHolder.getInstance().mediaView.removeVideoView(videoUserId)
                                val container = MediaViewHolder.getInstance().mediaView.addVideoView(videoUserId)
                                container!!.parentView.layoutParams = ConstraintLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
                                )
                                llRtc.addView(container.parentView) //开启视频通话UI
                            }
                        } else {
                            llRtc.removeAllViews()
                            llRtc.visibility = View.GONE
                            llTips.visibility = View.VISIBLE
                        }
                    }
                }
                .setTag(TAG)
                .show()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val screen = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) "横向屏幕" else "竖向屏幕"
        DebugUtils.logI("系统的屏幕方向发生改变,修改后的屏幕方向为：$screen", 1)
        // Only repositions a window that is currently showing under TAG. The orientation is
        // otherwise only logged.
        if (CysavanFloat.isShow(TAG)) {
            CysavanFloat.updateGravity(TAG)
        }
    }

    private fun registerForeverObserver() {
        // Each channel gets its own lazily created observer, cast to Observer<Any?> for the bus.
        // unregisterForeverObserver removes the same instances from the same eight keys, so both
        // lists must change together.
        isUnregistered = false

        LiveDataBus.get<Any?>("call_session_state_changed").observeForever(mSessionStateObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_cooperation_mode_change").observeForever(mCooperationInfoObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_notify_draw_data").observeForever(mDrawLiveDataObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_notify_draw_clear").observeForever(mDrawClearLiveDataObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_notify_draw_revoke").observeForever(mDrawRevokeLiveDataObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("call_user_state_changed").observeForever(mUpdateChannelObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("call_user_quited").observeForever(mQuitChannelObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_message_status_change").observeForever(mChannelMsgLiveDataObserver as Observer<Any?>)
    }

    private fun unregisterForeverObserver() {
        LiveDataBus.get<Any?>("call_session_state_changed").removeObserver(mSessionStateObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_cooperation_mode_change").removeObserver(mCooperationInfoObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_notify_draw_data").removeObserver(mDrawLiveDataObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_notify_draw_clear").removeObserver(mDrawClearLiveDataObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_notify_draw_revoke").removeObserver(mDrawRevokeLiveDataObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("call_user_state_changed").removeObserver(mUpdateChannelObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("call_user_quited").removeObserver(mQuitChannelObserver as Observer<Any?>)
        LiveDataBus.get<Any?>("channel_message_status_change").removeObserver(mChannelMsgLiveDataObserver as Observer<Any?>)
    }

    private fun exitFullScreen(userId: String) {
        // Acts only when userId is the current full-screen user. The launched block is dispatched
        // to the main thread and runs after this method returns, so the full-screen id is already
        // reset when the block leaves full screen, drops the user's video view and switches the
        // float window to the tips.
        if (MiriRenPS.getConferenceConfig().getFullScreenId() == userId) {
            scope.launch {
                MediaViewHolder.getInstance().exitFullScreen()
                MediaViewHolder.getInstance().mediaView?.removeVideoView(userId)

                mFloatingLayout?.run {
                    val llRtc = findViewById<CardView>(R.id.video_parent)
                    val llTips = findViewById<LinearLayout>(R.id.ll_tips)
                    llRtc?.removeAllViews()
                    llRtc?.visibility = View.GONE
                    llTips?.visibility = View.VISIBLE
                }
            }
            MiriRenPS.getConferenceConfig().setFullScreenId("")
        }
    }

    private fun deleteFile() {
        // Runs on the IO dispatcher and is skipped when the SDK file directory is null. If the
        // service is destroyed before the job starts, cancelling the scope drops it.
        scope.launch(Dispatchers.IO) {
            MiriRenPS.getInstance().getSDKFileDir()?.let {
                FileUtils.deleteFile(File("$it${File.separator}last_exit_save_filename.jpg"))
            }
        }
    }

    private fun endConferenceState(hintByReasonCode: Int) {
        DebugUtils.logI("endConferenceState hintByReasonCode:$hintByReasonCode")
        // Reports the call end according to the current PSState. A caller still waiting reports
        // callStateCancelled with 10, sets the terminate cancel code and moves to
        // CallerConferenceCancel. A callee or invitee still waiting reports callStateDeclined with
        // the current number and 6 and is marked refused. In a talking state, a reason of 20
        // reports callStateFinished and any other reason reports callStateStopped with 1. For
        // example, JoinMeetingTalking with reason 7 reports stopped and moves to
        // CalleeConferenceEndTalking. All other states change nothing.
        when (MiriRenPS.getState()) {
            PSState.CallerConferenceWaitingJoinChannel -> {
                EventManager.callStateCancelled(MiriRenPS.getConferenceId(), 10)
                MiriRenPS.setCancelCode(ConferenceUserState.ConferenceUserStateTerminate)
                MiriRenPS.getInstance().state = PSState.CallerConferenceCancel
            }
            PSState.CalleeConferenceWaitingJoinChannel -> {
                DebugUtils.logI("被呼叫人等待中：SESSION_CLOSED", 1)
                EventManager.callStateDeclined(MiriRenPS.getConferenceId(), MiriRenPS.getCurrentNo(), 6)
                MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused)
            }
            PSState.JoinMeetingWaitingJoinChannel -> {
                DebugUtils.logI("被邀请人等待中：SESSION_CLOSED", 1)
                EventManager.callStateDeclined(MiriRenPS.getConferenceId(), MiriRenPS.getCurrentNo(), 6)
                MiriRenPS.getInstance().setCalleeCancelState(ConferenceUserState.ConferenceUserStateRefused)
            }
            PSState.CallerConferenceTalking -> {
                if (hintByReasonCode == 20) {
                    EventManager.callStateFinished(MiriRenPS.getConferenceId())
                } else {
                    EventManager.callStateStopped(MiriRenPS.getConferenceId(), 1)
                }
                MiriRenPS.getInstance().state = PSState.CallerConferenceEndTalking
            }
            PSState.CalleeConferenceTalking, PSState.JoinMeetingTalking -> {
                if (hintByReasonCode == 20) {
                    EventManager.callStateFinished(MiriRenPS.getConferenceId())
                } else {
                    EventManager.callStateStopped(MiriRenPS.getConferenceId(), 1)
                }
                MiriRenPS.getInstance().state = PSState.CalleeConferenceEndTalking
            }
            else -> {}
        }
    }

    fun processChannelMsgNotify(info: Entity.ChannelMsgInfo) {
        // Only status 6 is handled. Every other status is ignored.
        if (info.status == 6) {//收到文件
            processReceivedFile(info)
        }
    }

    private fun processReceivedFile(info: Entity.ChannelMsgInfo) {
        XLog.i(TAG, "processCooperation ReceivedFile:${info.type}")
        DebugUtils.logI("processChannelMsgNotify status:${info.status}", 1)
        // Type 1 goes to the whiteboard insert and type 2 is only copied. Other types are only
        // logged.
        when (info.type) {
            1 -> {//图片
                insertBitmapToBoard(info)
            }
            2 -> {//文件
                val sourcePath = info.localPath
                saveNewFile(sourcePath)
            }
        }
    }

    private fun insertBitmapToBoard(info: Entity.ChannelMsgInfo) {
        //新来的插入白板
        if (MiriRenPS.getCallingState().mControlMode == 2) {
            val uri = FileProvider.getUriForFile(
                LeiaBoxUtils.getContext(),
                LeiaBoxUtils.getContext().packageName.toString() + ".hileiaps.fileprovider",
                File(info.localPath)
            )
            val sourcePath = info.localPath
            saveNewFile(sourcePath)
            // The log shows the previous whiteboard URI, because the new one is assigned only
            // after it. The draw data is cleared first so that the new image starts without
            // strokes.
            DebugUtils.logI("Draw path:${CallingDataManager.getInstance().whiteBoardUri}", 1)
            CallingDataManager.getInstance().drawDataArray.clear()
            CallingDataManager.getInstance().whiteBoardUri = uri
        }
    }

    private fun saveNewFile(sourcePath: String) {
        // Copies sourcePath into the SDK file directory under its own file name, working on the io
        // scheduler and reporting on the main thread. Success only logs the new path. Errors are
        // logged and not passed on.
        val resultDisposable = ImageUtils.observableSaveFile(
            MiriRenPS.getInstance().getSDKFileDir(),
            FileUtils.getFileName(sourcePath),
            sourcePath
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path ->
                DebugUtils.logI("received new path:$path", 1)
            }, { throwable ->
                Log.e(TAG, "received File Error:${throwable.localizedMessage}")
            })
        // Adding the subscription to compositeDisposable lets onDestroy cancel a copy that is
        // still running.
        resultDisposable.addTo(compositeDisposable)
    }

    private inner class CooperationObserver : Observer<Entity.ChannelCooperationInfo> {
        override fun onChanged(notify: Entity.ChannelCooperationInfo?) {
            processCooperation(notify)
        }
    }

    private fun processCooperation(notify: Entity.ChannelCooperationInfo?) {
        // Returns at once, leaving everything unchanged, when the calling state marks the
        // cooperation info invalid. Otherwise the draw data is cleared for every notification,
        // even a null one, before the null check. Each start type publishes a result with status
        // true and sets a control mode and a type code: WhiteBoard 2 and 0, RealTimeAnnotation 3
        // and 1, Freeze 1 and 2, SlamAnnotation 4 and 3, ScreenShare 5 and 4. A meeting tag is
        // recorded only when the local user owns the action.
        XLog.i(TAG, "processCooperation mode = ${notify?.type}")
        if (!MiriRenPS.getCallingState().isCooperationInfoValid) return
        CallingDataManager.getInstance().drawDataArray.clear()
        notify ?: return
        when(notify.type) {
            Entity.CooperationType.WhiteBoard -> {
                XLog.i(TAG, "processCooperation WHITEBOARD")
                val result = CtrlResult<String>()
                result.status = true
                // isMyself compares the owner with the local user id. The toast is posted through
                // the main-thread scope.
                result.isMyself = notify.ownerId == LeiaBoxEngine.getInstance().callManager().getSelfUserId()
                result.type = 0
                result.ownerId = notify.ownerId
                MiriRenPS.getCallingState().mControlMode = 2
                CallingDataManager.getInstance().setCtrlLiveData(result)
                if (result.isMyself) provideTag(getString(R.string.start_board))
                scope.launch { ToastUtils.show(getString(R.string.start_board)) }
            }
            Entity.CooperationType.RealTimeAnnotation -> {
                XLog.i(TAG, "processCooperation REALTIMEANNOTATION")
                val result = CtrlResult<String>()
                result.status = true
                result.isMyself = notify.ownerId == LeiaBoxEngine.getInstance().callManager().getSelfUserId()
                result.type = 1
                result.btCtrlId = notify.beCtrlId
                result.ownerId = notify.ownerId
                MiriRenPS.getCallingState().mControlMode = 3
                CallingDataManager.getInstance().setCtrlLiveData(result)
                if (result.isMyself) provideTag(getString(R.string.start_real_annotation))
                scope.launch { ToastUtils.show(getString(R.string.start_real_annotation)) }
            }
            Entity.CooperationType.Freeze -> {
                XLog.i(TAG, "processCooperation FREEZE")
                val result = CtrlResult<String>()
                result.status = true
                result.type = 2
                result.isMyself = notify.ownerId == LeiaBoxEngine.getInstance().callManager().getSelfUserId()
                // The owner's result carries ownerUrl and other users get receiverUrl. Only the
                // owner's tag stores the URL as its meta.
                if (result.isMyself) {
                    result.data = notify.ownerUrl
                    DebugUtils.logI("Freeze:${notify.ownerUrl}", 2)
                    provideTag(getString(R.string.start_freeze), notify.ownerUrl)
                } else {
                    result.data = notify.receiverUrl
                }
                result.ownerId = notify.ownerId
                MiriRenPS.getCallingState().mControlMode = 1
                CallingDataManager.getInstance().setCtrlLiveData(result)
                scope.launch { ToastUtils.show(getString(R.string.start_freeze)) }
            }
            Entity.CooperationType.SlamAnnotation -> {
                XLog.i(TAG, "processCooperation SLAMANNOTATION")
                val result = CtrlResult<String>()
                result.status = true
                result.isMyself = notify.ownerId == LeiaBoxEngine.getInstance().callManager().getSelfUserId()
                result.type = 3
                result.btCtrlId = notify.beCtrlId
                result.ownerId = notify.ownerId
                if (result.isMyself) provideTag(getString(R.string.start_slam_annotation))
                MiriRenPS.getCallingState().mControlMode = 4
                CallingDataManager.getInstance().setCtrlLiveData(result)
                // Besides the toast, SlamAnnotation also brings the user back to the in-call
                // screen, from the main-thread scope.
                scope.launch {
                    ToastUtils.show(getString(R.string.start_slam_annotation))
                    MiriRenPS.getSDKConfig().navigatorEngine?.navigateServiceToInCall(this@FloatVideoWindowService)
                }
            }
            // ScreenShare publishes its result with no toast.
            Entity.CooperationType.ScreenShare -> {
                XLog.i(TAG, "processCooperation ScreenShare")
                val result = CtrlResult<String>()
                result.status = true
                result.isMyself = notify.ownerId == LeiaBoxEngine.getInstance().callManager().getSelfUserId()
                result.type = 4
                result.btCtrlId = notify.beCtrlId
                result.ownerId = notify.ownerId
                if (result.isMyself) provideTag(getString(R.string.start_screen_share))
                MiriRenPS.getCallingState().mControlMode = 5
                CallingDataManager.getInstance().setCtrlLiveData(result)
            }
            Entity.CooperationType.Normal -> {
                // Normal closes whatever mode is active by publishing status false with that
                // mode's type code. For example, mode 3 publishes type 1 with beCtrlId, and the
                // mode then becomes 0. In mode 0, or any mode not listed, nothing is published.
                when(MiriRenPS.getCallingState().mControlMode)  {
                    2 -> {
                        val result = CtrlResult<String>()
                        result.status = false
                        result.isMyself = notify.ownerId == LeiaBoxEngine.getInstance().callManager().getSelfUserId()
                        result.type = 0
                        result.ownerId = notify.ownerId
                        if (result.isMyself) provideTag(getString(R.string.close_board))
                        CallingDataManager.getInstance().setCtrlLiveData(result)
                    }

                    3 -> {
                        val result = CtrlResult<String>()
                        result.status = false
                        result.isMyself = notify.ownerId == LeiaBoxEngine.getInstance().callManager().getSelfUserId()
                        result.type = 1
                        result.btCtrlId = notify.beCtrlId
                        result.ownerId = notify.ownerId
                        if (result.isMyself) provideTag(getString(R.string.close_real_annotation))
                        CallingDataManager.getInstance().setCtrlLiveData(result)
                    }

                    4 -> {
                        val result = CtrlResult<String>()
                        result.status = false
                        result.isMyself = notify.ownerId == LeiaBoxEngine.getInstance().callManager().getSelfUserId()
                        result.type = 3
                        result.btCtrlId = notify.beCtrlId
                        result.ownerId = notify.ownerId
                        if (result.isMyself) provideTag(getString(R.string.close_slam_annotation))
                        CallingDataManager.getInstance().setCtrlLiveData(result)
                    }

                    5 -> {
                        val result = CtrlResult<String>()
                        result.status = false
                        // Closing a screen share records no tag.
                        result.isMyself = notify.ownerId == LeiaBoxUtils.getCallManager().getSelfUserId()
                        result.type = 4
                        result.btCtrlId = notify.beCtrlId
                        result.ownerId = notify.ownerId
                        CallingDataManager.getInstance().setCtrlLiveData(result)
                    }

                    1 -> {
                        val result = CtrlResult<String>()
                        result.status = false
                        result.type = 2
                        result.isMyself = notify.ownerId == LeiaBoxEngine.getInstance().callManager().getSelfUserId()
                        if (result.isMyself) {
                            result.data = notify.ownerUrl
                            provideTag(getString(R.string.close_freeze))
                        } else {
                            result.data = notify.receiverUrl
                        }
                        result.ownerId = notify.ownerId
                        CallingDataManager.getInstance().setCtrlLiveData(result)
                    }
                }
                // Reset after publishing, so a second Normal notification in a row publishes
                // nothing.
                MiriRenPS.getCallingState().mControlMode = 0
            }
            else -> {
                XLog.e(TAG, "processCooperation Error type: ${notify.type}")
            }
        }
    }

    private fun provideTag(title: String, url: String? = null) {
        // Runs only when flag 64 is set. Stored meeting content that is missing or not JSON is
        // replaced by a fresh MeetingTagEntity aimed at the current conference; otherwise the
        // stored JSON is parsed. tick is the TimeUtils interval between now and the conference
        // start. meta is a {"uri": url} object only when url is non-empty. The tag is appended and
        // the whole entity is written back, so each call adds one more tag to the stored content.
        if (MiriRenPS.getInstance().hasFlag(64)) {
            val meetingContent = SpKeyUtil.getInstance().getMeetingContent()
            var meetingTagEntity = if (ExtUtils.isNullString(meetingContent) || !GsonUtils.isJSON(meetingContent!!)) {
                val targetEntity = TargetEntity(targetID = MiriRenPS.getConferenceConfig().getCurrentConference().id.toString(), creater = MiriRenPS.getConferenceConfig().getCurrentConference().creater, startTime = MiriRenPS.getConferenceConfig().getCurrentConference().startTime)
                MeetingTagEntity(targetEntity)
            } else {
                GsonUtils.fromJson(meetingContent, MeetingTagEntity::class.java)
            }

            val interval = TimeUtils.getIntervalTime(TimeUtils.getCurTimeString(), MiriRenPS.getConferenceConfig().getCurrentConference().startTime)
            val jsonUrl = if (!ExtUtils.isNullString(url)) "{\"uri\":\"$url\"}" else null
            val tag = TagEntity(
                title = title,
                description = title,
                creater = MiriRenPS.getCurrentNo(),
                createrName = MiriRenPS.getCurrentName(),
                clientTime = TimeUtils.getCurTimeString(),
                tick = interval.toString(),
                meta = jsonUrl,
                token = MiriRenPS.getSDKConfig().getToken()
            )
            meetingTagEntity.tags.add(tag)
            SpKeyUtil.getInstance().setMeetingContent(GsonUtils.toJson(meetingTagEntity))
        }
    }

    private inner class DrawLiveDataObserver : Observer<Sync.CSync.DrawDataWebNotify> {
        /**
         * Appends each draw notification, in arrival order, to the shared list that the whiteboard
         * path and processCooperation clear.
         */
        override fun onChanged(drawDataArray: Sync.CSync.DrawDataWebNotify) {
            XLog.i(TAG, "DrawLiveDataObserver1")
            CallingDataManager.getInstance().drawDataArray.add(drawDataArray)
        }
    }

    private inner class DrawClearLiveDataObserver : Observer<Sync.CSync.DrawDataArrayNotify> {
        /**
         * Empties the shared draw list. The notification's own contents are not read.
         */
        override fun onChanged(drawDataArray: Sync.CSync.DrawDataArrayNotify) {
            XLog.i(TAG, "DrawLiveDataObserver2")
            CallingDataManager.getInstance().drawDataArray.clear()
        }
    }

    private inner class DrawRevokeLiveDataObserver : Observer<Sync.CSync.DrawDataArrayNotify> {
        /**
         * Revoke notifications are appended to the same list as the draw data, in arrival order;
         * nothing is removed here.
         */
        override fun onChanged(drawDataArray: Sync.CSync.DrawDataArrayNotify) {
            XLog.i(TAG, "DrawLiveDataObserver3")
            CallingDataManager.getInstance().drawDataArray.add(drawDataArray)
        }
    }

    private inner class UpdateChannelUserStateDataObserver : Observer<Entity.ChannelUserStateInfo> {
        /**
         * Leaves full screen in two cases: sessionState 4 with the video closed, or any other
         * state with the video open. For example, state 4 with the video open, or state 3 with it
         * closed, changes nothing. exitFullScreen then acts only if this user holds full screen.
         */
        override fun onChanged(userStateInfo: Entity.ChannelUserStateInfo?) {
            userStateInfo ?: return
            userStateInfo.let {
                if (it.sessionState == 4) {
                    if (!it.isVideoOpen) {
                        exitFullScreen(it.userID)
                    }
                } else {
                    if (it.isVideoOpen) {
                        exitFullScreen(it.userID)
                    }
                }
            }
        }
    }

    private inner class QuitChannelUserStateDataObserver : Observer<Entity.ChannelUserStateInfo> {
        /**
         * A user who quits leaves full screen, but only when that user held it.
         */
        override fun onChanged(info: Entity.ChannelUserStateInfo?) {
            info ?: return
            exitFullScreen(info.userID)
        }
    }

    private inner class ChannelMsgLiveDataObserver : Observer<Entity.ChannelMsgInfo> {
        /**
         * Null messages are dropped. All others go to processChannelMsgNotify, which handles only
         * status 6.
         */
        override fun onChanged(info: Entity.ChannelMsgInfo?) {
            info ?: return
            processChannelMsgNotify(info)
        }
    }

    private inner class SessionStateDataObserver : Observer<Entity.SessionStateInfo> {
        /**
         * Ends the call only for sessionState 5 on the current session, and only while the float
         * window is flagged as shown. endBySession and the show flag are set before any other
         * step, so onMessageChange skips its own teardown. The error text is filled with
         * closeReason and sent with code 13002, and endConferenceState gets the same reason. For
         * example, reason 20 while the caller is talking reports a finished call.
         */
        override fun onChanged(sessionStateInfo: Entity.SessionStateInfo?) {
            sessionStateInfo ?: return
            DebugUtils.logI("SessionStateDataObserver sessionState:${sessionStateInfo.sessionState}", 1)

            if (sessionStateInfo.sessionState == 5
                && MiriRenPS.getConferenceConfig().getMSessionId() == sessionStateInfo.sessionId) {
                if (CallingDataManager.getInstance().isShowingFloatWindow()) {
                    endBySession = true
                    CallingDataManager.getInstance().setShowFloatWindow(false)

                    val errorContext = getString(R.string.exception_message_session_close)
                    val errorString = String.format(errorContext, sessionStateInfo.closeReason)
                    ErrorEventManager.sendErrorMessage(13002, errorString)
                    MiriRenPS.getCallingState().isScreenSharing = false
                    DebugUtils.logI("EventManager callStateStopped:${sessionStateInfo.sessionState}", 1)
                    endConferenceState(sessionStateInfo.closeReason)
                    deleteFile()
                    SoundPlayUtil.getInstance(LeiaBoxUtils.getContext()).playEndCallSound()
                    CallingDataManager.getInstance().destroy()
                }
            }
        }
    }
}
