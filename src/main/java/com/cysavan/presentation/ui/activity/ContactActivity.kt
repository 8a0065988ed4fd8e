/*
 * Shows a paged contact list in a SwipeRecyclerView, with a skeleton placeholder, pull-to-refresh,
 * a load-more footer and tap-to-call. Pages are requested through ContactViewModel.getContactList,
 * where true asks for a first page and false asks for the next one. Each result comes back through
 * the contactList LiveData observer, which ends the refresh and load-more states, then replaces or
 * appends adapter data and switches the skeleton state. initView must run before requestData and
 * initListener, because both use the lateinit adapter and skeleton it creates.
 */
package com.cysavan.presentation.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.net.model.ListDataUiState
import com.cysavan.presentation.navigation.Navigator
import com.cysavan.presentation.navigation.NavigatorBack
import com.cysavan.presentation.ui.adapter.ContactAdapter
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.base.init
import com.cysavan.presentation.ui.base.initFooter
import com.cysavan.presentation.ui.viewmodel.ContactViewModel
import com.cysavan.presentation.ui.widget.DefineLoadMoreView
import com.cysavan.presentation.ui.widget.SkeletonLayout
import com.cysavan.presentation.ui.widget.recyclerviewhelper.VerticalLayoutManager
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.OnMultiClickListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class ContactActivity : BaseActivity(),SwipeRefreshLayout.OnRefreshListener {
    private val mViewModel: ContactViewModel by viewModels()
    private lateinit var mContactAdapter: ContactAdapter

    /** 加载布局 */
    private lateinit var mSkeletonLayout: SkeletonLayout
    /**
     * Keeps the load-more footer view that initFooter returns.
     */
    private var footView: DefineLoadMoreView? = null
    override fun getLayoutId(): Int = R.layout.activity_contact

    override fun initView() {
        mSkeletonLayout = SkeletonLayout(this)
        // 直接添加骨架屏占位View
        findViewById<FrameLayout>(R.id.fl_contact).addView(mSkeletonLayout)

        mContactAdapter = ContactAdapter()
        // The lambda given to initFooter runs when the footer asks for more rows, and requests the
        // next page with false.
        footView = findViewById<SwipeRecyclerView>(R.id.rv_contact).init(
            VerticalLayoutManager(this),
            mContactAdapter
        ).initFooter {
            mViewModel.getContactList(false)
        }

        findViewById<SwipeRecyclerView>(R.id.rv_contact).adapter = mContactAdapter
    }

    /**
     * Shows the loading skeleton before the first-page request. A tap on the skeleton's empty
     * state also comes back here to reload.
     */
    override fun requestData() {
        mSkeletonLayout.showSkeletonLoading()
        mViewModel.getContactList(true)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                NavigatorBack.navigateBackCommon(this@ContactActivity)
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(this)
        findViewById<TextView>(R.id.tv_search).setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                Navigator.navigateToSearch(this@ContactActivity)
            }
        })

        // Picks the branch from success, isFirstEmpty and isRefresh. A successful non-empty
        // refresh replaces the rows, a successful page load appends them, and a failed refresh
        // shows the empty placeholder.
        mViewModel.contactList.observe(this, object : Observer<ListDataUiState<ContactResponse>> {
            override fun onChanged(listDataUiState: ListDataUiState<ContactResponse>) {
                //结束刷新状态
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                // Runs on every result, success or failure, so the footer always learns whether
                // the list is empty and whether more pages remain.
                findViewById<SwipeRecyclerView>(R.id.rv_contact).loadMoreFinish(
                    listDataUiState.isEmpty, listDataUiState.hasMore
                )
                //检测是否请求成功
                if (listDataUiState.isSuccess) {
                    if (listDataUiState.isFirstEmpty) {
                        mContactAdapter.setList(listDataUiState.listData)
                        mSkeletonLayout.showSkeletonEmpty("没有找到联系人")
                    } else if (listDataUiState.isRefresh) {
                        mContactAdapter.setList(listDataUiState.listData)
                        mSkeletonLayout.showSkeletonContent()
                    } else {
                        // A null page leaves the existing rows unchanged, but the content view is
                        // still shown.
                        listDataUiState.listData?.let {
                            mContactAdapter.addData(it)
                        }
                        mSkeletonLayout.showSkeletonContent()
                    }
                } else {
                    if (listDataUiState.isRefresh) {
                        mSkeletonLayout.showSkeletonEmpty("没有找到联系人")
                    } else {
                        // A failed next page only shows the error on the footer with code 0, so
                        // rows already loaded stay visible.
                        findViewById<SwipeRecyclerView>(R.id.rv_contact).loadMoreError(
                            0,
                            listDataUiState.errMessage
                        )
                    }
                }
            }
        })

        mContactAdapter.setOnItemClickListener { adapter, _, position ->
            ToastUtils.show(getString(R.string.start_call))
            // The clicked row is read from the adapter's data at the given position and cast to
            // ContactResponse.
            val item = adapter.data[position] as ContactResponse
            // Starts a call with one Caller built from the contact's no and name. Success does
            // nothing more, and failure toasts the exception's localized message.
            MiriRenPS.getInstance().callCreate(
                arrayListOf(Caller(item.no, item.name)),
                success = {

                },
                failure = {
                    ToastUtils.show(it.localizedMessage)
                }
            )
        }
        mSkeletonLayout.setOnSkeletonListener(object : SkeletonLayout.OnSkeletonListener {
            override fun onSkeletonRetry() {

            }

            override fun onSkeletonEmpty() {
                requestData()
            }
        })

    }

    /**
     * Pull-to-refresh reloads the first page without showing the loading skeleton. The observer
     * clears the spinner when the result arrives.
     */
    override fun onRefresh() {
        mViewModel.getContactList(isRefresh = true)
    }


}
