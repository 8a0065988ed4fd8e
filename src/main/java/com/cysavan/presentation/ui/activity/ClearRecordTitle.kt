/*
 * Clears the recording title in both the activity field and the on-screen title view, then shows a
 * toast from the record_dir_lost string.
 */
package com.cysavan.presentation.ui.activity

import android.widget.TextView

import com.drasarex.hileiaps.R
import com.cysavan.publiclib.toast.ToastUtils

private suspend fun RecordingActivity.clearRecordTitle() {
    recordTitle = ""
    findViewById<TextView>(R.id.recording_title).text = ""
    ToastUtils.show(getString(R.string.record_dir_lost))
}
