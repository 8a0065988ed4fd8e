/*
 * Plays back a recorded video from a URL or a local file and lists its marks, so that tapping a
 * mark seeks the player. For local records it also manages the delete and re-upload buttons.
 * initData reads the intent extras and starts playback, fills the mark list, then loads the record
 * on the IO dispatcher to set uploadStatus and the button states. Local records register on the
 * event bus, and onUploadEvent keeps those states current or closes the screen. In the lifecycle,
 * onPause remembers whether the video was playing, onStop schedules a release for 15 seconds later
 * through DelayReleaseHandler, and onResume cancels that release, resumes playback and seeks back
 * to any saved position.
 */
package com.cysavan.presentation.ui.activity

import android.os.Handler
import android.os.Message
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.database.utils.RecordDataUtils
import com.cysavan.hileiaps.extensions.isValidHttpUrl
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.DeleteEventEntity
import com.cysavan.hileiaps.manager.data.UploadEventEntity
import com.cysavan.hileiaps.net.model.MarkEntity
import com.cysavan.hileiaps.upload.RetrofitUploadRequest
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.presentation.extensions.setNbOnItemClickListener
import com.cysavan.presentation.ui.adapter.record.VideoMarkAdapter
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.widget.HiAlphaImageButton
import com.cysavan.presentation.ui.widget.HiAlphaTextView
import com.cysavan.presentation.ui.widget.PlayVideoView
import com.cysavan.presentation.ui.widget.recyclerviewhelper.VerticalLayoutManager
import com.cysavan.publiclib.event.CysavanEvent
import com.cysavan.publiclib.event.annotation.Subscribe
import com.cysavan.publiclib.event.annotation.Tag
import com.cysavan.publiclib.event.thread.EventThread
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.FileUtils
import com.cysavan.publiclib.utils.OnMultiClickListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 描述：视频回放界面
 */
class VideoPlayerActivity : BaseActivity() {

    /**
     * Set from the KEY_RECORD_NETWORK extra; when true the control bar is hidden, no event
     * registration happens and upload events are ignored.
     */
    private var recordFromNetWork = false
    /**
     * Player position saved by DelayReleaseHandler just before it releases the player; onResume
     * seeks to it once and resets it, so 0 means there is nothing to restore.
     */
    private var position = 0
    /**
     * Captured in onPause so that onResume restarts playback only if the video was playing when
     * the screen was left.
     */
    private var playFlag = false
    private var releaseHandler: DelayReleaseHandler? = null
    /**
     * Guards registration so the activity registers at most once and unregisters only if it
     * registered.
     */
    private var hasRegister = false
    private var videoPath: String? = null

    /**
     * Record key used for database lookups, deletion and matching upload events; it stays 0 when
     * no extras are passed.
     */
    var recordId = 0L
    /**
     * Last known upload status, set first from the database and then from events; only the value 3
     * enables delete and restart.
     */
    var uploadStatus = 0



    /**
     * Built on first use without locking, so it must only be touched from the main thread.
     */
    private val videoMarkAdapter by lazy(LazyThreadSafetyMode.NONE) {
        VideoMarkAdapter()
    }

