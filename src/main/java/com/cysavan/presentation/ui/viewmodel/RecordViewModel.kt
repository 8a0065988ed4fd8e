/*
 * Runs a recording screen. enterRecord starts a shared surface callback at the saved call
 * resolution and registers two native camera engines with the camera plugin. Camera frames come
 * back through OnNewFrame, which passes byte or texture frames into that same callback.
 * leaveRecord closes the camera and ends recording through the media engine holder. markRecord and
 * textRecord write mark rows on the IO dispatcher and then signal addMarkLiveData.
 */
package com.cysavan.presentation.ui.viewmodel

import android.graphics.SurfaceTexture

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drasarex.hileiaps.R
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.database.entity.MarkEntity
import com.cysavan.hileiaps.database.utils.RecordDataUtils
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.mediaengine.MediaEngineConstant
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.mediaengine.engines.CameraPlugin
import com.cysavan.mediaengine.engines.NativeCameraEngine
import com.cysavan.mediaengine.vslam.SlamInfo
import com.cysavan.presentation.ui.widget.RecordSurfaceCallback
import com.cysavan.publiclib.storage.SettingShared
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.TimeUtils
import com.cysavan.publiclib.utils.permissions.InlineRequestPermissionException

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordViewModel : ViewModel() {
  /**
   * Set in enterRecord with the engine flag false; frontCamera gets true.
   */
  private var backCamera: ICameraEngine? = null
  private var frontCamera: ICameraEngine? = null
  /**
   * Created on first getOnFrameListener call and reused afterwards.
   */
  private var onFrameListener: OnNewFrame? = null
  /**
   * Created lazily by getSurfaceCallback. OnNewFrame reads it with a null check, so frames that
   * arrive before it exists are dropped.
   */
  private var surfaceCallback: RecordSurfaceCallback? = null
  /**
   * Posted true after each mark insert completes; nothing here posts false.
   */
  var addMarkLiveData = MutableLiveData<Boolean>()
  /**
   * Disposed in onCleared.
   */
  private val compositeDisposable = CompositeDisposable()

  /**
   * Only InlineRequestPermissionException is caught: it shows the refusal toast and calls failure,
   * and any other exception propagates. Steps done before the throw are not undone, so the surface
   * callback may stay started.
   */
  fun enterRecord(failure: () -> Unit) {
    try {
      val callResolution = SettingShared.getCallResolution(LeiaBoxUtils.getContext())
      // The surface callback is started before either camera is registered.
      getSurfaceCallback().start(callResolution)
      backCamera = NativeCameraEngine(LeiaBoxUtils.getContext(), false)
      CameraPlugin.getInstance().registerCamera(backCamera)
      frontCamera = NativeCameraEngine(LeiaBoxUtils.getContext(), true)
      CameraPlugin.getInstance().registerCamera(frontCamera)
      DebugUtils.logI("RecordViewModel enterRecord", 1)
      if(MediaEngineHolder.getInstance().videoSourceList.isNotEmpty()){
        MediaEngineHolder.getInstance().videoSourceList.forEach {
        }
      }
    } catch (ex: InlineRequestPermissionException) {
      ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
      failure()
    }
  }


  fun leaveRecord(){
    DebugUtils.logI("RecordViewModel leaveRecord", 1)
    // The camera is closed before recording is left. The backCamera and frontCamera fields keep
    // their engines.
    MediaEngineHolder.getInstance().closeCamera()
    MediaEngineHolder.getInstance().leaveRecord()
  }

  fun getOnFrameListener(): ICameraEngine.OnNewFrameListener {
    if (onFrameListener == null) {
      onFrameListener = OnNewFrame()
    }
    return onFrameListener!!
  }

  fun getSurfaceCallback(): RecordSurfaceCallback {
    if (surfaceCallback == null) {
      val rootDir = LeiaBoxUtils.getSettingManager().getRootDir()
      surfaceCallback = RecordSurfaceCallback(rootDir)
    }
    return surfaceCallback as RecordSurfaceCallback
  }

  inner class OnNewFrame : ICameraEngine.OnNewFrameListener{
    /**
     * Byte frames go in as NV21 with the length taken from data.size, a wall-clock timestamp and
     * an empty SlamInfo. Orientation is not passed on.
     */
    override fun onNewFrame(data: ByteArray, width: Int, height: Int, orientation: Int) {
        surfaceCallback?.run {
          inputVideoFrame(data, data.size, width, height, MediaEngineConstant.VideoFMT.VIDEO_FMT_NV21, MediaEngineConstant.MirrorMode.VIDEO_MIRROR_MODE_DISABLED, System.currentTimeMillis(), SlamInfo())
        }
    }

    override fun onTextureFrame(
      surfaceTexture: SurfaceTexture?,
      transformMatrix: FloatArray?,
      width: Int,
      height: Int,
      orientation: Int
    ) {
      surfaceCallback?.run {
        // Texture frames go in as OES with mirroring disabled. Orientation is again ignored.
        inputVideoFrameGLES(surfaceTexture, 0, transformMatrix, width, height, MediaEngineConstant.VideoFMT.VIDEO_FMT_TEXTURE_OES, MediaEngineConstant.MirrorMode.VIDEO_MIRROR_MODE_DISABLED, System.currentTimeMillis())
      }
    }

    override fun onError(errCode: Int) {
      // Camera errors are only logged; the recording is not stopped.
      XLog.i(TAG, "onError: %d", errCode)
    }
  }

  override fun onCleared() {
    super.onCleared()
    compositeDisposable.dispose()
  }

  /**
   * 添加点标记
   *
   * @param recordId 标记的记录ID
   * @param title 标题
   * @param tick 录制时间
   */
  fun markRecord(recordId: Long, title: String, tick: Long) {
    // The insert runs on IO, and the coroutine then moves to Main to post the result. If
    // insertMark throws, nothing is posted. Because the coroutine uses viewModelScope, clearing
    // the ViewModel mid-insert cancels it.
    viewModelScope.launch {
      withContext(Dispatchers.IO){
        val data = MarkEntity()
        data.markedRecordId = recordId
        data.title = title
        data.description = ""
        // Point marks carry an empty description and the type "vr-point", which separates them
        // from the "vr-text" rows written by textRecord.
        data.type = "vr-point"
        data.clientTime = TimeUtils.getCurTimeString()
        data.creater = MiriRenPS.currentNo
        data.createrName = MiriRenPS.currentName
        data.token = MiriRenPS.getSDKConfig().token
        data.tick = tick
        RecordDataUtils.insertMark(data)
      }
      withContext(Dispatchers.Main){
        addMarkLiveData.postValue(true)
      }
    }

  }

  /**
   * 添加文字标记
   *
   * @param recordId 标记的记录ID
   * @param title 标题
   * @param description 描述
   * @param tick 录制时间
   */
  fun textRecord(recordId: Long, title: String, description: String, tick: Long) {
    // Follows the same IO-then-Main flow as markRecord but stores the caller's description with
    // type "vr-text".
    viewModelScope.launch {
      withContext(Dispatchers.IO){
        val data = MarkEntity()
        data.markedRecordId = recordId
        data.title = title
        data.description = description
        data.type = "vr-text"
        data.clientTime = TimeUtils.getCurTimeString()
        data.creater = MiriRenPS.currentNo
        data.createrName = MiriRenPS.currentName
        data.token = MiriRenPS.getSDKConfig().token
        data.tick = tick
        RecordDataUtils.insertMark(data)
      }
      withContext(Dispatchers.Main){
        addMarkLiveData.postValue(true)
      }
    }

  }


  companion object {
    private const val TAG = "RecordViewModel"
  }
}
