/*
 * Starts an upload for a record, but only when the device reports a network connection; otherwise
 * it shows a network-error toast.
 */
package com.cysavan.presentation.ui.activity

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.database.entity.RecordEntity
import com.cysavan.hileiaps.upload.RetrofitUploadRequest
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.NetworkUtils

internal fun RecordingActivity.uploadRecordFile(record: RecordEntity?) {
        // A null record returns silently, with neither an upload nor a toast.
        if (record != null) {
            if (NetworkUtils.isConnected(LeiaBoxUtils.getContext())) {
                val request = RetrofitUploadRequest(this, record)
                // The activity is passed as both arguments to subscribe.
                request.subscribe(this, this)
            } else {
                ToastUtils.show(getString(R.string.net_error))
            }
        }
    }
