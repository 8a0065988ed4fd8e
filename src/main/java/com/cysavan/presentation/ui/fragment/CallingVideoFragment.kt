package com.cysavan.presentation.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.model.AvatarEntity
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.MediaViewHolder
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.mediaengine.entity.MediaAudioVolumeInfo
import com.cysavan.presentation.Constants
import com.cysavan.presentation.service.CallingDataManager
import com.cysavan.presentation.ui.activity.CallingActivity
import com.cysavan.presentation.ui.adapter.DevicesListAdapter
import com.cysavan.presentation.ui.adapter.record.VideoSourceItem
import com.cysavan.presentation.ui.base.BaseLazyFragment
import com.cysavan.presentation.ui.viewmodel.InCallViewModel
import com.cysavan.presentation.ui.widget.dialog.VideoSourceChooseDialog
import com.cysavan.presentation.ui.widget.media.GraffitiLayout
import com.cysavan.presentation.ui.widget.media.SlamLayout
import com.cysavan.presentation.utils.SurfaceViewGestureHelper
import com.cysavan.publiclib.entity.media.ActionResult
import com.cysavan.publiclib.entity.reqresult.CtrlResult
import com.cysavan.publiclib.utils.OnMultiClickListener
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.FileUtils
import com.cysavan.publiclib.utils.image.ImageUtils
import com.drasarex.hileiaps.R
import com.miriren.common.entity.proto.EntityOuterClass.Entity
import com.miriren.common.entity.proto.Sync
import kotlinx.coroutines.launch
import java.io.File

/**
 * The video page of the in-call screen: the channel's users (a video tile each while their video is
 * open, an avatar otherwise), the call's buttons (mic, speaker, camera, camera switch, flashlight,
 * hang-up, the members page) and the marks drawn in the call.
 */
class CallingVideoFragment : BaseLazyFragment(false) {
    public override var TAG = "CallingVideoFragment"

    val mViewModel: InCallViewModel by lazy { (requireActivity() as CallingActivity).mViewModel }
    val gridVideoAdapter by lazy(LazyThreadSafetyMode.NONE) { GridVideoAdapterFactory() }
    private val audioUserAdapter by lazy(LazyThreadSafetyMode.NONE) { AudioUserAdapterFactory() }
    var devicesAdapter: DevicesListAdapter? = null
    private val handler = Handler(Looper.getMainLooper())
    private val videoUsers = HashSet<String>()
    /** The user whose screen is shared (ctrl type 4), empty when none. */
    private var shareScreenUserId = ""
    /** The user whose video SLAM marking is on for, empty while it is off. */
    private var slamUserId = ""

    companion object {
        fun newInstance(): CallingVideoFragment = CallingVideoFragment()
    }

