package com.cysavan.presentation.utils

import android.Manifest
import android.os.Build

/** The permission groups the call and record screens ask for. */
object PermissionUtil {
    @JvmField
    val cameraPermission = arrayOf(Manifest.permission.CAMERA)

    @JvmField
    val recordPermission = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /** From Android 13 on, media reading replaces the storage permission. */
    @JvmField
    val record33Permission = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
    )

    @JvmStatic
    fun getCameraPermission(): Array<String> = cameraPermission

    @JvmStatic
    fun getRecordAudioPermission(): Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)

    @JvmStatic
    fun getRecordPermission(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) record33Permission else recordPermission
}
