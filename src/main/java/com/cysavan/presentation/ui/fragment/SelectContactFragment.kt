/*
 * Lets the user pick contacts from an organization tree, or type an external number, and returns
 * the choice to the launching activity as an invite result. Organizations from
 * SelectContactViewModel are built into a nested node tree for rv_organization. Tapping a leaf
 * sets currentOrgNo and asks the view model for that organization's contacts, which arrive through
 * an observed list and fill the paged grid. Checking contacts updates mSelectedContacts,
 * invitedContactIds and invitedContactNames, which must stay in step, and the bottom strip
 * switches between one linear row and a capped multi-row grid. Confirming calls
 * EventManager.callAddMember and finishes the activity with the joined ids and names.
 */
package com.cysavan.presentation.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.node.BaseNode
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.manager.core.EventManager
import com.cysavan.hileiaps.net.api.apiService
import com.cysavan.hileiaps.net.model.ApiPagerResponse
import com.cysavan.hileiaps.net.model.ApiResponse
import com.cysavan.hileiaps.net.model.ContactResponse
import com.cysavan.hileiaps.net.model.OrganizationResponse
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.hileiaps.utils.StringUtils
import com.cysavan.hileiaps.utils.requestDefaultObservable
import com.cysavan.presentation.Constants
import com.cysavan.presentation.listener.NavigationFinishClickListener
import com.cysavan.presentation.ui.adapter.ContactSelectAdapter
import com.cysavan.presentation.ui.adapter.ContactSelectedAdapter
import com.cysavan.presentation.ui.adapter.node.ExpandNode
import com.cysavan.presentation.ui.adapter.node.ItemNode
import com.cysavan.presentation.ui.adapter.node.OnMultiNodeClickListener
import com.cysavan.presentation.ui.adapter.node.OrganizationNodeAdapter
import com.cysavan.presentation.ui.base.BaseLazyFragment
import com.cysavan.presentation.ui.base.init
import com.cysavan.presentation.ui.base.initFooter
import com.cysavan.presentation.ui.viewmodel.SelectContactViewModel
import com.cysavan.presentation.ui.widget.DefineLoadMoreView
import com.cysavan.presentation.ui.widget.recyclerviewhelper.VerticalLayoutManager
import com.cysavan.publiclib.toast.ToastUtils
import com.cysavan.publiclib.utils.DeviceUtil
import com.cysavan.publiclib.utils.EmoticonsKeyboardUtils
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.OnMultiClickListener
import com.cysavan.publiclib.utils.ScreenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_select_contact.*
import java.util.Locale
import kotlin.LazyThreadSafetyMode

class SelectContactFragment : BaseLazyFragment(false) {

