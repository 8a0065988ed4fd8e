/*
 * Contact search screen: every edit of the search field, and the keyboard's search action,
 * lowercases the text and passes it to filterContacts, which asks the view model for matching
 * contacts off the main thread. Results arrive on the main thread, replace mFilterBaseContacts, go
 * to the adapter, and then refreshView switches between the skeleton's empty state and the contact
 * list. A counter stamps every query so that only the response to the latest one is applied.
 * Tapping a result starts a call to that contact through MiriRenPS.
 */
package com.cysavan.presentation.ui.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.data.Caller
import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.presentation.listener.NavigationFinishClickListener
import com.cysavan.presentation.navigation.NavigatorBack
import com.cysavan.presentation.ui.adapter.SearchAdapter
import com.cysavan.presentation.ui.base.BaseActivity
import com.cysavan.presentation.ui.viewmodel.SearchContactViewModel
import com.cysavan.presentation.ui.widget.SearchEditText
import com.cysavan.presentation.ui.widget.SkeletonLayout
import com.cysavan.presentation.ui.widget.recyclerviewhelper.VerticalLayoutManager
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.EmoticonsKeyboardUtils
import com.cysavan.publiclib.utils.OnMultiClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * 搜索界面
 */
class SearchActivity : BaseActivity() {
    /**
     * Built in code in initView and added to fl_search_content; it shows either the empty-search
     * state or the content.
     */
    private lateinit var mSkeletonLayout: SkeletonLayout
    private val mViewModel: SearchContactViewModel by viewModels()
    /**
     * Contacts from the latest applied query; cleared before each refill and passed to the adapter
     * as its list.
     */
    val mFilterBaseContacts: ArrayList<ContactResponse> = ArrayList()
    lateinit var mSearchAdapter: SearchAdapter
    /**
     * Incremented on each filterContacts call; a response is applied only if its stamp still
     * equals this value.
     */
    private var mFilterGeneration = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun initView() {
        mSkeletonLayout = SkeletonLayout(this)
        findViewById<LinearLayout>(R.id.fl_search_content).addView(mSkeletonLayout)
        mSkeletonLayout.setEmptyBg(R.drawable.bg_empty_search)
        findViewById<RecyclerView>(R.id.search_contact_rv).layoutManager =
            VerticalLayoutManager(this)

        // initListener registers the item click on this lateinit adapter, so it must be assigned
        // before that runs.
        mSearchAdapter = SearchAdapter()
        findViewById<RecyclerView>(R.id.search_contact_rv).adapter = mSearchAdapter
    }

    override fun initListener() {
        findViewById<TextView>(R.id.search_back)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun onMultiClick(v: View?) {
                    NavigatorBack.navigateBackCommon(this@SearchActivity)
                }
            })

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
            NavigationFinishClickListener(
                this
            )
        )

        findViewById<LinearLayout>(R.id.root_search).setOnClickListener { v ->
            EmoticonsKeyboardUtils.closeSoftKeyboard(this)
        }

        mSearchAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == -1) return@setOnItemClickListener
            val contact = adapter.data[position] as ContactResponse
            // Places a call to one Caller built from the contact's no and name; success does
            // nothing and a failure shows its message as a toast.
            MiriRenPS.getInstance().callCreate(
                arrayListOf(
                    Caller(
                        contact.no,
                        contact.name
                    )
                ),
                success = { },
                failure = {
                    ToastUtils.show(it.localizedMessage)
                }
            )
        }

        findViewById<SearchEditText>(R.id.search_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke, so each character typed starts a new query; lowercased
                // with the device locale, as in the search-action path.
                val filterString = s.toString().lowercase(Locale.getDefault())
                filterContacts(filterString)
            }


            override fun afterTextChanged(s: Editable?) {
                // When the field is cleared, the contact list header is hidden; onTextChanged has
                // already called filterContacts with an empty string.
                if (findViewById<SearchEditText>(R.id.search_et).text!!.isEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_contact).visibility = View.GONE
                }
            }
        })
        findViewById<SearchEditText>(R.id.search_et).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(v?.windowToken, 0)

                val filterString = findViewById<SearchEditText>(R.id.search_et).text.toString().lowercase(
                    Locale.getDefault())
                filterContacts(filterString)
            }
            // Returning false lets the default editor action handling run as well.
            false
        }

    }

    /**
     * name -> 过滤条件
     */
    fun filterContacts(name: String) {
        // Typing "a" then "ab" quickly gives generations 1 and 2; if the reply for "a" arrives
        // afterwards, 1 != 2 and it is dropped.
        val generation = ++mFilterGeneration
        // An empty query clears the list locally with no request; the counter was bumped first, so
        // any reply still pending is ignored.
        if (name.isEmpty()) {
            mFilterBaseContacts.clear()
            mSearchAdapter.data.clear()
            mSearchAdapter.notifyDataSetChanged()
            refreshView()
            return
        }

        // The coroutine only starts the subscription; subscribeOn(io) runs the request and
        // observeOn(mainThread) delivers results, so the callbacks below may touch views.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Unconfined) {
                mViewModel.filterContacts(name)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object :
                        DefaultObserver<ApiResponse<ApiPagerResponse<ArrayList<ContactResponse>>>>() {
                        override fun onNext(it: ApiResponse<ApiPagerResponse<ArrayList<ContactResponse>>>) {
                            // Drops replies to queries that a newer call has replaced.
                            if (generation != mFilterGeneration) return
                            mFilterBaseContacts.clear()
                            if (it.data != null) {
                                mFilterBaseContacts.addAll(
                                    it.data.items
                                )
                            }
                            mSearchAdapter.setList(mFilterBaseContacts)
                        // A successful reply with no items still replaces the list, then shows a
                        // no-result toast.
                        if (mFilterBaseContacts.isEmpty()
                          ){
                            ToastUtils.show(R.string.label_search_no_result)
                         }
                            refreshView()
                        }

                        // A failure of the current query empties the list and shows the error's
                        // message instead of keeping old results.
                        override fun onError(e: Throwable) {
                            if (generation != mFilterGeneration) return
                            mFilterBaseContacts.clear()
                            mSearchAdapter.setList(mFilterBaseContacts)
                            ToastUtils.show(e.localizedMessage)
                            refreshView()
                        }

                        override fun onComplete() {}
                    })
            }
        }
       }

    /**
     * An adapter with zero items shows the skeleton's no-result message and hides the contact
     * header; otherwise the content is shown.
     */
    override fun refreshView() {
        if (mSearchAdapter.itemCount == 0) {
            findViewById<LinearLayout>(R.id.ll_contact).visibility = View.GONE
            mSkeletonLayout.showSkeletonEmpty(getString(R.string.label_search_no_result))
        } else{
            // Here the header follows the adapter's data list, which is looked at separately from
            // itemCount.
            if (mSearchAdapter.data.isEmpty()){
                findViewById<LinearLayout>(R.id.ll_contact).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.ll_contact).visibility = View.VISIBLE
            }
            mSkeletonLayout.showSkeletonContent()
        }
    }
}
