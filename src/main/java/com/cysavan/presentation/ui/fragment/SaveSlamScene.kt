/*
 * Takes a slam snapshot on the IO dispatcher. Its callback writes the bitmap as a JPEG into the
 * SDK file directory, frees the bitmap, and then shows a success toast on the UI thread.
 */
package com.cysavan.presentation.ui.fragment

import com.drasarex.hileiaps.R
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.image.ImageUtils

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveSlamScene(fragment: CallingVideoFragment, beCtrlUserId: String, myUserId: String) {
    withContext(Dispatchers.IO) {
        MediaEngineHolder.getInstance().slamSnapshot(
            LeiaBoxUtils.getContext(),
            beCtrlUserId,
            myUserId
        ) {
            // If there is no SDK directory, the callback returns early, so nothing is saved and no
            // toast appears.
            val path = MiriRenPS.getInstance().getSDKFileDir() ?: run {
                return@slamSnapshot
            }
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The millisecond timestamp prefix gives each snapshot a distinct name unless two are
            // taken in the same millisecond.
            val file = path + File.separator + System.currentTimeMillis() + "snapshot.jpg"
            XLog.i(
                fragment.TAG,
                "slamSnapshot: $file"
            )
            val filePath = File(file)
            ImageUtils.saveImageToExternal(LeiaBoxUtils.getContext(), it, true, filePath)
            // The bitmap is recycled only after saving. The guard allows for the callback passing
            // null or an already-recycled bitmap.
            if (it != null && !it.isRecycled) {
                it.recycle()
            }
            fragment.requireActivity().runOnUiThread {
                ToastUtils.show(R.string.label_save_file_success)
            }
        }
    }
}
