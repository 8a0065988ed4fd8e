package com.cysavan.presentation.ui.activity

import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceView
import android.widget.Chronometer
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.database.utils.RecordDataUtils
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.mediaengine.encoder.MediaEncoder
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.presentation.service.UsbModelManager
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.viewmodel.RecordViewModel
import com.cysavan.presentation.ui.widget.RecordButton
import com.cysavan.presentation.ui.widget.dialog.LoadingDialog
import com.cysavan.presentation.ui.widget.dialog.MemoryLowDialog
import com.cysavan.presentation.ui.widget.dialog.ModifyTitleDialog
import com.cysavan.presentation.ui.widget.dialog.SaveRecordDialog
import com.cysavan.publiclib.storage.SettingShared
import com.drasarex.hileiaps.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The inspection recording screen (outside a call): the camera's preview, a recording of it saved as
 * a record (title, duration, marks) and uploaded, or deleted.
 */
class RecordingActivity : BaseActivity() {
    override var TAG: String = "RecordingActivity"
    val mViewModel: RecordViewModel by viewModels()

    var mLocalVideoPath = ""
    /** Seconds recorded, the fallback duration when the file gives none. */
    var recordTimeLong = 0L
    var inspectRecord: RecordEntity? = null
    var recordTitle = ""
    var markCount = 0
    /** 1: idle, 2: recording. */
    var mRecordState = 1
    /** Back was pressed while recording: the screen leaves once the record is saved or deleted. */
    var isQuiting = false
    var cameraEngine: ICameraEngine? = null
    var mPendingUpdateStorageSpace = false
    private var loadingDialog: LoadingDialog? = null
    private var startAt = 0L

    override fun getLayoutId() = R.layout.activity_recording

    override fun initView() {
        findViewById<SurfaceView>(R.id.record_surface).holder.addCallback(mViewModel.getSurfaceCallback())
        findViewById<TextView>(R.id.recording_title).text = recordTitle
    }

    override fun initData() {
        mViewModel.enterRecord { finish() }
        cameraEngine = CameraPlugin.getInstance().chooseCameraEngine(0)
        updateOrientation()
        cameraEngine?.setOnNewFrameListener(mViewModel.getOnFrameListener())
        cameraEngine?.openCamera(SettingShared.getCallResolution(this), SurfaceTexture(-1))
        lifecycleScope.launch { scanUsbCameraIfEnabled(CoroutineScope(Dispatchers.IO)) }
    }

    override fun initListener() {
        findViewById<RecordButton>(R.id.btn_record).setOnClickListener {
            if (mRecordState == 2) stopRecording() else lifecycleScope.launch { handleRecordMessage() }
        }
        findViewById<android.view.View>(R.id.btn_switch_camera).setOnClickListener {
            val cameras = CameraPlugin.getInstance().cameraList
            if (cameras.isNotEmpty()) switchCamera((CameraPlugin.getInstance().cameraIndex + 1) % cameras.size)
        }
        // the record's title is renamed while it records
        findViewById<TextView>(R.id.recording_title).setOnClickListener {
            if (inspectRecord == null) return@setOnClickListener
            ModifyTitleDialog.newInstance().apply {
                setOnConfirmClickListener(object : ModifyTitleDialog.OnConfirmClickListener {
                    override fun onConfirmClick(title: String) {
                        recordTitle = title
                        findViewById<TextView>(R.id.recording_title).text = title
                        // saved in the screen's scope: the dialog's ends as it is dismissed
                        this@RecordingActivity.lifecycleScope.launch { withContext(Dispatchers.IO) { updateRecordTitle() } }
                    }
                    override fun onCancel() {}
                })
            }.showDialog(recordTitle, supportFragmentManager)
        }
        findViewById<android.view.View>(R.id.btn_record_mark).setOnClickListener {
            val record = inspectRecord ?: return@setOnClickListener
            if (mRecordState != 2) return@setOnClickListener
            markCount++
            mViewModel.markRecord(record.id, getString(R.string.record_mark_title, markCount), (SystemClock.elapsedRealtime() - startAt) / 1000)
        }
    }

    /** Free space in bytes, or -1 when too little is left to record. */
    fun showStorageWarnWindow(availableSpace: Long): Long = if (availableSpace < LOW_STORAGE_BYTES) -1L else availableSpace

    fun showLowStorageDlg() = MemoryLowDialog.newInstance().showDialog(supportFragmentManager)

    /** Starts a record: its row in the database, then the recording of the preview to its file. */
    fun startRecordDialog() {
        val dir = MiriRenPS.getInstance().getSDKFileDir() ?: filesDir.absolutePath
        File(dir).mkdirs()
        val now = System.currentTimeMillis()
        recordTitle = getString(R.string.record_default_title, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(now)))
        mLocalVideoPath = dir + File.separator + "record_" + now + ".mp4"
        markCount = 0
        inspectRecord = RecordEntity(title = recordTitle, createId = MiriRenPS.getCurrentNo(), creater = MiriRenPS.getCurrentNo(), createrName = MiriRenPS.getCurrentName(),
            date = now, localVideoFilePath = mLocalVideoPath)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { inspectRecord!!.id = RecordDataUtils.createNewRecord(inspectRecord!!) }
            mViewModel.getSurfaceCallback().startRecord(mLocalVideoPath, object : MediaEncoder.MediaEncoderListener {
                override fun onPrepared(encoder: MediaEncoder) {}
                override fun onStopped(encoder: MediaEncoder) {}
            })
            mRecordState = 2
            startAt = SystemClock.elapsedRealtime()
            findViewById<TextView>(R.id.recording_title).text = recordTitle
            findViewById<RecordButton>(R.id.btn_record).startRecord()
            findViewById<Chronometer>(R.id.record_time).run { base = startAt; start() }
        }
    }

    /** Stops the recording and asks whether to keep it (save and upload) or delete it. */
    private fun stopRecording() {
        mViewModel.getSurfaceCallback().stopRecord()
        recordTimeLong = (SystemClock.elapsedRealtime() - startAt) / 1000
        findViewById<RecordButton>(R.id.btn_record).stopRecord()
        findViewById<Chronometer>(R.id.record_time).stop()
        SaveRecordDialog.newInstance().setOnSaveRecordClickListener(object : SaveRecordDialog.OnSaveRecordClickListener {
            override fun onCancelClick() = resetRecordState()
            override fun onDeleteClick() {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) { deleteInspectRecord() }
                    onDeleteSuccess()
                }
            }
            override fun onCertainButtonClick() {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) { saveRecordAndUpload() }
                    resetRecordState()
                }
            }
        }).showDialog(recordTitle, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()), "${recordTimeLong}s", markCount, supportFragmentManager)
    }

    fun hideLoading() {
        loadingDialog?.hideDialog()
        loadingDialog = null
    }

    fun closeCamera() {
        cameraEngine?.closeCamera()
    }

    /** The camera's frames follow the screen's rotation. */
    fun updateOrientation() {
        val rotation = @Suppress("DEPRECATION") windowManager.defaultDisplay.rotation
        cameraEngine?.setOrientation(when (rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        })
    }

    fun scanAttachedDevice() = UsbModelManager.scanAttachedDevice {}

    override fun onBackPressed() {
        if (mRecordState == 2) {
            isQuiting = true
            stopRecording()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        closeCamera()
        mViewModel.leaveRecord()
        mViewModel.getSurfaceCallback().stop()
        super.onDestroy()
    }

    companion object {
        private const val LOW_STORAGE_BYTES = 50L * 1024 * 1024
    }
}