    override var TAG = "SelectContactFragment"
    /**
     * Screen width and height in pixels from ScreenUtils. Index 0 sets the column count and index
     * 1 caps the expanded strip at 60 percent of the height. Filled in initData, and as a lateinit
     * it throws if read before then.
     */
    private lateinit var mScreenSize: IntArray
    /**
     * Organization whose contacts are shown, passed as-is to every contact search and filter. It
     * is null while the tree is visible, because showOrganizationList clears it.
     */
    private var currentOrgNo: String? = null
    /**
     * How many 38dp cells fit across the screen. It is the span of the expanded strip grid and the
     * count above which the strip can expand. It stays 0 until initData runs, and the height math
     * divides by it.
     */
    private var mRvColumn = 0
    private var mGridLayoutManager: GridLayoutManager? = null
    private var expandStatus = false
    /**
     * Slots left in the call: Constants.MAX_CALL_MEMBER minus the users already calling.
     * onCheckedChanged rejects a check that would push mSelectedContacts past it.
     */
    private var maxEnableSelectNum: Int = 0
    private var onlyContact = false
    private lateinit var mContactAdapter: ContactSelectAdapter
    private var footView: DefineLoadMoreView? = null
    private val mViewModel: SelectContactViewModel by viewModels()
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private lateinit var mContactSelectedAdapter: ContactSelectedAdapter

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single thread.
     * Here every access is in UI setup or callbacks.
     */
    private val nodeAdapter: OrganizationNodeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        OrganizationNodeAdapter()
    }

    companion object {
        fun newInstance(): SelectContactFragment {
            return SelectContactFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnHandleBackPressed()
    }

    /**
     * Pages gathered for currentOrgNo: cleared on refresh, appended on load-more. While search
     * results are shown, the adapter points at mFilterContacts instead.
     */
    private var mContacts: ArrayList<ContactResponse> = arrayListOf()
    /**
     * Handed to mContactAdapter.selectedContact and mContactSelectedAdapter. contain matches
     * entries by their no field.
     */
    private var mSelectedContacts: ArrayList<ContactResponse> = arrayListOf()
    /**
     * Results for the latest accepted search text, replaced as a whole on each response.
     */
    private var mFilterContacts: ArrayList<ContactResponse> = arrayListOf()

    /**
     * 邀请人ID缓存
     */
    private var invitedContactIds = arrayListOf<String>()
    /**
     * Kept index-aligned with invitedContactIds. Both get an entry in onCheckedChanged and lose
     * the entry at the same index in removeInvited, so the joined ids and names line up in the
     * result.
     */
    private var invitedContactNames = arrayListOf<String>()

    private val organizationList = arrayListOf<OrganizationResponse>()
    private val nodeList = arrayListOf<BaseNode>()

    /**
     * Title restored when leaving external entry. onBackPressed also reads an empty value as
     * having no organization level to return to, and then finishes the activity.
     */
    private var currentTitle = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_select_contact
    }

    /**
     * Binds each adapter to its backing list before any data arrives. The contact grid uses two
     * columns, and the selected strip starts without a layout manager until updateExpandView or
     * updatePullImage assigns one.
     */
    override fun initView() {
        currentTitle = getString(R.string.select_contacts)
        create_group_rvContacts?.isFocusable = false
        mContactAdapter = ContactSelectAdapter()
        mContactAdapter.setList(mContacts)
        mContactAdapter.selectedContact = mSelectedContacts
        create_group_rvContacts?.init(
            GridLayoutManager(context, 2),
            mContactAdapter
        )?.let {
            // With no search text, the footer requests the next page (refresh = false) for the
            // organization currently shown.
            footView = it.initFooter {
                if (et_search?.text.isNullOrEmpty()) {
                    mViewModel.searchContactList(false, currentOrgNo)
                } else {
                    // While a search filter is active, no page is requested. The footer is closed
                    // with hasMore false, so it stops asking for more.
                    create_group_rvContacts?.loadMoreFinish(mFilterContacts.isEmpty(), false)
                }
            }
        }
        rv_organization?.init(VerticalLayoutManager(context), nodeAdapter)

        // Pull-to-refresh reloads the current organization. The result comes back through the
        // getContactList observer, which also stops the spinner.
        swipeRefresh?.init {
            mViewModel.searchContactList(orgNo = currentOrgNo)
        }

        // One horizontal row for the collapsed strip. mGridLayoutManager replaces it when the
        // strip expands.
        mLinearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        mContactSelectedAdapter = ContactSelectedAdapter()
        mContactSelectedAdapter.setList(mSelectedContacts)
        rvSelectedContacts.adapter = mContactSelectedAdapter
    }

    override fun initData() {
        mScreenSize = ScreenUtils.getScreenSize(activity)
        // For example, a 1080 px wide screen at 3x density gives dip2px(38) = 114 and 1080 / 114 =
        // 9 columns.
        mRvColumn = mScreenSize[0] / DeviceUtil.dip2px(38f)
        // Users already in the call are passed by the launching activity. The grid disables them
        // and they count against the limit. Without the extra, disableContact keeps the adapter's
        // own value.
        val callingUsers = activity?.intent?.getStringArrayListExtra("callingUsers")
        callingUsers?.let {
            mContactAdapter.disableContact = callingUsers
        }
        // For example, with a limit of 9 and 3 calling users, 6 more contacts can be picked.
        maxEnableSelectNum = Constants.MAX_CALL_MEMBER - mContactAdapter.disableContact.size
        et_search?.setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.gray_color_level_2
            )
        )
    }

    override fun initListener() {
        // A non-empty list switches to the tree, which clears currentOrgNo. If no tree nodes can
        // be built, the screen falls back to the first organization's name and an unscoped contact
        // search. An empty list skips the tree and searches with whatever currentOrgNo holds.
        mViewModel.getOrganizationList().observe(this) {
            if (it.isNotEmpty()) {
                showOrganizationList()
                organizationList.clear()
                organizationList.addAll(it)
                val nodes = getNodeList()
                if (nodes.isNotEmpty()) {
                    currentTitle = getString(R.string.select_org)
                    tvSelectTitle?.text = currentTitle
                    nodeList.clear()
                    nodeList.addAll(nodes)
                    nodeAdapter.setList(nodeList)
                } else {
                    currentTitle = organizationList[0].name
                    tvSelectTitle?.text = currentTitle
                    showContactList()
                    mViewModel.searchContactList(orgNo = currentOrgNo)
                }
            } else {
                // An empty title makes onBackPressed finish, instead of returning to a tree that
                // was never shown.
                currentTitle = ""
                tvSelectTitle?.text = currentTitle
                showContactList()
                mViewModel.searchContactList(orgNo = currentOrgNo)
            }
        }

        mViewModel.getContactList().observe(this) {
            swipeRefresh?.isRefreshing = false
            DebugUtils.logI("getContactList isEmpty:" + it.isEmpty + ",hasMore:" + it.hasMore)
            // Runs for every response, success or not, so the footer always reflects the view
            // model's isEmpty and hasMore.
            create_group_rvContacts?.loadMoreFinish(it.isEmpty, it.hasMore)
            if (it.isSuccess) {
                // isFirstEmpty clears the grid and lets refreshView show the zero-member label.
                if (it.isFirstEmpty) {
                    mContacts.clear()
                    mContactAdapter.setList(mContacts)
                    refreshView()
                } else {
                    // A refresh replaces mContacts, while a load-more appends the new page.
                    if (it.isRefresh) {
                        mContacts.clear()
                        DebugUtils.logI("有数据:" + it.listData?.size, 1)
                        it.listData?.let { it1 -> mContacts.addAll(it1) }

                        // The signed-in user (MiriRenPS.currentNo) is dropped so they cannot invite
                        // themselves. Only the first matching entry is removed.
                        val index = mContacts.indexOfFirst { it1 ->
                            it1.no == MiriRenPS.currentNo
                        }

                        if (index != -1) {
                            val index1 = mContacts.indexOfFirst { it1 ->
                                it1.no == MiriRenPS.currentNo
                            }
                            mContacts.removeAt(index1)
                        }

                        mContactAdapter.setList(mContacts)
                        refreshView()
                    } else {
                        // Each appended page is checked again, because the current user can appear
                        // on any page.
                        it.listData?.let { it1 -> mContacts.addAll(it1) }

                        val index = mContacts.indexOfFirst { it1 ->
                            it1.no == MiriRenPS.currentNo
                        }

                        if (index != -1) {
                            val index1 = mContacts.indexOfFirst { it1 ->
                                it1.no == MiriRenPS.currentNo
                            }
                            mContacts.removeAt(index1)
                        }


                        mContactAdapter.setList(mContacts)
                        refreshView()
                    }
                }
            } else {
                // A failed refresh keeps the old list and only re-evaluates the empty state. A
                // failed page puts the error message in the footer.
                if (it.isRefresh) {
                    refreshView()
                } else {
                    create_group_rvContacts?.loadMoreError(0, it.errMessage)
                }
            }
        }

        tvSelectBack.setOnClickListener(activity?.let { NavigationFinishClickListener(it) })

        // mRvColumn must already be set and at least 1 here, because GridLayoutManager rejects a
        // span below 1.
        mGridLayoutManager = GridLayoutManager(activity, mRvColumn)
        pull_imageview?.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                clickPullIv()
            }

        })

        // Tapping the screen background closes the soft keyboard.
        root_create_group?.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(activity)
            }

        })

        // Only leaf ItemNode taps open a contact list. The node's no becomes currentOrgNo and
        // scopes the search.
        nodeAdapter.setItemNodeListener(object : OnMultiNodeClickListener() {
            override fun onMultiClick(item: ItemNode) {
                currentTitle = item.title
                tvSelectTitle?.text = currentTitle
                currentOrgNo = item.no
                showContactList()
                mViewModel.searchContactList(orgNo = item.no)
            }

        })

        mContactAdapter.setOnItemCheckedChangeListener(object :
            ContactSelectAdapter.OnItemCheckedChangeListener {
            override fun onCheckedChanged(
                checkBox: CompoundButton,
                contact: ContactResponse,
                isChecked: Boolean
            ) {
                this@SelectContactFragment.onCheckedChanged(checkBox, contact, isChecked)
            }
        })

        // Tapping a contact in the strip deselects it everywhere, through removeSelectContact.
        mContactSelectedAdapter.setOnItemClickListener { _, _, position ->
            mContactSelectedAdapter.data[position]?.let {
                removeSelectContact(it)
            }
        }

        // Swaps the organization view for the external-number panel.
        tvContactEnd?.setOnClickListener {
            initExternalView()
        }


        // Each keystroke starts a new filter request. filterSeq in filterContacts drops replies to
        // older keystrokes.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterContacts(s.toString().lowercase(Locale.getDefault()))
            }

        })

        // Returning false leaves the action unconsumed after the keyboard is hidden and the filter
        // runs.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                LeiaBoxUtils.getContext()
                    .let {
                    (it
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                        hideSoftInputFromWindow(v?.windowToken, 0)
                    }
                }

                filterContacts(et_search.text.toString().lowercase(Locale.getDefault()))

            }
            false
        }

        create_group_confirm_tv?.setOnClickListener {
            confirmClickInvite()
        }
        create_group_confirm_tv_expand?.setOnClickListener {
            confirmClickInvite()
        }

        // Spaces are stripped before checking, so "12 34 56" is searched as "123456".
        btn_external.setOnClickListener(object : OnMultiClickListener() {

            override fun onMultiClick(v: View?) {
                if (checkInputRational()) checkInput(editText_external.text.toString().replace(" ", ""))
            }

        })
    }

    /**
     * Recursively collects the children of organization by matching parentNo to its no. A child
     * with children of its own becomes an ExpandNode holding their nodes; the rest become ItemNode
     * leaves carrying their no. For example, with A (root), B (parent A) and C (parent B), A
     * yields ExpandNode(B, level 1) holding ItemNode(C, level 2). Each call scans the whole
     * organizationList and assumes parentNo links form a tree.
     */
    private fun getItemNodeList(
        organization: OrganizationResponse,
        currentLevel: Int = 0
    ): java.util.ArrayList<BaseNode> {
        val dataList = java.util.ArrayList<BaseNode>()
        val childList = organizationList.filter {
            it.parentNo == organization.no
        }

        if (childList.isNotEmpty()) {
            val nextLevel = currentLevel + 1
            for (i in childList.indices) {
                val child = childList[i]
                val itemList = getItemNodeList(child, nextLevel)
                if (itemList.isNotEmpty()) {
                    DebugUtils.logI("getItemNodeList isNotEmpty:${child.name}", 1)
                    dataList.add(ExpandNode(itemList, child.name, nextLevel))
                } else {
                    DebugUtils.logI("getItemNodeList isRootNode:${child.name}", 1)
                    dataList.add(ItemNode(child.name, child.no, nextLevel))
                }
            }
        }
        return dataList

    }

    /**
     * Roots are organizations with an empty parentNo and a non-empty no. If none match, those
     * whose parentNo is "0" are used instead. A root without children becomes a leaf ItemNode at
     * the default level. If neither rule matches, the result is empty, and the observer then falls
     * back to a contact search.
     */
    private fun getNodeList(): java.util.ArrayList<BaseNode> {
        val dataList = java.util.ArrayList<BaseNode>()
        var rootList = organizationList.filter {
            it.parentNo.isEmpty() && it.no.isNotEmpty()
        }

        if (rootList.isEmpty()) {
            rootList = organizationList.filter {
                it.parentNo == "0"
            }
        }

        for (i in rootList.indices) {
            val root = rootList[i]
            val itemList = getItemNodeList(root)
            if (itemList.isNotEmpty()) {
                DebugUtils.logI("getNodeList isNotEmpty", 1)
                dataList.add(ExpandNode(itemList, root.name))
            } else {

                DebugUtils.logI("getNodeList isEmpty", 1)
                dataList.add(ItemNode(root.name, root.no))
            }
        }
        return dataList
    }

    /**
     * updateExpandView gets the value from before the toggle. A true value (currently expanded)
     * collapses the strip, and false expands it.
     */
    private fun clickPullIv() {
        updateExpandView(expandStatus)
        expandStatus = !expandStatus
    }

    /**
     * True collapses the strip to one 50dp linear row, and false lays it out as a grid. The bottom
     * container is always 20dp taller than the strip.
     */
    private fun updateExpandView(isExpand: Boolean) {
        val rlSelectedLayout: RelativeLayout = rlSelectedContacts
        val layoutParams = rlSelectedLayout.layoutParams
        val llBottomView: LinearLayout = ll_bottom_view
        val bottomLayoutParams = llBottomView.layoutParams
        if (isExpand) {
            layoutParams.height =
                DeviceUtil.dip2px(50f)
            bottomLayoutParams.height =
                DeviceUtil.dip2px(20f) + layoutParams.height

            pull_imageview.setImageResource(R.drawable.pull_up)
            create_group_confirm_tv_expand.visibility = View.GONE
            create_group_confirm_tv.visibility = View.VISIBLE
            rlSelectedContacts.layoutParams = layoutParams
            llBottomView.layoutParams = bottomLayoutParams
            rvSelectedContacts.layoutManager = mLinearLayoutManager
        } else {
            // Rows are the ceiling of selected / columns. For example, 20 selected with 9 columns
            // gives 2 + 1 = 3 rows, which is 3 * 114 = 342 px at 3x density before the 150 px
            // header is added.
            val calculateHeight =
                (mSelectedContacts.size / mRvColumn + (if (mSelectedContacts.size % mRvColumn == 0) 0 else 1)) * DeviceUtil.dip2px(
                    38f
                )
            layoutParams.height =
                calculateHeight + DeviceUtil.dip2px(50f)
            // Caps the strip at 60 percent of screen height. On a 2000 px screen the limit is 1200
            // px, and the grid scrolls beyond that.
            if (layoutParams.height >= mScreenSize[1] * 6 / 10) {
                layoutParams.height = mScreenSize[1] * 6 / 10
            }
            bottomLayoutParams.height =
                layoutParams.height + DeviceUtil.dip2px(
                    20f
                )

            pull_imageview.visibility = View.VISIBLE
            pull_imageview.setImageResource(R.drawable.sliding_pull_down)
            create_group_confirm_tv.visibility = View.GONE
            create_group_confirm_tv_expand.visibility = View.VISIBLE
            rlSelectedContacts.layoutParams = layoutParams
            llBottomView.layoutParams = bottomLayoutParams
            rvSelectedContacts.layoutManager = mGridLayoutManager
        }

    }


    /**
     * Rejects only input that is empty once spaces are removed. It shows the error on
     * externalInputLayout and returns false. Any other text passes, with no format check here.
     */
    private fun checkInputRational(): Boolean {
        val inputPhone = editText_external.text.toString().replace(" ", "")
        return when {
            inputPhone.isEmpty() -> {
                externalInputLayout.error = resources.getString(R.string.exception_message_phone_not_null)
                externalInputLayout.isErrorEnabled = true
                return false
            }
            else -> true
        }
    }

    /**
     * Searches for key with mode "1". retCode 2007 and a failed request both invite the typed text
     * itself. retCode 0 with items invites the first match by its no and name. Any other outcome
     * shows user_lost and stays on the screen.
     */
    private fun checkInput(key: String) {
        val facetime = "1"
        requestDefaultObservable({
            apiService.searchContact(
                MiriRenPS.currentNo,
                MiriRenPS.conferenceId.toString(),
                keyword = key,
                mode = facetime
            )
        }, {
            when (it.retCode) {
                2007 -> resultCheck(editText_external.text.toString().replace(" ", ""))
                else -> {
                    val userListResponse = it.data
                    when {
                        it.retCode == 0 && userListResponse != null && userListResponse.items.isNotEmpty() -> {
                            userListResponse.items?.get(0)
                                ?.let { it1 -> resultCheck(it1.no, it1.name) }
                        }
                        else -> ToastUtils.show(R.string.user_lost)
                    }
                }
            }
        }, {
            resultCheck(editText_external.text.toString().replace(" ", ""))
        })
    }

    /**
     * Sends the single target to EventManager, then returns it under result extras "334" (the id
     * or typed text) and "335" (the name, empty for typed text) and finishes the activity.
     */
    private fun resultCheck(inviteString: String, inviteName: String = "") {
        EventManager.callAddMember(
            MiriRenPS.conferenceId,
            inviteString
        )

        val intent = Intent()
        intent.putExtra(
            "334",
            inviteString
        )
        intent.putExtra(
            "335",
            inviteName
        )
        activity?.apply {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * True while the external-number panel replaces the organization view. onBackPressed checks it
     * first.
     */
    private var isExternal = false
    /**
     * Incremented on each filterContacts call. Only the reply whose captured seq still matches it
     * is applied.
     */
    private var filterSeq = 0
    private fun initExternalView() {
        isExternal = true
        ll_corp?.visibility = View.GONE
        tvSelectTitle?.setText(R.string.external_contacts)
        external_layout?.visibility = View.VISIBLE
        tvContactEnd?.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    fun filterContacts(name: String) {
        DebugUtils.logI("filterContacts name:${name}")
        val seq = ++filterSeq
        mViewModel.filterContacts(currentOrgNo, name)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribeWith(object :
                DefaultObserver<ApiResponse<ApiPagerResponse<ArrayList<ContactResponse>>>>() {
                override fun onNext(response: ApiResponse<ApiPagerResponse<ArrayList<ContactResponse>>>) {
                    if (seq != filterSeq) return
                    mFilterContacts.clear()
                    response.data?.items?.let { mFilterContacts.addAll(it) }

                    // For example, a total of 45 with 20 items returned gives hasMore true. A
                    // missing total counts as 0, so hasMore is false.
                    val hasMore = (response.data?.total ?: 0) > mFilterContacts.size
                    mContactAdapter.setList(mFilterContacts)

                    // Shows the same views as showContactList, but without clearing the adapter,
                    // since the filtered list was just set.
                    isContact = true
                    rv_organization?.visibility = View.GONE
                    swipeRefresh?.visibility = View.VISIBLE
                    create_group_rvContacts?.visibility = View.VISIBLE
                    create_group_rvContacts?.loadMoreFinish(mFilterContacts.isEmpty(), hasMore)

                    if (mFilterContacts.size == 0) {
                        create_group_rvContacts?.visibility = View.GONE
                        member_count?.visibility = View.VISIBLE
                        member_count?.text =
                            String.format(getString(R.string.label_member_count), 0)
                    } else {
                        create_group_rvContacts?.visibility = View.VISIBLE
                        member_count?.visibility = View.GONE
                    }
                    if (mFilterContacts.isEmpty()) {
                        ToastUtils.show(R.string.contact_empty)
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Starts the organization request and re-applies both lists to their adapters. The pull handle
     * shows only when the selection fills more than one row of mRvColumn.
     */
    override fun requestData() {
        mViewModel.searchOrganizationList()
        mContactAdapter.setList(mContacts)
        mContactSelectedAdapter.setList(mSelectedContacts)
        pull_imageview?.apply {
            visibility = if (mContactSelectedAdapter.itemCount > mRvColumn) View.VISIBLE else View.GONE
        }
        mContactAdapter.notifyItemRangeChanged(0, mContactAdapter.data.size)
        selectedNotifyDataSetChanged()
    }

    /**
     * Writes the selected count into both confirm buttons, so the collapsed and expanded layouts
     * agree.
     */
    private fun selectedNotifyDataSetChanged() {
        val string = resources.getString(R.string.selected_count_confirm)
        create_group_confirm_tv?.text = String.format(string, mSelectedContacts.size)
        create_group_confirm_tv_expand?.text = String.format(string, mSelectedContacts.size)
        mContactSelectedAdapter.setList(mSelectedContacts)
    }

    /**
     * Needs both a selection and at least one id. Ids and names are joined in the same order, so
     * the nth part of each string refers to the same contact.
     */
    private fun confirmClickInvite() {
        if (mSelectedContacts.size == 0 || invitedContactIds.size == 0) {
            ToastUtils.show(getString(R.string.not_selected_hint))
            return
        }
        val inviteString = StringUtils.connectString(invitedContactIds)
        val inviteName = StringUtils.connectString(invitedContactNames)
        EventManager.callAddMember(
            MiriRenPS.conferenceId,
            inviteString
        )

        val intent = Intent()
        intent.putExtra(
            "334",
            inviteString
        )
        intent.putExtra(
            "335",
            inviteName
        )
        activity?.apply {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Removes the contact by no from the ids and names, and by equality from mSelectedContacts. It
     * then rebinds the whole grid so the matching checkbox clears, and hides the bottom bar once
     * the selection is empty.
     */
    private fun removeSelectContact(contactResponse: ContactResponse) {
        if (!contain(contactResponse)) {
            return
        }
        removeInvited(contactResponse.no)
        remove(contactResponse)
        mContactSelectedAdapter.setList(mSelectedContacts)
        mContactAdapter.selectedContact = mSelectedContacts
        mContactAdapter.notifyItemRangeChanged(0, mContactAdapter.data.size)

        if (mSelectedContacts.isEmpty()) {
            ll_bottom_view?.visibility = View.GONE
        }
        updatePullImage()
        selectedNotifyDataSetChanged()
    }


    /**
     * Adds a contact when it is checked and not yet selected by no, and removes it when it is
     * unchecked and selected. Repeated notifications skip both branches. When the limit would be
     * exceeded, the checkbox is turned back off. If that uncheck comes back here, contain is false
     * and nothing is removed.
     */
    fun onCheckedChanged(
        checkBox: CompoundButton?,
        contact: ContactResponse,
        isChecked: Boolean
    ) {
        if (isChecked && !contain(contact)) {
            // For example, with 6 slots and 6 already selected, 6 + 1 > 6 rejects the check.
            if (mSelectedContacts.size + 1 > maxEnableSelectNum) {
                checkBox?.isChecked = false
                ToastUtils.show(requireActivity().resources.getString(R.string.selected_count_out))
            } else {
                mSelectedContacts.add(contact)
                invitedContactIds.add(contact.no)
                invitedContactNames.add(contact.name)
                mContactSelectedAdapter.setList(mSelectedContacts)
                if (mSelectedContacts.isNotEmpty()) {
                    ll_bottom_view?.visibility = View.VISIBLE
                }
            }
        } else if (!isChecked && contain(contact)) {
            removeInvited(contact.no)
            remove(contact)
            mContactSelectedAdapter.setList(mSelectedContacts)
            if (mSelectedContacts.isEmpty()) {
                ll_bottom_view?.visibility = View.GONE
            }
        }
        updatePullImage()
        selectedNotifyDataSetChanged()
    }

    /**
     * Re-lays out the strip after the selection changes. When expanded, it collapses and clears
     * expandStatus once the selection fits in one row; otherwise it recomputes the grid height.
     * When collapsed, it stays one 50dp row and shows the pull handle only if more than mRvColumn
     * contacts are selected.
     */
    private fun updatePullImage() {
        if (expandStatus) {
            val calculateHeight =
                (mSelectedContacts.size / mRvColumn + (if (mSelectedContacts.size % mRvColumn == 0) 0 else 1)) * DeviceUtil.dip2px(
                    38f
                )
            val rlSelectedLayout: RelativeLayout =
                rlSelectedContacts
            val layoutParams = rlSelectedLayout.layoutParams
            val llBottomView: LinearLayout = ll_bottom_view
            val bottomLayoutParams = llBottomView.layoutParams
            if (mSelectedContacts.size <= mRvColumn) {
                expandStatus = false
                layoutParams.height =
                    DeviceUtil.dip2px(50f)
                // When the strip collapses here, the bottom bar gets the same 50dp as the strip,
                // because the pull handle is hidden.
                bottomLayoutParams.height = layoutParams.height
                pull_imageview.visibility = View.GONE
                pull_imageview.setImageResource(R.drawable.pull_up)
                create_group_confirm_tv_expand.visibility = View.GONE
                create_group_confirm_tv.visibility = View.VISIBLE
                rvSelectedContacts.layoutManager = mLinearLayoutManager
            } else {
                layoutParams.height =
                    calculateHeight + DeviceUtil.dip2px(50f)
                if (layoutParams.height >= mScreenSize[1] * 6 / 10) {
                    layoutParams.height = mScreenSize[1] * 6 / 10
                }
                bottomLayoutParams.height =
                    layoutParams.height + DeviceUtil.dip2px(20f)
                pull_imageview.visibility = View.VISIBLE
                pull_imageview.setImageResource(R.drawable.sliding_pull_down)
                create_group_confirm_tv_expand.visibility = View.VISIBLE
                create_group_confirm_tv.visibility = View.GONE
                rvSelectedContacts.layoutManager = mGridLayoutManager
            }

            rlSelectedContacts.layoutParams = layoutParams
            ll_bottom_view.layoutParams = bottomLayoutParams
        } else {
            val rlSelectedLayout: RelativeLayout =
                rlSelectedContacts
            val layoutParams = rlSelectedLayout.layoutParams
            val llBottomView: LinearLayout = ll_bottom_view
            val bottomLayoutParams = llBottomView.layoutParams
            layoutParams.height = DeviceUtil.dip2px(50f)
            if (mSelectedContacts.size <= mRvColumn) {
                bottomLayoutParams.height = layoutParams.height
                pull_imageview.visibility = View.GONE
            } else {
                bottomLayoutParams.height = layoutParams.height + DeviceUtil.dip2px(20f)
                pull_imageview.visibility = View.VISIBLE
            }

            pull_imageview.setImageResource(R.drawable.pull_up)
            create_group_confirm_tv_expand.visibility = View.GONE
            create_group_confirm_tv.visibility = View.VISIBLE

            rvSelectedContacts.layoutManager = mLinearLayoutManager
            rlSelectedContacts.layoutParams = layoutParams
            llBottomView.layoutParams = bottomLayoutParams
        }
    }

    /**
     * With no contacts, it hides the grid and shows member_count with 0. The empty_member toast
     * appears only when an organization is selected, not after an unscoped search.
     */
    override fun refreshView() {
        DebugUtils.logI("update Contact size:" + mContacts.size)
        if (mContacts.size == 0) {
            create_group_rvContacts?.visibility = View.GONE
            member_count?.visibility = View.VISIBLE
            member_count?.text =
                String.format(getString(R.string.label_member_count), 0)
            if (!ExtUtils.isNullString(currentOrgNo)) {
                ToastUtils.show(R.string.empty_member)
            }

        } else {
            create_group_rvContacts?.visibility = View.VISIBLE
            member_count?.visibility = View.GONE
        }
    }

    /**
     * Matches by no, so two ContactResponse objects with the same no count as the same contact.
     */
    private fun contain(contact: ContactResponse): Boolean {
        return mSelectedContacts.any {
            it.no == contact.no
        }
    }

    /**
     * Removes every entry equal to contact under ContactResponse's equals. iterator.remove keeps
     * the loop valid while deleting.
     */
    private fun remove(contact: ContactResponse) {
        var iterator = mSelectedContacts.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next == contact) {
                iterator.remove()
            }
        }
    }

    /**
     * Removes the first matching id and the name at the same index. An unknown no leaves both
     * lists unchanged.
     */
    private fun removeInvited(no: String) {
        val i = invitedContactIds.indexOf(no)
        if (i >= 0) {
            invitedContactIds.removeAt(i)
            invitedContactNames.removeAt(i)
        }
    }

    /**
     * clearContact empties the grid, so a previous organization's contacts do not show while the
     * new search runs.
     */
    private fun showContactList(clearContact:Boolean = true) {
        isContact = true
        rv_organization?.visibility = View.GONE
        swipeRefresh?.visibility = View.VISIBLE
        if(clearContact){
            mContactAdapter.setList(arrayListOf<ContactResponse>())
        }
        create_group_rvContacts?.visibility = View.VISIBLE
    }

    /**
     * Resets currentOrgNo to null, so searches and filters stay unscoped until a leaf node is
     * chosen again.
     */
    private fun showOrganizationList() {
        isContact = false
        currentOrgNo = null
        rv_organization?.visibility = View.VISIBLE
        swipeRefresh?.visibility = View.GONE
        create_group_rvContacts?.visibility = View.GONE
        member_count?.visibility = View.GONE
    }

    /**
     * True while the contact grid, not the tree, is visible. showContactList, showOrganizationList
     * and filterContacts set it.
     */
    private var isContact = false
    /**
     * Steps back one level at a time. External entry returns to the previous title and view. A
     * contact list returns to the organization tree when a title is set. Otherwise the activity
     * finishes.
     */
    fun onBackPressed() {
        if (isExternal) {
            isExternal = false
            ll_corp?.visibility = View.VISIBLE
            external_layout?.visibility = View.GONE
            tvSelectTitle?.text = currentTitle
            tvContactEnd?.visibility = View.VISIBLE
        } else {
            if (isContact && currentTitle.isNotEmpty()) {
                currentTitle = getString(R.string.select_org)
                tvSelectTitle?.text = currentTitle
                showOrganizationList()
            } else {
                activity?.finish()
            }
        }
    }
}
