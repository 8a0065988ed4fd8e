/*
 * Lists files received through a channel directory and opens each one when it is tapped.
 * Pull-to-refresh and a channel status event both call requestData, which makes sure the directory
 * exists and asks the view model to load it. The list itself is replaced only when a "path_notify"
 * bus event with status 1 arrives, after which refreshView switches between the list and the empty
 * view. initView must run before initListener, because the listener setup uses the adapter and
 * observer created there, and requestData needs the view model from initData.
 */
package com.cysavan.presentation.filebrowser.ui

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drasarex.hileiaps.R
import com.miriren.common.entity.proto.EntityOuterClass
import com.cysavan.presentation.filebrowser.entity.FileEntity
import com.cysavan.presentation.filebrowser.ui.adapter.ReceiveFileShowAdapter
import com.cysavan.presentation.filebrowser.utils.OpenFile
import com.cysavan.presentation.listener.NavigationFinishClickListener
import com.cysavan.presentation.navigation.Navigator
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.viewmodel.FilePickerViewModel
import com.cysavan.publiclib.entity.reqresult.ReqResult
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.IntentUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import java.io.File

class FileReceiveActivity : BaseActivity() {

    companion object {
        /**
         * Lives in the companion, so every instance of this activity shares one list and it
         * outlives any single activity; the adapter and the click handler both index into it by
         * position.
         */
        var mFileInfos = ArrayList<FileEntity>()
    }

    private lateinit var receiveFileShowAdapter: ReceiveFileShowAdapter

    private lateinit var viewModel: FilePickerViewModel

    private lateinit var mChannelMsgLiveDataObserver : ChannelMsgLiveDataObserver

    override fun getLayoutId(): Int {
        return R.layout.activity_file_receive
    }



    override fun initView() {
        findViewById<TextView>(R.id.tvToolbarTitle).text = getString(R.string.label_my_document)
        receiveFileShowAdapter = ReceiveFileShowAdapter(this@FileReceiveActivity)
        // The adapter is handed this shared list, so later clear and addAll calls on mFileInfos
        // are shown after notifyDataSetChanged in refreshView.
        receiveFileShowAdapter.setNewInstance(mFileInfos)
        findViewById<RecyclerView>(R.id.rc_view).adapter = receiveFileShowAdapter
        findViewById<RecyclerView>(R.id.rc_view).layoutManager =
            LinearLayoutManager(this@FileReceiveActivity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rc_view).setHasFixedSize(true)
        // Keeps up to 20 off-screen item views ready, on top of the normal recycled pool.
        findViewById<RecyclerView>(R.id.rc_view).setItemViewCacheSize(20)
        // Created here so it already exists when initListener registers it on the bus.
        mChannelMsgLiveDataObserver = ChannelMsgLiveDataObserver()
    }

    override fun initData() {
        viewModel =
            ViewModelProvider(this@FileReceiveActivity).get(FilePickerViewModel::class.java)
    }

    override fun initListener() {
        registerLifeCycleObserver()
        findViewById<TextView>(R.id.ivToolbarNavigation).setOnClickListener(
            NavigationFinishClickListener( this)
        )

        receiveFileShowAdapter.run {
            setOnItemClickListener(object : ReceiveFileShowAdapter.OnFileItemClickListener {
                override fun click(position: Int) {
                    // Only an entry whose fileType title is exactly "IMG" opens in the in-app
                    // image detail screen; a null fileType or any other title goes to an external
                    // app.
                    if (mFileInfos[position].fileType != null) {
                        if (mFileInfos[position].fileType.title == "IMG") {
                            Navigator.navigationImageDetail(this@FileReceiveActivity, position)
                        } else {
                            startActivityForFile(position)
                        }
                    } else {
                        startActivityForFile(position)
                    }
                }
            })
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_fresh).setOnRefreshListener {
            requestData()
        }
    }



    private  fun registerLifeCycleObserver() {
        LiveDataBus.get<EntityOuterClass.Entity.ChannelMsgInfo>("channel_message_status_change")
            .observe(this@FileReceiveActivity, mChannelMsgLiveDataObserver)
        // Only status 1 is handled; for any other status the list is unchanged and the refresh
        // spinner is not reset here.
        LiveDataBus.get<ReqResult<*>>("path_notify").observe(this@FileReceiveActivity, Observer<ReqResult<*>> { result->
            if (result != null) {
                when (result.status) {
                    1 -> {
                        findViewById<SwipeRefreshLayout>(R.id.swipe_fresh).isRefreshing = false
                        // An unchecked cast; a null payload leaves the current list and
                        // spinner-off state as they are.
                        val entityList = result.data as ArrayList<FileEntity>?
                        if (entityList != null) {
                            // Clears and refills the list rather than assigning a new one, so the
                            // adapter keeps pointing at the same list object.
                            mFileInfos.clear()
                            mFileInfos.addAll(entityList)
                            refreshView()
                        }
                    }

                }
            }
        })
    }

    /**
     * 使用外部App打开文件
     * */
    fun startActivityForFile(position: Int) {
        // Tries the direct open intent first, then the chooser intent from showOpenTypeDialog, and
        // shows a toast only when no app can handle either; each intent is built once for the
        // check and again for the launch.
        if (IntentUtils.isIntentAvailable(
                this@FileReceiveActivity,
                OpenFile.openFiles(
                    this@FileReceiveActivity,
                    mFileInfos[position].path
                )
            )
        ) {
            startActivity(
                OpenFile.openFiles(
                    this@FileReceiveActivity,
                    mFileInfos[position].path
                )
            )
        } else if (IntentUtils.isIntentAvailable(
                this@FileReceiveActivity,
                OpenFile.showOpenTypeDialog(
                    this@FileReceiveActivity,
                    mFileInfos[position].path
                )
            )
        ) {
            startActivity(
                OpenFile.showOpenTypeDialog(
                    this@FileReceiveActivity, mFileInfos[position].path
                )
            )
        } else {
            ToastUtils.show(getString(R.string.not_available_app_to_view_file))
        }
    }

    override fun requestData() {
        // The spinner is turned off only by the "path_notify" handler.
        findViewById<SwipeRefreshLayout>(R.id.swipe_fresh).isRefreshing = true
        val leiaDir: File = File(LeiaBoxUtils.getSettingManager().getChannelDir())
        // Creates the channel directory, parents included, before the view model is asked to read
        // it.
        if (!leiaDir.exists()) {
            leiaDir.mkdirs()
        }
        viewModel.getFilePath(LeiaBoxUtils.getSettingManager().getChannelDir())
    }

    override fun refreshView() {
        // An empty list hides the RecyclerView and shows empty_view; otherwise the two are
        // swapped.
        if (mFileInfos.size == 0) {
            findViewById<RecyclerView>(R.id.rc_view).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.empty_view).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rc_view).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.empty_view).visibility = View.GONE
        }
        receiveFileShowAdapter.notifyDataSetChanged()

    }

    private inner class ChannelMsgLiveDataObserver
        : Observer<EntityOuterClass.Entity.ChannelMsgInfo> {
        override fun onChanged(channelMsgInfo: EntityOuterClass.Entity.ChannelMsgInfo?) {
            channelMsgInfo?.run {
                // Only a message with status 6 and type 2 triggers a reload; any other message, or
                // null, is ignored.
                if (channelMsgInfo.status == 6 && channelMsgInfo.type == 2) {

                    requestData()
                }
            }
        }
    }


}
