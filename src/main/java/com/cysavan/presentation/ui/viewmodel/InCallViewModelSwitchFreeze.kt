package com.cysavan.presentation.ui.viewmodel

import android.content.Context
import com.miriren.common.enginer.LeiaBoxEngine
import com.cysavan.mediaengine.MediaEngineHolder
import com.cysavan.publiclib.utils.Luban
import com.cysavan.publiclib.utils.image.ImageUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun InCallViewModel.switchFreeze(onOff: Boolean, context: Context,    id: String
): Unit = withContext(Dispatchers.IO) {
    val curCallSession = LeiaBoxEngine.getInstance().callManager().curCallSession
    curCallSession?.let {
        if (onOff) {
            // Freezing needs a snapshot: save it to the photo dir, compress it, then pass its path
            MediaEngineHolder.getInstance().snapshot(context, id) { bitmap ->


                val filePath = LeiaBoxEngine.getInstance().settingManager().photoDir + System.currentTimeMillis() + "snapshot.jpg"
                // photoDir must end with a separator, and the timestamp keeps file names distinct.
                val tempFile = File(filePath)
                ImageUtils.saveImageToExternal(context, bitmap,true,tempFile)
                Luban.with(context).get(tempFile.absolutePath)
                // Called inside the snapshot callback, so the path is sent only after the image is
                // saved.
                it.switchFreeze(onOff, filePath)

            }
        }else{
            // Unfreezing needs no image, so the path is empty.
            it.switchFreeze(onOff, "")
        }
    }
}
