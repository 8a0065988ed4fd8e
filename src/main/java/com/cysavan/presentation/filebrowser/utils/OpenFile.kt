package com.cysavan.presentation.filebrowser.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.cysavan.presentation.filebrowser.entity.FileType
import java.io.File

/** Intents that open a file in another app (shared through the SDK's file provider). */
object OpenFile {
    /** Views the file as its kind (picture, video, PDF...). */
    @JvmStatic
    fun openFiles(context: Context, path: String): Intent = view(context, path, FileType.of(File(path).name).mime)

    /** Views the file with any app that takes any file (the system asks which). */
    @JvmStatic
    fun showOpenTypeDialog(context: Context, path: String): Intent = view(context, path, "*/*")

    private fun view(context: Context, path: String, mime: String): Intent {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".hileiaps.fileprovider", File(path))
        return Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
