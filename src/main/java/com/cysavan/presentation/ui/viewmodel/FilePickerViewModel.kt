/*
 * Lists the files under a directory path off the main thread and delivers them through the
 * LiveDataBus key "path_notify", not as a return value, so a listener must already be registered
 * on that key. Before anything else, it checks that external storage is mounted. If it is not, a
 * toast is shown and no listing happens.
 */
package com.cysavan.presentation.ui.viewmodel

import android.os.Environment

import androidx.lifecycle.ViewModel

import com.drasarex.hileiaps.R
import com.cysavan.presentation.filebrowser.entity.FileEntity
import com.cysavan.presentation.filebrowser.utils.FileBrowserUtils
import com.cysavan.publiclib.entity.reqresult.ReqResult
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.toast.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FilePickerViewModel : ViewModel() {
    fun getFilePath(fileAbsolutePath: String): Unit {
        val sdStatus: String
        sdStatus = Environment.getExternalStorageState()
        // 检测sd是否可用
        if (sdStatus != Environment.MEDIA_MOUNTED) {
            // Nothing is posted on the bus in this case, so listeners receive no result.
            ToastUtils.show(R.string.not_available)
            return
        }
        // The Observable never emits an item; its body only posts to the bus. The subscribe call
        // is what starts the listing on the io scheduler.
        Observable.create<Unit> {
            val allFiles = getFileList(fileAbsolutePath)
            val fileResult = ReqResult<ArrayList<FileEntity>>()
            // Status is always set to 1 here; this method builds no other kind of result.
            fileResult.status = 1
            fileResult.data = allFiles
            var bus = LiveDataBus.get<ReqResult<ArrayList<FileEntity>>>("path_notify")
            bus.postValue(fileResult)
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe()
    }
    /**
     * Delegates entirely to FileBrowserUtils.getFileListByDirPath.
     */
    private fun getFileList(path: String): ArrayList<FileEntity> {
        return FileBrowserUtils.getFileListByDirPath(path)
    }
}
