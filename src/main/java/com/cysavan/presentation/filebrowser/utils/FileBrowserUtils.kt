package com.cysavan.presentation.filebrowser.utils

import com.cysavan.presentation.filebrowser.entity.FileEntity
import java.io.File

object FileBrowserUtils {
    /** The files (no folders, no hidden files) of a folder, newest first. */
    @JvmStatic
    fun getFileListByDirPath(path: String): ArrayList<FileEntity> {
        val files = File(path).listFiles { f -> f.isFile && !f.isHidden } ?: return arrayListOf()
        return files.sortedByDescending { it.lastModified() }.mapTo(ArrayList()) { FileEntity(it) }
    }
}
