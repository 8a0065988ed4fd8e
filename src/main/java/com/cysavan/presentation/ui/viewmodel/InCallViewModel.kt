package com.cysavan.presentation.ui.viewmodel

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drasarex.hileiaps.R
import com.miriren.common.enginer.LeiaBoxEngine
import com.miriren.common.entity.proto.Sync
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.mediaengine.api.ICameraEngine
import com.cysavan.presentation.utils.PermissionUtil
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.permissions.InlineRequestPermissionException
import com.cysavan.publiclib.utils.permissions.requestPermissionsForResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InCallViewModel : ViewModel() {

    fun clearData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Runs on IO; if there is no current call session, nothing is cleared.
                LeiaBoxEngine.getInstance().callManager().curCallSession?.clear()
            }
        }
    }

    fun eraseData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                LeiaBoxEngine.getInstance().callManager().curCallSession?.erase()
            }
        }
    }

    fun drawData(dataWebNotify: Sync.CSync.DrawDataWebNotify?) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The notify is passed through even when null; no session means no draw.
                LeiaBoxEngine.getInstance().callManager().curCallSession?.draw(dataWebNotify)
            }
        }
    }

    fun closeCamera(activity: FragmentActivity) {
        viewModelScope.launch {
            try {
                // Permission is checked before switching the camera; a refusal ends the call and
                // skips the switch entirely.
                activity.requestPermissionsForResult(*PermissionUtil.cameraPermission)
            } catch (e: InlineRequestPermissionException) {
                // Camera permission refused: inform the user and leave the call
                ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
                endCall()
                return@launch
            }
            try {
                val userID =
                    LeiaBoxEngine.getInstance().accountManager().getUserInfo().getUserID()
                LeiaBoxEngine.getInstance().callManager().getCurCallSession()?.apply {
                    val result = switchCamera(userID, false)
                    // The camera is closed locally only when switchCamera returns 0, but the
                    // status bundle is always sent with the raw result so listeners also see
                    // failure codes.
                    if (result == 0) {
                        MediaEngineHolder.getInstance().closeCamera()
                    }
                    val data = Bundle().apply {
                        putInt("retCode", result)
                        putBoolean("isOpen", false)
                    }
                    setCameraStatus(data)
                }
            } catch (e: InlineRequestPermissionException) {
                ToastUtils.show(LeiaBoxUtils.getContext().getString(R.string.label_camera_permission_refuse_hint))
                endCall()
            }
        }
    }

    fun handleFocus(engine: ICameraEngine, x: Int, y: Int, callback: ICameraEngine.FocusCallback) {
        engine.apply {
            // Work is tied to viewModelScope, so it is dropped once the ViewModel is cleared.
            viewModelScope.launch {
                // Camera operations run on the main thread
                withContext(Dispatchers.Main) {
                    handleFocusMetering(x, y, callback)
                }
            }
        }
    }

    fun handleZoom(engine: ICameraEngine, ratio: Float) {
        engine.apply {
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    // Inside engine.apply this resolves to the engine's one-argument handleZoom,
                    // not this two-argument method, so it does not recurse.
                    handleZoom(ratio)
                }
            }
        }
    }

}
