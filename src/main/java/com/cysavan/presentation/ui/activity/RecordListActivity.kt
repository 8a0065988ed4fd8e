/*
 * Shows recordings in two swipeable tabs: recordings waiting to upload and upload history. Each
 * tab is a fragment created on first access and paged by a ViewPager2 linked to a TabLayout. The
 * activity registers with CysavanEvent in initView and unregisters in onDestroy. Between those
 * calls, upload and delete events arrive on the main thread and are forwarded only to fragments
 * currently added.
 */
package com.cysavan.presentation.ui.activity

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.data.DeleteEventEntity
import com.cysavan.hileiaps.manager.data.UploadEventEntity
import com.cysavan.presentation.ui.adapter.ViewPagerAdapter
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.base.BaseLazyFragment
import com.cysavan.presentation.ui.fragment.RecordHistoryFragment
import com.cysavan.presentation.ui.fragment.RecordUploadFragment
import com.cysavan.presentation.ui.widget.HiAlphaImageButton
import com.cysavan.publiclib.event.CysavanEvent
import com.cysavan.publiclib.event.annotation.Subscribe
import com.cysavan.publiclib.event.annotation.Tag
import com.cysavan.publiclib.event.thread.EventThread
import com.cysavan.publiclib.utils.OnMultiClickListener
import kotlin.LazyThreadSafetyMode

class RecordListActivity : BaseActivity() {

    //录制完成待上传的界面
    private val mRecordUploadFragment: RecordUploadFragment by lazy(LazyThreadSafetyMode.NONE) {
        RecordUploadFragment.newInstance()
    }

    //录制已上传的界面
    private val mRecordHistoryFragment: RecordHistoryFragment by lazy(LazyThreadSafetyMode.NONE) {
        RecordHistoryFragment.newInstance()
    }

    /**
     * Order sets page positions: index 0 is the upload page and index 1 the history page, matching
     * titles by index.
     */
    private val fragments = mutableListOf<BaseLazyFragment>()

    override fun getLayoutId(): Int {
        return R.layout.activity_recording_list
    }

    override fun initView() {
        // Paired with unregister in onDestroy, so the subscriber methods below receive events only
        // during this window.
        CysavanEvent.get().register(this)
        fragments.add(mRecordUploadFragment)
        fragments.add(mRecordHistoryFragment)

        val titles = arrayOf(getString(R.string.uploading), getString(R.string.upload_history))
        val viewPagerAdapter = ViewPagerAdapter(this, titles, fragments)
        findViewById<ViewPager2>(R.id.viewpager_record)?.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = viewPagerAdapter
        }
        // Runs after the pager's adapter is set, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        TabLayoutMediator(findViewById(R.id.tabLayout_list), findViewById(R.id.viewpager_record)) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initListener() {
        findViewById<HiAlphaImageButton>(R.id.record_list_back)?.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        CysavanEvent.get().unregister(this)
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("uploadEvent")])
    fun onUploadEvent(event: UploadEventEntity) {
        // ViewPager2 may not have added a page's fragment yet, so the isAdded check skips
        // forwarding until that fragment is attached.
        if (mRecordUploadFragment.isAdded) {
            mRecordUploadFragment.uploadEvent(event)
        }

        // status 2: upload finished, refresh the pending list
        if (event.uploadStatus == 2 && mRecordUploadFragment.isAdded) {
            mRecordUploadFragment.updateList()
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("deleteEvent")])
    fun onDeleteEvent(state: DeleteEventEntity) {
        // The event's contents are ignored, so both attached lists are reloaded on every delete.
        if (mRecordUploadFragment.isAdded) {
            mRecordUploadFragment.updateList()
        }
        if (mRecordHistoryFragment.isAdded) {
            mRecordHistoryFragment.updateList()
        }
    }

    companion object {
        const val TAG = "RecordListActivity"
    }

}
