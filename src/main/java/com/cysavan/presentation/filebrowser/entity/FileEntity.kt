package com.cysavan.presentation.filebrowser.entity

import java.io.File

/** A file of the received files folder. */
data class FileEntity(val path: String, val name: String, val size: Long, val modified: Long, val fileType: FileType) {
    constructor(file: File) : this(file.absolutePath, file.name, file.length(), file.lastModified(), FileType.of(file.name))
}

/** The kind of a file, by its extension; title names it. */
enum class FileType(val title: String, val mime: String, private vararg val extensions: String) {
    IMG("IMG", "image/*", "jpg", "jpeg", "png", "gif", "bmp", "webp"),
    VIDEO("VIDEO", "video/*", "mp4", "3gp", "mkv", "avi", "mov"),
    AUDIO("AUDIO", "audio/*", "mp3", "wav", "aac", "amr", "m4a"),
    PDF("PDF", "application/pdf", "pdf"),
    DOC("DOC", "application/msword", "doc", "docx"),
    XLS("XLS", "application/vnd.ms-excel", "xls", "xlsx"),
    PPT("PPT", "application/vnd.ms-powerpoint", "ppt", "pptx"),
    TXT("TXT", "text/plain", "txt", "log"),
    ZIP("ZIP", "application/zip", "zip", "rar", "7z"),
    OTHER("OTHER", "*/*");

    companion object {
        fun of(name: String): FileType {
            val ext = name.substringAfterLast('.', "").lowercase()
            return values().firstOrNull { ext in it.extensions } ?: OTHER
        }
    }
}
