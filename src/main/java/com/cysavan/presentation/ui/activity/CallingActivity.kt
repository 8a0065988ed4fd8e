/*
 * Runs the in-call screen: a vertical two-page pager holding the video page and the detail page,
 * plus the shared call buttons, network hint, signal label and call timer. Call, session, media
 * and drawing events arrive through overridden callbacks, and most are forwarded to whichever
 * fragment is currently added. Call state is read from and written to MiriRenPS.callingState and
 * conferenceConfig, so it is shared beyond this screen. When a session reaches state 4, the media
 * channel is entered, and one second later the connection hint is hidden and the timer starts.
 * State 5 for this session closes it, and endOfCall stops the timer.
 */
package com.cysavan.presentation.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.SystemClock
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.EntityOuterClass
import com.miriren.common.entity.proto.Sync
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.core.ErrorEventManager
import com.cysavan.hileiaps.net.model.AvatarEntity
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.mediaengine.entity.MediaAudioVolumeInfo
import com.cysavan.mediaengine.entity.NetworkLost
import com.cysavan.presentation.Constants
import com.cysavan.presentation.service.CallingDataManager
import com.cysavan.presentation.ui.adapter.MainViewPagerAdapter
import com.cysavan.presentation.ui.base.BaseLazyFragment
import com.cysavan.presentation.ui.fragment.CallingDetailFragment
import com.cysavan.presentation.ui.fragment.CallingVideoFragment
import com.cysavan.presentation.ui.widget.HiAlphaImageButton
import com.cysavan.presentation.ui.widget.viewpager.FixedSpeedScroller
import com.cysavan.presentation.ui.widget.media.SlamLayout
import com.cysavan.presentation.ui.widget.viewpager.UpDownTransformer
import com.cysavan.publiclib.entity.media.ActionResult
import com.cysavan.publiclib.entity.reqresult.CtrlResult
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.utils.GsonUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.widget.viewpager.ControlSlidingViewPager

import kotlin.LazyThreadSafetyMode
import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements ViewPagerLoadInterface so the adapter can report when a page has loaded; onPageLoaded
 * uses that report to finish pager setup.
 */
class CallingActivity : BaseCallingActivity(), MainViewPagerAdapter.ViewPagerLoadInterface {

    /**
     * Last packet-loss stats from onRtcStats; it stays null until the first report and is read
     * only when a reported quality level is unknown.
     */
    private var networkLost: NetworkLost? = null
    override var TAG: String = "CallingActivity"
    private lateinit var mPagerAdapter: MainViewPagerAdapter
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the first access to either fragment must
     * not happen on two threads at once.
     */
    private val mCallingDetailFragment by lazy(LazyThreadSafetyMode.NONE){CallingDetailFragment.newInstance()}
    private val mCallingVideoFragment by lazy(LazyThreadSafetyMode.NONE){CallingVideoFragment.newInstance()}
    /**
     * Reading mCallingVideoFragment here creates the video fragment when the activity is
     * constructed. This field tracks the selected page for onAudioVolumeIndication and
     * onActivityResult.
     */
    private var mCurFragment: BaseLazyFragment = mCallingVideoFragment


    override fun getLayoutId(): Int {
        return R.layout.activity_incall
    }

