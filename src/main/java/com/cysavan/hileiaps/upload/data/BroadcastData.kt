package com.cysavan.hileiaps.upload.data

import android.content.Intent
import com.cysavan.hileiaps.upload.UploadServiceConfig

/** An upload event as the BroadcastEmitter sends it and the request observers read it. */
data class BroadcastData(
    val status: BroadcastDataStatus,
    val uploadInfo: UploadInfo,
    val exception: Throwable? = null
) {
    fun toIntent(): Intent = Intent(UploadServiceConfig.broadcastStatusAction)
        .setPackage(UploadServiceConfig.namespace)
        .putExtra(STATUS, status.name)
        .putExtra(INFO, uploadInfo)
        .putExtra(EXCEPTION, exception)

    companion object {
        private const val STATUS = "status"
        private const val INFO = "uploadInfo"
        private const val EXCEPTION = "exception"

        fun fromIntent(intent: Intent): BroadcastData? {
            val status = intent.getStringExtra(STATUS)?.let { BroadcastDataStatus.valueOf(it) } ?: return null
            val info = intent.getParcelableExtra<UploadInfo>(INFO) ?: return null
            return BroadcastData(status, info, intent.getSerializableExtra(EXCEPTION) as? Throwable)
        }
    }
}
