package com.cysavan.presentation.filebrowser.ui

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysavan.presentation.filebrowser.entity.FileEntity
import com.cysavan.presentation.filebrowser.ui.adapter.ReceiveFileShowAdapter
import com.cysavan.presentation.listener.NavigationFinishClickListener
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.viewmodel.FilePickerViewModel
import com.cysavan.publiclib.entity.reqresult.ReqResult
import com.cysavan.publiclib.livedatabus.LiveDataBus
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.drasarex.hileiaps.R

/**
 * Picks a file of the channel's folder to send: the tapped file's path goes back to the caller
 * (request code Constants.CHOOSE_FILE_REQUEST_CODE) under EXTRA_PATH.
 */
class FilePickerActivity : BaseActivity() {
    private val files = ArrayList<FileEntity>()
    private lateinit var adapter: ReceiveFileShowAdapter
    private lateinit var viewModel: FilePickerViewModel

    override fun getLayoutId(): Int = R.layout.activity_file_receive

    override fun initView() {
        findViewById<TextView>(R.id.tvToolbarTitle).text = getString(R.string.label_my_document)
        adapter = ReceiveFileShowAdapter(this)
        adapter.setNewInstance(files)
        findViewById<RecyclerView>(R.id.rc_view).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(FilePickerViewModel::class.java)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.ivToolbarNavigation).setOnClickListener(NavigationFinishClickListener(this))
        findViewById<SwipeRefreshLayout>(R.id.swipe_fresh).setOnRefreshListener { requestData() }
        adapter.setOnItemClickListener(object : ReceiveFileShowAdapter.OnFileItemClickListener {
            override fun click(position: Int) {
                setResult(RESULT_OK, Intent().putExtra(EXTRA_PATH, files[position].path))
                finish()
            }
        })
        LiveDataBus.get<ReqResult<*>>("path_notify").observe(this, Observer<ReqResult<*>> { result ->
            if (result?.status == 1) {
                findViewById<SwipeRefreshLayout>(R.id.swipe_fresh).isRefreshing = false
                @Suppress("UNCHECKED_CAST")
                (result.data as? ArrayList<FileEntity>)?.let { files.clear(); files.addAll(it) }
                refreshView()
            }
        })
    }

    override fun requestData() {
        viewModel.getFilePath(LeiaBoxUtils.getSettingManager().getChannelDir())
    }

    override fun refreshView() {
        findViewById<RecyclerView>(R.id.rc_view).visibility = if (files.isEmpty()) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.empty_view).visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val EXTRA_PATH = "path"
    }
}
