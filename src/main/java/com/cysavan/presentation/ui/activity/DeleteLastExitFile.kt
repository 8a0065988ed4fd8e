/*
 * Deletes the saved last-exit JPEG from the SDK file directory; when that directory is null,
 * nothing is deleted.
 */
package com.cysavan.presentation.ui.activity

import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.publiclib.utils.FileUtils
import java.io.File

//用户上次退出时保存的文件名
fun deleteLastExitFile() {
    MiriRenPS.getInstance().getSDKFileDir()?.let {
        val userLastSaveFile = it + File.separator + "last_exit_save_filename.jpg"
        FileUtils.deleteFile(File(userLastSaveFile))
    }
}