    override fun getLayoutId() = R.layout.fragment_incall_video

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_grid_video).run {
            layoutManager = gridVideoAdapter.getGridLayoutManager()
            adapter = gridVideoAdapter
            itemAnimator = null
        }
        requireView().findViewById<RecyclerView>(R.id.rv_audio_user).run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = audioUserAdapter
            itemAnimator = null
        }
        requireView().findViewById<SlamLayout>(R.id.rl_slam).setEventListener(slamListener)
        requireView().findViewById<GraffitiLayout>(R.id.rl_graffiti).setEventListener(graffitiListener)
        devicesAdapter = DevicesListAdapter()
    }

    override fun initListener() {
        val activity = requireActivity() as CallingActivity
        click(R.id.btn_hangup) { activity.endOfCall() }
        click(R.id.btn_mic) { mViewModel.switchMic(activity, !MiriRenPS.callingState.isMicOpen, true) }
        click(R.id.btn_speaker) { mViewModel.switchSpeaker(!MiriRenPS.callingState.isSpeakerOpen, true) }
        click(R.id.btn_opencamera) { activity.switchCamera(MiriRenPS.callingState.qualityLevel) }
        click(R.id.btn_reverse_camera) { lifecycleScope.launch { reverseCameraOnMultiClick(this@CallingVideoFragment) } }
        click(R.id.btn_reverse_flashlight) {
            if (CallingDataManager.getInstance().flashLightState) CallingDataManager.getInstance().closeFlashLight()
            else CallingDataManager.getInstance().openFlashLight()
        }
        click(R.id.btn_members) { activity.setViewPagerCurrentItem(1) }
        click(R.id.tv_restore_screen) { exitFullScreen() }
        // the right controls: SLAM marking and the board, on and off, for the chosen video
        click(R.id.btn_slam) {
            if (slamUserId.isNotEmpty()) mViewModel.switchSlam(false, slamUserId)
            else chosenVideoUserId()?.let { mViewModel.switchSlam(true, it) }
        }
        click(R.id.btn_mark) { mViewModel.switchBoard(requireView().findViewById<View>(R.id.rl_graffiti).visibility != View.VISIBLE) }
        requireView().findViewById<View>(R.id.btn_stop_share).setOnClickListener(ScreenSharingStopListener())
    }

    private fun click(id: Int, action: () -> Unit) {
        requireView().findViewById<View>(id).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) = action()
        })
    }

    /** The call talks: the buttons show the call's states. */
    fun initTalkingMenuBtnState() {
        val state = MiriRenPS.callingState
        requireView().findViewById<View>(R.id.btn_mic).isEnabled = state.isMicEnable
        requireView().findViewById<View>(R.id.btn_speaker).isEnabled = state.isSpeakerEnable
        requireView().findViewById<View>(R.id.btn_opencamera).isEnabled = state.isCameraEnable
        requireView().findViewById<View>(R.id.btn_reverse_flashlight).visibility =
            if ((requireActivity() as CallingActivity).isEnableFlashLight()) View.VISIBLE else View.GONE
    }

    fun removeHandlerCallbacksAndMessages() = handler.removeCallbacksAndMessages(null)

    /** The video shown full screen, else the only one of the grid; null when none is chosen. */
    private fun chosenVideoUserId(): String? =
        MiriRenPS.conferenceConfig.fullScreenId.ifEmpty { gridVideoAdapter.getUserInfoList().singleOrNull()?.userID }

    private fun memberOf(userId: String): MemberRes =
        MiriRenPS.conferenceConfig.mTotalCallList.firstOrNull { it.leiaID == userId }
            ?: MemberRes(leiaID = userId, name = if (userId == MiriRenPS.conferenceConfig.selfUserId) MiriRenPS.getCurrentName() else "")

    /** Every user of the channel, video users first. */
    fun addAllAvatar(channelUserData: Entity.ChannelUserData?) {
        channelUserData?.channelUserArrayList?.sortedWith(ChannelUserVideoComparator())?.forEach { joinChannelUser(it, true) }
    }

    fun joinChannelUser(info: Entity.ChannelUserStateInfo, isJoin: Boolean) {
        if (isJoin) showUser(info) else removeUser(info)
    }

    /** A user's tile follows their video: a tile while it is open, an avatar otherwise. */
    private fun showUser(info: Entity.ChannelUserStateInfo) {
        val self = info.userID == MiriRenPS.conferenceConfig.selfUserId
        if (info.isVideoOpen || (self && MiriRenPS.callingState.isCameraOpen)) {
            audioUserAdapter.removeAvatar(info)
            if (videoUsers.add(info.userID)) {
                val mediaView = MediaViewHolder.getInstance().mediaView?.addVideoView(info.userID)
                if (mediaView != null) {
                    SurfaceViewGestureHelper(mediaView.renderView, mediaView.parentView,
                        SurfaceViewGestureEventListener(false, this, info.userID, mediaView))
                    gridVideoAdapter.addVideoView(mediaView.parentView, info, memberOf(info.userID))
                } else {
                    videoUsers.remove(info.userID)
                }
            } else {
                gridVideoAdapter.updateVideoView(info)
            }
        } else {
            if (videoUsers.remove(info.userID)) {
                gridVideoAdapter.removeVideoView(info)
                MediaViewHolder.getInstance().mediaView?.removeVideoView(info.userID)
            }
            audioUserAdapter.addAvatar(info, memberOf(info.userID))
            audioUserAdapter.updateAvatar(info, memberOf(info.userID))
        }
    }

    private fun removeUser(info: Entity.ChannelUserStateInfo) {
        if (videoUsers.remove(info.userID)) {
            gridVideoAdapter.removeVideoView(info)
            MediaViewHolder.getInstance().mediaView?.removeVideoView(info.userID)
        }
        audioUserAdapter.removeAvatar(info)
    }

    /** A listed member left: their tile is laid out again (as an avatar). */
    fun loadChannelVideoView(info: Entity.ChannelUserStateInfo) = removeUser(info)

    fun updateChannelUser(info: Entity.ChannelUserStateInfo) = showUser(info)

    fun quitChannelUser(info: Entity.ChannelUserStateInfo, memberName: String) {
        removeUser(info)
        if (memberName.isNotEmpty()) ToastUtils.show(getString(R.string.label_member_quit, memberName))
    }

    fun updateAdapter(entity: AvatarEntity) = audioUserAdapter.updateAvatar(entity)

    fun onAudioVolumeIndication(speakers: List<MediaAudioVolumeInfo>) {
        val users = gridVideoAdapter.getUserInfoList()
        for (speaker in speakers) {
            val id = if (speaker.uid == 0) MiriRenPS.conferenceConfig.selfUserId else speaker.uid.toString()
            val i = users.indexOfFirst { it.userID == id }
            if (i >= 0) gridVideoAdapter.notifyItemChanged(i, android.os.Bundle().apply { putInt("volumeProgress", speaker.volume) })
        }
    }

    fun processChannelMsgNotify(info: Entity.ChannelMsgInfo) {
        // status 6: a file was received
        if (info.status == 6) ToastUtils.show(getString(R.string.label_receive_file))
    }

    fun processMarkOperation(mark: Sync.CSync.SyncMarkNotify) = mViewModel.mark(mark)

    fun addSlamMark(mark: Sync.CSync.SlamMarkNotify) = addSlamMark(this, mark)

    /** A stroke, revoke or clear of the board: drawn while the board shows, else kept until it shows. */
    fun processDrawLiveData(drawData: Sync.CSync.DrawDataWebNotify) {
        val board = requireView().findViewById<GraffitiLayout>(R.id.rl_graffiti)
        if (board.visibility == View.VISIBLE) board.onOnePath(drawData)
        else CallingDataManager.getInstance().drawDataArray.add(drawData)
    }

    fun processClearDraw() {
        CallingDataManager.getInstance().drawDataArray.clear()
        requireView().findViewById<GraffitiLayout>(R.id.rl_graffiti).onRemoveAll()
    }

    fun processRevokeDraw(drawDataArray: Sync.CSync.DrawDataArrayNotify) {
        val board = requireView().findViewById<GraffitiLayout>(R.id.rl_graffiti)
        if (board.visibility == View.VISIBLE) board.onRevoke(drawDataArray)
        else CallingDataManager.getInstance().drawDataArray.add(drawDataArray)
    }

    /**
     * The call's cooperation mode changed (started by either side): the slam view shows while SLAM
     * marking is on (on one's own video the engine's SLAM runs), the board while the board is on.
     */
    fun processCooperation(info: Entity.ChannelCooperationInfo) {
        val self = MiriRenPS.conferenceConfig.selfUserId
        val slam = requireView().findViewById<SlamLayout>(R.id.rl_slam)
        val board = requireView().findViewById<GraffitiLayout>(R.id.rl_graffiti)
        when (info.type) {
            Entity.CooperationType.SlamAnnotation -> {
                slamUserId = info.beCtrlId
                slam.setBeCtrlUserId(info.beCtrlId)
                slam.setControllingParty(info.ownerId == self)
                slam.visibility = View.VISIBLE
                if (info.beCtrlId == self) MediaEngineHolder.getInstance().startSlam()
                slam.setIsMySlam(info.beCtrlId == self)
            }
            Entity.CooperationType.WhiteBoard -> {
                board.setControllingParty(info.ownerId == self)
                board.setCurrentMode(2)
                board.initLayoutConfig()
                board.visibility = View.VISIBLE
                board.onRecover()
            }
            Entity.CooperationType.Normal -> {
                if (slamUserId.isNotEmpty()) {
                    slam.exit(true)
                    slam.visibility = View.GONE
                    if (slamUserId == self) MediaEngineHolder.getInstance().stopSlam(false)
                    slamUserId = ""
                }
                if (board.visibility == View.VISIBLE) {
                    board.clearData()
                    board.visibility = View.GONE
                }
            }
            else -> {}
        }
    }

    fun progressChanged() {}

    fun processOperationResult(result: ActionResult) {
        if (!result.isSuccess && result.description.isNotEmpty()) ToastUtils.show(result.description)
    }

    /** A control (board, marks, freeze, slam, screen sharing) changed: a refused one says why. */
    fun processCtrlLiveData(ctrlResult: CtrlResult<String>) {
        if (ctrlResult.errorMsg.isNotEmpty()) ToastUtils.show(ctrlResult.errorMsg)
    }

    fun processScreenSharing(ctrlResult: CtrlResult<String>) {
        // ctrl type 4: screen sharing
        if (ctrlResult.type != 4) return
        shareScreenUserId = if (ctrlResult.status) ctrlResult.ownerId else ""
        requireView().findViewById<View>(R.id.btn_stop_share).visibility =
            if (ctrlResult.status && ctrlResult.isMyself) View.VISIBLE else View.GONE
    }

    fun isShareScreenHandle(userId: String): Boolean = shareScreenUserId.isNotEmpty() && shareScreenUserId == userId

    /** Shows (false) or hides (true) the call's buttons over the video. */
    fun toggleFloatCtrlView(hide: Boolean) {
        val visibility = if (hide) View.GONE else View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.fl_incall_actionbar).visibility = visibility
        requireView().findViewById<View>(R.id.ll_incall_menu).visibility = visibility
    }

    fun enterFullScreen(userId: String) {
        val mediaView = MediaViewHolder.getInstance().enterFullScreen(userId) ?: return
        MiriRenPS.conferenceConfig.fullScreenId = userId
        val full = requireView().findViewById<FrameLayout>(R.id.fl_full_screen)
        (mediaView.parentView.parent as? android.view.ViewGroup)?.removeView(mediaView.parentView)
        full.removeAllViews()
        full.addView(mediaView.parentView)
        full.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_restore_screen).visibility = View.VISIBLE
    }

    fun exitFullScreen() {
        MediaViewHolder.getInstance().exitFullScreen()
        MiriRenPS.conferenceConfig.fullScreenId = ""
        requireView().findViewById<FrameLayout>(R.id.fl_full_screen).run { removeAllViews(); visibility = View.GONE }
        requireView().findViewById<TextView>(R.id.tv_restore_screen).visibility = View.GONE
    }

    fun resumeFullScreen() {
        if (MediaViewHolder.getInstance().isInFullScreen) exitFullScreen()
    }

    fun clearVideo() {
        gridVideoAdapter.removeAllVideoView()
        audioUserAdapter.removeAllAvatar()
        videoUsers.clear()
    }

    /** More than two cameras: the user picks the one to use. */
    fun showDeviceDialog() {
        val cameras = CameraPlugin.getInstance().cameraList
        val items = ArrayList(cameras.map { VideoSourceItem(it.info, it.inUse()) })
        VideoSourceChooseDialog.newInstance().apply {
            setOnConfirmClickListener(object : VideoSourceChooseDialog.OnConfirmClickListener {
                override fun onConfirmClick(position: Int) {
                    if (position in cameras.indices) mViewModel.openCamera(MiriRenPS.callingState.qualityLevel, cameras[position])
                }

                override fun onCancel() {}
            })
        }.showDialog(items, childFragmentManager)
    }

    // the file picker (444) hands back the file to send to the call
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.CHOOSE_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra(com.cysavan.presentation.filebrowser.ui.FilePickerActivity.EXTRA_PATH)?.let { mViewModel.sendFile(it) }
        }
    }

    /** The marks drawn on this device's slam view go to the call. */
    private val slamListener = object : SlamLayout.SlamMarkEventListener {
        override fun removeMark() = mViewModel.eraseData()
        override fun clearMark() = mViewModel.clearData()
        override fun onFree(isHost: Boolean, beCtrlUserId: String) = mViewModel.switchSlam(false, beCtrlUserId)
        override fun saveSlamScene(beCtrlUserId: String) {
            lifecycleScope.launch { saveSlamScene(this@CallingVideoFragment, beCtrlUserId, MiriRenPS.conferenceConfig.selfUserId) }
        }
        override fun addSlamMark(notify: Sync.CSync.SlamMarkNotify) = mViewModel.slamMark(notify)
        override fun selectPhoto() = com.cysavan.presentation.navigation.Navigator.navigateToFilePicker(requireActivity())
    }

    /** The strokes drawn on this device's board go to the call; its close ends the board. */
    private val graffitiListener = object : GraffitiLayout.GraffitiEventListener {
        override fun onePath(notify: Sync.CSync.DrawDataWebNotify) = mViewModel.drawData(notify)
        override fun onClear() = mViewModel.clearData()
        override fun onErase() = mViewModel.eraseData()
        override fun onFree(mode: Int, isHost: Boolean) = mViewModel.switchBoard(false)
        override fun onTransferImage() = com.cysavan.presentation.navigation.Navigator.navigateToFilePicker(requireActivity())

        // the board's drawing (without its toolbars) is saved as a picture in the SDK's folder
        override fun onCaptureCurrentView() {
            val board = requireView().findViewById<GraffitiLayout>(R.id.rl_graffiti)
            val bitmap = Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888)
            board.hideToolbar()
            board.draw(Canvas(bitmap))
            board.showToolbar()
            val dir = MiriRenPS.getInstance().getSDKFileDir() ?: return
            if (ImageUtils.saveImageToExternal(requireContext(), bitmap, true, File(dir, "${System.currentTimeMillis()}snapshot.jpg"))) {
                ToastUtils.show(R.string.label_save_file_success)
            }
        }
    }
}