    private var markList: ArrayList<MarkEntity>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_cysavan_video_player
    }

    override fun initView() {
        // Holds the activity weakly so a pending delayed release cannot keep a finished activity
        // in memory.
        releaseHandler = DelayReleaseHandler(WeakReference(this))
        findViewById<RecyclerView>(R.id.rv_marks)?.apply {
            layoutManager = VerticalLayoutManager(this@VideoPlayerActivity)
            adapter = videoMarkAdapter
        }
        val view = findViewById<PlayVideoView>(R.id.simple_videoView)
        view?.setDecodeMedia(MiriRenPS.recordConfig.mediaClass)

    }

    override fun initData() {
        // With no extras, recordId stays 0, the record counts as local and the null path leads to
        // the missing-parameter toast.
        val bundle = intent.extras
        bundle?.let {
            recordId = it.getLong("KEY_RECORD_ID")
            recordFromNetWork = it.getBoolean("KEY_RECORD_NETWORK")
            videoPath = it.getString("KEY_VIDEO_PATH")
            markList = it.getParcelableArrayList("KEY_VIDEO_MARK_LIST")
        }


        val controlView = findViewById<ConstraintLayout?>(R.id.cl_video_control)
        controlView?.let {
            it.visibility = if (recordFromNetWork) View.GONE else View.VISIBLE
        }

        if (!recordFromNetWork && !hasRegister) {
            hasRegister = true
            CysavanEvent.get().register(this)
        }

        if (videoPath != null) {
            videoPath?.let {
                // HTTP URLs are passed to the player as they are, while other paths must exist on
                // disk; otherwise a toast is shown and nothing plays, but the marks and the record
                // lookup still go ahead.
                if (it.isValidHttpUrl()) {
                    DebugUtils.logI("video path:$it", 1)
                    playVideo(it)
                } else if (FileUtils.isFileExists(it)) {
                    DebugUtils.logI("video path:$it", 2)
                    playVideo(it)
                } else {
                    ToastUtils.show("本地视频不存在")
                }
            }
        } else {
            ToastUtils.show("视频记录未传递参数!")
        }
        markList?.let {
            // An empty or missing list leaves the adapter untouched.
            if (it.size > 0) {
                videoMarkAdapter.setList(markList)
            }
        }
        // The database read runs on IO and the UI update on Main; if no record is found, the
        // buttons keep their layout state.
        lifecycleScope.launch(Dispatchers.IO) {
            val recordEntity = RecordDataUtils.getRecordById(recordId)
            withContext(Dispatchers.Main) {
                recordEntity?.let {
                    uploadStatus = it.uploadStatus
                    DebugUtils.logI("$TAG initData:${uploadStatus}", 1)
                    isEnableUpload(it.uploadStatus == 3)
                }
            }
        }

    }

    override fun onBackPressed() {
        // The player gets the back press first; if it returns true the activity stays open.
        if (findViewById<PlayVideoView>(R.id.simple_videoView).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun initListener() {
        findViewById<HiAlphaImageButton>(R.id.video_player_back).setOnClickListener {
            onBackPressed()
        }
        videoMarkAdapter.setNbOnItemClickListener { adapter, view, position ->
            videoMarkAdapter.setMarkSelect(position)
            val tick = videoMarkAdapter.data[position]
            // The mark's tick string is multiplied by 1000 before seeking, e.g. "12" becomes
            // 12000; a non-numeric tick makes parseInt throw.
            val seek = Integer.parseInt(tick.tick) * 1000
            DebugUtils.logI("seek:${seek}", 1)
            findViewById<PlayVideoView>(R.id.simple_videoView)?.seekTo(seek)
        }
        findViewById<HiAlphaTextView>(R.id.tv_record_delete).setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Deletes the record and then its upload entry, keyed by the id as a string, on
                // IO. Back on Main it confirms with a toast, posts deleteEvent so listeners can
                // refresh, and closes.
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        RecordDataUtils.deleteByRecordId(recordId)
                        RecordDataUtils.deleteUpload(recordId.toString())
                    }
                    withContext(Dispatchers.Main) {
                        ToastUtils.show(getString(R.string.delete_success))
                        CysavanEvent.get().post("deleteEvent", DeleteEventEntity(1))
                        finish()
                    }
                }
            }
        })
        findViewById<HiAlphaTextView>(R.id.tv_restart_up).setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Restart is allowed only when the status is 3. The uploaded byte count is reset
                // to 0 on IO, and the upload is then started on Main.
                if (uploadStatus == 3) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val recordEntity = RecordDataUtils.getRecordById(recordId)
                        RecordDataUtils.updateUploadBytes(recordEntity, 0L)
                        withContext(Dispatchers.Main) {
                            uploadRecord(recordEntity)
                        }
                    }
                }
            }
        })
    }

    /**
     * Both buttons are disabled before the request starts, so further taps are ignored until an
     * upload event with status 3 enables them again.
     */
    private fun uploadRecord(recordEntity: RecordEntity?) {
        recordEntity?.let {
            DebugUtils.logI("uploadRecord:${it.localVideoFilePath},$uploadStatus", 1)
            isEnableUpload(false)
            DebugUtils.logI("uploadRecord:${it.localVideoFilePath}", 1)
            RetrofitUploadRequest(this, it).subscribe(this, this)
        }

    }

    private fun playVideo(filePath: String) {
        findViewById<PlayVideoView>(R.id.simple_videoView)?.let {
            // Releasing first drops any previous source before the new path is set up.
            it.release()
            it.setUp(filePath)
            it.play()
        }
    }


    override fun onPause() {
        super.onPause()
        // The playing flag must be read before pause, because pausing changes isPlaying.
        playFlag = findViewById<PlayVideoView>(R.id.simple_videoView).isPlaying
        findViewById<PlayVideoView>(R.id.simple_videoView).pause()
    }

    override fun onResume() {
        super.onResume()
        if (playFlag) {
            findViewById<PlayVideoView>(R.id.simple_videoView)?.play()
        }
        // Coming back within 15 seconds cancels the pending release; if the release already ran,
        // the saved position is restored below.
        releaseHandler?.removeMessages(RELEASE_DELAY)
        if (position > 0) {
            findViewById<PlayVideoView>(R.id.simple_videoView)?.let {
                it.seekTo(position)
            }
            position = 0
        }


    }

    override fun onStop() {
        super.onStop()
        // The player is released only if the activity stays stopped for 15000 ms.
        releaseHandler?.sendEmptyMessageDelayed(
            RELEASE_DELAY,
            15000L
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only local records, matching the condition used when registering in
        // initData.
        if (!recordFromNetWork) {
            if (hasRegister) {
                hasRegister = false
                CysavanEvent.get().unregister(this)
            }
        }
        findViewById<PlayVideoView>(R.id.simple_videoView)?.release()
        // Drops any pending release message, since the player has just been released directly.
        releaseHandler?.removeMessages(RELEASE_DELAY)
    }

    private fun checkUploadStopped(entity: UploadEventEntity): Boolean {
        return !recordFromNetWork && entity.uploadId == recordId && entity.uploadStatus == 4
    }

    private fun checkNeedUpload(entity: UploadEventEntity): Boolean {
        // Like the other predicates, this repeats the network and record-id checks so it can be
        // used on its own; status 3 means upload may be restarted.
        return !recordFromNetWork && entity.uploadId == recordId && entity.uploadStatus == 3
    }

    private fun checkUploadComplete(entity: UploadEventEntity): Boolean {
        return !recordFromNetWork && entity.uploadId == recordId && entity.uploadStatus == 2
    }

    private fun isEnableUpload(isEnable: Boolean) {
        // The delete and restart buttons always share one enabled state; only their colours differ
        // between enabled and disabled.
        findViewById<HiAlphaTextView>(R.id.tv_record_delete)?.let {
            it.isEnabled = isEnable
            if (isEnable) {
                it.setTextColor(ContextCompat.getColor(this, R.color.blue_color_level_3))
            } else {
                it.setTextColor(ContextCompat.getColor(this, R.color.blue_color_level_half))
            }
        }

        findViewById<HiAlphaTextView>(R.id.tv_restart_up).let {
            it.isEnabled = isEnable
            if (isEnable) {
                it.setTextColor(ContextCompat.getColor(this, R.color.white_color))
            } else {
                it.setTextColor(ContextCompat.getColor(this, R.color.text_secondary_dark))
            }
        }
    }

    @Subscribe(tags = [Tag("uploadEvent")], thread = EventThread.MAIN_THREAD)
    fun onUploadEvent(event: UploadEventEntity) {
        // Events for other records, or any event on a network record, are ignored.
        if (!recordFromNetWork && event.uploadId == recordId) {
            DebugUtils.logI("$TAG onUploadEvent:${event.uploadStatus}", 1)
            uploadStatus = event.uploadStatus
            // Status 3 re-enables the buttons and stops handling here.
            if (checkNeedUpload(event)) {
                isEnableUpload(uploadStatus == 3)
                return
            }
            // Status 2 hides the controls, shows a toast, notifies listeners through deleteEvent
            // and closes; every other status disables both buttons.
            if (checkUploadComplete(event)) {
                findViewById<ConstraintLayout?>(R.id.cl_video_control)?.let {
                    it.visibility = View.GONE
                }
                ToastUtils.show(getString(R.string.upload_complete))
                CysavanEvent.get().post("deleteEvent", DeleteEventEntity(1))
                this.finish()
            } else {
                isEnableUpload(uploadStatus == 3)
            }

        }

    }

    companion object {
        /**
         * Message code for the delayed player release; it is posted in onStop and removed in
         * onResume and onDestroy.
         */
        private const val RELEASE_DELAY = 100

    }

    /**
     * Handles the delayed release: it saves the playback position unless playback has finished,
     * then releases the player. Nothing happens if the activity has already been collected.
     */
    class DelayReleaseHandler(private var activityWeakReference: WeakReference<VideoPlayerActivity>) :
        Handler() {
        override fun handleMessage(msg: Message) {
            if (activityWeakReference.get() != null) {
                val videoPlayerActivity = activityWeakReference.get()
                if (msg.what == RELEASE_DELAY) {
                    // player state 5: playback has reached the end
                    val complete =
                        videoPlayerActivity?.findViewById<PlayVideoView>(R.id.simple_videoView)
                            ?.currentState == 5
                    // When playback has finished, the saved position is left unchanged, so a
                    // completed video is not sought to its end on resume.
                    if (complete.not()) {
                        videoPlayerActivity?.let {
                            it.position =
                                it.findViewById<PlayVideoView>(R.id.simple_videoView)?.position ?: 0
                        }
                    }
                    videoPlayerActivity?.findViewById<PlayVideoView>(R.id.simple_videoView)
                        ?.release()
                }
            }
        }
    }

}