    /**
     * Fragments are added in a fixed order: the video page is at index 0 and the detail page at
     * index 1, which setViewPagerCurrentItem relies on.
     */
    override fun initView() {
        super.initView()
        mPagerAdapter = MainViewPagerAdapter(supportFragmentManager)
        mPagerAdapter.viewPagerLoadInterface = this
        mPagerAdapter.addFragment(mCallingVideoFragment)
        mPagerAdapter.addFragment(mCallingDetailFragment)
        DebugUtils.logI("addFragment", 1)
        findViewById<ControlSlidingViewPager>(R.id.view_pager).run {
            adapter = mPagerAdapter
            // User swiping is turned off, so pages change only through setViewPagerCurrentItem.
            findViewById<ControlSlidingViewPager>(R.id.view_pager).setScrollable(false)
            // Replace the pager's scroller via reflection to get a fixed page switch duration
            ViewPager::class.java.getDeclaredField("mScroller")
                .apply { isAccessible = true }
                .set(this,
                    FixedSpeedScroller(
                        this@CallingActivity, LinearInterpolator()
                    ).apply { setDuration(300) })

            // The first argument (true) makes the pager draw pages in reverse order while
            // UpDownTransformer animates them vertically.
            setPageTransformer(true, UpDownTransformer())
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<ControlSlidingViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps mCurFragment in step with the visible page, so volume and activity-result
            // events reach the fragment on screen.
            override fun onPageSelected(position: Int) {
                mCurFragment = mPagerAdapter.getItem(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Only the video page's load finishes pager setup; loads of any other fragment are ignored.
     */
    override fun onPageLoaded(fragment: BaseLazyFragment) {
        when (fragment) {
            is CallingVideoFragment -> {
                initViewPagerDone()
            }
        }
    }

    /**
     * Index 1 (the detail page) tells the video fragment it is hidden, and any other index tells
     * it it is visible. Both calls happen before the jump and only if the fragment is added. The
     * switch passes false for smooth scrolling, so it happens without the scroll animation.
     */
    fun setViewPagerCurrentItem(item: Int) {
        if (item == 1) {
            if(mCallingVideoFragment.isAdded){
                mCallingVideoFragment.onInVisible()
            }
        } else {
            if(mCallingVideoFragment.isAdded){
                mCallingVideoFragment.onVisible()
            }
        }
        findViewById<ControlSlidingViewPager>(R.id.view_pager).setCurrentItem(item, false)
    }

    /**
     * Toggles the camera based on the shared open flag; qualityLevel is used only when opening.
     */
    fun switchCamera(qualityLevel: Int) {
        if (MiriRenPS.callingState.isCameraOpen) {
            mViewModel.closeCamera(this)
        } else {
            mViewModel.openCamera(this, qualityLevel, true)

        }
    }


    /**
     * && binds tighter than ||, so screen sharing blocks only mode 5. The camera must be open and
     * the mode must be 0–4, or 5 while not sharing. Example: mode 5 while sharing gives false,
     * mode 3 gives true, and mode 6 always gives false.
     */
    private fun checkReverseCameraCondition(): Boolean {
        return MiriRenPS.callingState.isCameraOpen &&
                (MiriRenPS.callingState.mControlMode == 0 ||
                        MiriRenPS.callingState.mControlMode == 5 &&
                        !MiriRenPS.callingState.isScreenSharing ||
                        MiriRenPS.callingState.mControlMode == 3 ||
                        MiriRenPS.callingState.mControlMode == 2 ||
                        MiriRenPS.callingState.mControlMode == 1 ||
                        MiriRenPS.callingState.mControlMode == 4)
    }

    /**
     * Showing also requires checkReverseCameraCondition. The front/back icon is refreshed only
     * when the smart-device or USB-camera setting is off; otherwise the button keeps its current
     * background. The visible_flag tag mirrors the visibility each time, and hiding always resets
     * the icon to icon_camera_revert.
     */
    private fun processReverseCameraUiByCameraStatus(show: Boolean) {
        if (show && checkReverseCameraCondition()) {
            val hasSmartDevice = SettingShared.isEnableSmartDevice(LeiaBoxUtils.getContext())
            val hasUSBCamera = SettingShared.isEnableUSBCamera(LeiaBoxUtils.getContext())
            if (!hasSmartDevice || !hasUSBCamera) {
                if (MiriRenPS.callingState.isFrontCamera) {
                    findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera).setBackgroundResource(R.drawable.icon_camera_front)
                } else {
                    findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera).setBackgroundResource(R.drawable.icon_camera_revert)
                }
            }
            findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera).visibility = View.VISIBLE
            findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera).setTag(R.id.visible_flag, true)
        } else {
            findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera).visibility = View.GONE
            findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera).setBackgroundResource(R.drawable.icon_camera_revert)
            findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera).setTag(R.id.visible_flag, false)
        }
    }



    /**
     * The view model ends the call only when the engine has a current session and a session id is
     * set. Otherwise the session is closed locally with reason 20. The timer is stopped in both
     * cases.
     */
    fun endOfCall(){
        DebugUtils.logI("endOfCall", 1)
        if(LeiaBoxEngine.getInstance().callManager().getCurCallSession() != null && MiriRenPS.conferenceConfig.mSessionId.isNotEmpty()){
            mViewModel.endCall()
        }else{
            closeSession(20)
        }
        stopTimeCount()
    }

    override fun sessionStateDataObserver(sessionStateInfo: EntityOuterClass.Entity.SessionStateInfo?){
        sessionStateInfo?.let {
            DebugUtils.logI("SessionStateDataObserver sessionState:${it.sessionState}", 1)
            // Only states 4 and 5 are handled; every other state is logged and ignored.
            when(it.sessionState){
                4 ->{
                    DebugUtils.logI("SESSION_TALKING_VALUE callType:${MiriRenPS.callingState.callType}", 1)
                    // For callType 2 the media engine is initialised from the session config
                    // before the channel is entered.
                    if(MiriRenPS.callingState.callType == 2) {
                        CallingDataManager.getInstance().initMediaEngineWithSessionConfig()
                    }

                    CallingDataManager.getInstance().enterMediaChannel()
                    enterInCallStatus()
                    if(mCallingVideoFragment.isAdded){
                        mCallingVideoFragment.initTalkingMenuBtnState()
                    }
                }
                5 ->{
                    // Close events for other sessions are ignored.
                    if(mViewModel.getSessionId() == it.sessionId){
                        // The enabled hangup button acts as a once-only guard: the error is
                        // reported on the first close and the button is then disabled.
                        // closeSession still runs on every matching event.
                        if(findViewById<HiAlphaImageButton>(R.id.btn_hangup).isEnabled) {
                            DebugUtils.logI("sessionState closeReason:" + it.closeReason)
                            val message = String.format(getString(R.string.exception_message_session_close), it.closeReason)
                            ErrorEventManager.sendErrorMessage(13002, message)
                            findViewById<HiAlphaImageButton>(R.id.btn_hangup).isEnabled = false
                        }
                        closeSession(it.closeReason)
                    }

                }

                else ->{}
            }
        }
    }

    /**
     * Clears the video fragment's pending handler work before the activity goes away, and forces
     * portrait orientation.
     */
    override fun destroyCallingActivity() {
        super.destroyCallingActivity()
        DebugUtils.logI("$TAG, destroyCallingActivity:${findViewById<TextView>(R.id.txt_hangup_tip).visibility == View.VISIBLE}", 1)
        if(mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.removeHandlerCallbacksAndMessages()
        }
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    /**
     * Takes the worse of the down and up loss rates and maps it in steps of 20 to levels 1–6.
     * Example: down 12 and up 35 give 35, which is level 3; 90 or more gives 6.
     */
    private fun getQualityLevel(networkLost: NetworkLost): Int {
        val lossRate = max(networkLost.downPacketLossRate, networkLost.upPacketLossRate)
        return when {
            lossRate < 10 -> 1
            lossRate < 30 -> 2
            lossRate < 50 -> 3
            lossRate < 70 -> 4
            lossRate < 90 -> 5
            else->6
        }
    }

    override fun onRtcStats(netLost: NetworkLost?){
        networkLost = netLost
    }
    /**
     * Only levels 4, 5 and 6 show text; every other level hides the label. Levels 0, 7 and 8 are
     * replaced by a level derived from packet loss when stats exist; without stats they stay as
     * they are and hide the label. Example: level 0 with 75% loss becomes 5, which shows
     * txt_signal_bad.
     */
    override fun showLocalNetworkQuality(qualityLevel: Int) {
        if (mCallingVideoFragment.isAdded){
            mCallingVideoFragment.requireView().findViewById<TextView>(R.id.tv_signal).visibility = View.VISIBLE
            var level = qualityLevel
            // Unknown quality: derive it from the last reported packet loss
            if(qualityLevel == 0 || qualityLevel == 7 || qualityLevel == 8) {
                networkLost?.let {
                level = getQualityLevel(networkLost!!)
                }
            }
            when(level){
                4 -> mCallingVideoFragment.requireView().findViewById<TextView>(R.id.tv_signal).text = this.getString(R.string.txt_signal_poor)
                5 -> mCallingVideoFragment.requireView().findViewById<TextView>(R.id.tv_signal).text = this.getString(R.string.txt_signal_bad)
                6 -> mCallingVideoFragment.requireView().findViewById<TextView>(R.id.tv_signal).text = this.getString(R.string.txt_signal_no)
                else->mCallingVideoFragment.requireView().findViewById<TextView>(R.id.tv_signal).visibility = View.GONE
            }

        }
    }

    /**
     * Opening the camera re-enables the flashlight only if it was previously on. Closing turns it
     * off, resets its icon and flag, and keeps its button visible.
     */
    override fun cameraStatusLiveDataObserver(isOpen: Boolean) {
        if (isOpen) {
            findViewById<HiAlphaImageButton>(R.id.btn_opencamera).setBackgroundResource(R.drawable.icon_camera_enable)
            CallingDataManager.getInstance().setVideoState(true)
            if (isEnableFlashLight() && CallingDataManager.getInstance().flashLightState) {
                CallingDataManager.getInstance().openFlashLight()
            }
        } else {
            CallingDataManager.getInstance().setVideoState(false)
            if (isEnableFlashLight()) {
                CallingDataManager.getInstance().closeFlashLight()
                findViewById<HiAlphaImageButton>(R.id.btn_reverse_flashlight).visibility = View.VISIBLE
                MiriRenPS.callingState.isFlashLight = false
                findViewById<HiAlphaImageButton>(R.id.btn_reverse_flashlight).setBackgroundResource(R.drawable.ic_flashlight_off)
            }
            findViewById<HiAlphaImageButton>(R.id.btn_opencamera).setBackgroundResource(R.drawable.icon_camera_disable)
        }
        // On close the front-camera flag is reset to false before the reverse-camera button is
        // hidden.
        if (isOpen) {
            processReverseCameraUiByCameraStatus(true)
        } else {
            MiriRenPS.callingState.isFrontCamera = false
            processReverseCameraUiByCameraStatus(false)
        }
    }

    override fun micStatusLiveDataObserver(isOpen: Boolean) {
        if (isOpen) {
            findViewById<HiAlphaImageButton>(R.id.btn_mic).setBackgroundResource(R.drawable.icon_microphone_enable)
        } else {
            findViewById<HiAlphaImageButton>(R.id.btn_mic).setBackgroundResource(R.drawable.icon_microphone_disable)
        }
    }

    override fun speakerStatusLiveDataObserver(isOpen: Boolean) {
        if (isOpen) {
            findViewById<HiAlphaImageButton>(R.id.btn_speaker).setBackgroundResource(R.drawable.icon_speaker_enable)
        } else {
            findViewById<HiAlphaImageButton>(R.id.btn_speaker).setBackgroundResource(R.drawable.icon_speaker_disable)
        }
    }
    override fun addAllAvatar(channelUserData: EntityOuterClass.Entity.ChannelUserData?) {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.addAllAvatar(channelUserData)
        }
    }

    /**
     * The device toast appears for 2 seconds only while the reverse-camera button is visible. The
     * video page's device list is redrawn each time.
     */
    override fun scanLiveDataObserver(result: String) {
        if(findViewById<HiAlphaImageButton>(R.id.btn_reverse_camera).visibility == View.VISIBLE){
            findViewById<TextView>(R.id.tv_device_toast).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_device_toast).postDelayed({ findViewById<TextView>(R.id.tv_device_toast).visibility = View.GONE }, 2000L)
        }
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.devicesAdapter?.notifyDataSetChanged()
        }
    }

    override fun networkConnectChanged(connect: Boolean) {
        if (connect) {
            findViewById<TextView>(R.id.txt_network_hint).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_network_hint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_network_hint).text = getString(R.string.label_network_unavailable)
        }
    }

    /**
     * The video fragment is told about the join or leave first. When a user in mTotalCallList
     * leaves, their channel video view is reloaded. The detail fragment gets the user without the
     * join flag.
     */
    override fun joinChannelUserStateDataObserver(info: EntityOuterClass.Entity.ChannelUserStateInfo?, isJoin: Boolean){
        info?.let {
            DebugUtils.logI("JoinChannelUserStateDataObserver $isJoin\uff1a${info.sessionState},userId:${it.userID}")
            if(mCallingVideoFragment.isAdded) {
                mCallingVideoFragment.joinChannelUser(it, isJoin)
                val member = MiriRenPS.conferenceConfig.mTotalCallList.find {
                    member -> member.leiaID == it.userID
                }
                if(member != null && !isJoin) {
                    mCallingVideoFragment.loadChannelVideoView(info)
                }
            }
            if(mCallingDetailFragment.isAdded) {
                mCallingDetailFragment.joinChannelUser(it)
            }
        }
    }

    override fun updateChannelUser(info: EntityOuterClass.Entity.ChannelUserStateInfo){
        if(mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.updateChannelUser(info)
        }
        if(mCallingDetailFragment.isAdded) {
            mCallingDetailFragment.updateChannelUser(info)
        }
    }

    override fun channelMsgNotify(info: EntityOuterClass.Entity.ChannelMsgInfo) {
        if(mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.processChannelMsgNotify(info)
        }
    }

    /**
     * The member name is looked up by leiaID in the fetched conference detail. It falls back to an
     * empty string when the detail is null, has no members or has no match. The video fragment is
     * notified inside the fetch callback, while the detail fragment is notified straight away.
     */
    override fun quitChannelUserStateDataObserver(info: EntityOuterClass.Entity.ChannelUserStateInfo){
        if(mCallingVideoFragment.isAdded) {
            var memberName = ""
            MiriRenPS.getInstance().getConferenceDetail(MiriRenPS.getConferenceId().toString(), false){ conferenceDetail ->
                conferenceDetail?.let {
                    if(conferenceDetail.members.isNotEmpty()) {
                        val memberList = conferenceDetail.members.filter {
                                member ->
                            member.leiaID == info.userID
                        }
                        memberName = if(memberList.isNotEmpty()) {
                            memberList[0].memberName ?: ""
                        }else{
                            ""
                        }
                    }

                }
                mCallingVideoFragment.quitChannelUser(info, memberName)
            }
        }
        if(mCallingDetailFragment.isAdded) {
            mCallingDetailFragment.quitChannelUser(info)
        }
    }

    override fun cooperationChange(info: EntityOuterClass.Entity.ChannelCooperationInfo) {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.processCooperation(info)
        }
    }

    override fun processMarkOperation(mark: Sync.CSync.SyncMarkNotify) {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.processMarkOperation(mark)
        }
    }

    override fun addSlamMark(mark: Sync.CSync.SlamMarkNotify) {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.addSlamMark(mark)
        }
    }

    /**
     * Drawing is moved to the main thread. A number of 0 clears every SLAM 2D mark; any other
     * number removes the marks described by the notify.
     */
    override fun processSlamMarkUpdate(notify: Sync.CSync.DrawRevokeNotify){
        launch {
            withContext(Dispatchers.Main) {
                if(notify.number != 0) {
                    findViewById<SlamLayout>(R.id.rl_slam).removeSlam2dMark(notify)
                }else{
                    findViewById<SlamLayout>(R.id.rl_slam).clearSlam2dMark()
                }
            }
        }
    }

    override fun processDrawLiveData(drawData: Sync.CSync.DrawDataWebNotify) {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.processDrawLiveData(drawData)
        }
    }

    override fun processClearDraw() {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.processClearDraw()
        }
    }

    override fun processRevokeDraw(drawDataArray: Sync.CSync.DrawDataArrayNotify) {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.processRevokeDraw(drawDataArray)
        }
    }

    override fun progressChanged() {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.progressChanged()
        }
    }

    override fun processOperationResult(result: ActionResult) {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.processOperationResult(result)
        }
    }

    /**
     * Waits one second on the main thread before hiding the connection hint and starting the
     * timer.
     */
    override fun enterInCallStatus(){
        launch(Dispatchers.Main){
            delay(1000)
            hideConnectHint()
        }
    }

    /**
     * The meeting code is updated only when a conference id is set (not -1). The hint swap and
     * timer start happen only if the detail fragment is added.
     */
    private fun hideConnectHint(){
        if(MiriRenPS.getConferenceId() != -1){
            updateMeetingCode(MiriRenPS.conferenceConfig.currentConference.code)
        }
        if(mCallingDetailFragment.isAdded){
            mCallingDetailFragment.requireView().findViewById<TextView>(R.id.txt_connection_hint).visibility = View.GONE
            mCallingDetailFragment.requireView().findViewById<LinearLayout>(R.id.ll_time).visibility = View.VISIBLE
            startTimeCount()
        }
    }

    /**
     * The start time is stored in callingState and set only when it is 0, so a timer started again
     * later in the same call keeps counting from the original start. Each tick formats elapsed
     * time as HH:MM:SS. Example: 3,725,000 ms gives 1 hour, 125,000 ms left, then 2 minutes and 5
     * seconds, shown as "01:02:05".
     */
    private fun startTimeCount() {
        if(MiriRenPS.callingState.chronometerBase == 0L){
            MiriRenPS.callingState.chronometerBase = SystemClock.elapsedRealtime()
        }
        findViewById<Chronometer>(R.id.chronometer_video).base = MiriRenPS.callingState.chronometerBase
        findViewById<Chronometer>(R.id.chronometer_video).start()
        findViewById<Chronometer>(R.id.chronometer_video).setOnChronometerTickListener {
            val allTime = SystemClock.elapsedRealtime() - it.base
            val hour = (allTime / 3600000).toInt()
            val minus = allTime - hour * 3600000
            val minute = (minus / 60000).toInt()
            val second = ((minus - minute * 60000) / 1000).toInt()
            it.text = (if (hour < 10) "0" else "") + hour + ":" + (if (minute < 10) "0" else "") + minute + ":" + (if (second < 10) "0" else "") + second
        }
    }

    /**
     * Resets the displayed base and stops ticking; the stored callingState.chronometerBase is not
     * changed here.
     */
    private fun stopTimeCount() {
        if(mCallingDetailFragment.isAdded){
            if(findViewById<Chronometer>(R.id.chronometer_video) != null) {
                findViewById<Chronometer>(R.id.chronometer_video).base = SystemClock.elapsedRealtime()
                findViewById<Chronometer>(R.id.chronometer_video).stop()
            }
        }
    }

    private fun updateMeetingCode(code : String){
        if (mCallingDetailFragment.isAdded){
            mCallingDetailFragment.updateMeetingCode(code)
        }
    }

    /**
     * tips is a string resource id; bringToFront keeps the tip above sibling views.
     */
    override fun showHangupTip(tips: Int){
        findViewById<TextView>(R.id.txt_hangup_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_hangup_tip).bringToFront()
        findViewById<TextView>(R.id.txt_hangup_tip).text = getString(tips)
    }

    /**
     * Screen-sharing handling runs only when the SDK config enables screen share.
     */
    override fun controlChange(ctrlResult: CtrlResult<String>) {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.processCtrlLiveData(ctrlResult)
            if(MiriRenPS.sdkConfig.needScreenShare) {
                mCallingVideoFragment.processScreenSharing(ctrlResult)
            }
        }
    }

    override fun updateAvatarAdapter(entity: AvatarEntity) {
        if (mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.updateAdapter(entity)
        }
        if (mCallingDetailFragment.isAdded) {
            mCallingDetailFragment.updateAdapter(entity)
        }
    }

    /**
     * Volume levels go only to the page currently on screen, as tracked by mCurFragment.
     */
    override fun onAudioVolumeIndication(speakers: List<MediaAudioVolumeInfo>) {
        if (mCurFragment is CallingDetailFragment) {
            (mCurFragment as CallingDetailFragment).onAudioVolumeIndication(speakers)
        } else {
            (mCurFragment as CallingVideoFragment).onAudioVolumeIndication(speakers)
        }
    }

    /**
     * Any state report marks the flashlight as available and records whether it is on before the
     * icon is updated.
     */
    override fun flashLightStateChanged(onOff : Boolean){
        MiriRenPS.callingState.isFlashLightEnable = true
        MiriRenPS.callingState.isFlashLight = onOff
        if (onOff) {
           findViewById<HiAlphaImageButton>(R.id.btn_reverse_flashlight)?.let {
               findViewById<HiAlphaImageButton>(R.id.btn_reverse_flashlight).setBackgroundResource(R.drawable.ic_flashlight_on)
           }
        } else {
            findViewById<HiAlphaImageButton>(R.id.btn_reverse_flashlight)?.let {
                findViewById<HiAlphaImageButton>(R.id.btn_reverse_flashlight).setBackgroundResource(R.drawable.ic_flashlight_off)
            }
        }
    }

    /**
     * Video is cleared before the base class navigates away.
     */
    override fun gotoMainActivity(delayMills: Int) {
        if(mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.clearVideo()
        }
        super.gotoMainActivity(delayMills)
    }

    override fun resumeFullScreen() {
        if(mCallingVideoFragment.isAdded) {
            mCallingVideoFragment.resumeFullScreen()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The contacts picked on the detail page's invite screen become the conference's members
        // (ids and names joined in the same order).
        if (requestCode == Constants.INVITE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Ids and names are comma lists paired by position. Example: ids "7,8" with names "a"
            // give {7: a, 8: ""}. A repeated id keeps its last name, and an empty id string yields
            // one entry keyed by the empty string.
            val ids = data.getStringExtra(Constants.INVITE_ID_REQUEST_CODE).orEmpty()
            val names = data.getStringExtra(Constants.INVITE_NAME_REQUEST_CODE).orEmpty().split(",")
            val members = ids.split(",").mapIndexed { i, no -> no to names.getOrElse(i) { "" } }.toMap()
            mViewModel.inviteMembers(ids, GsonUtils.toJson(members))
        }
        // Every result, not only invites, is passed on to the video page when it is the current,
        // added page.
        if (mCurFragment is CallingVideoFragment && mCurFragment.isAdded) {
            (mCurFragment as CallingVideoFragment).onActivityResult(requestCode, resultCode, data)
        }
    }
}
