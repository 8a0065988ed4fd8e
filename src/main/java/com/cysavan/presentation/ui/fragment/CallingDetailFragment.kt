/*
 * Shows the people in a call as two avatar grids: a 4-column grid for users with video or mic open
 * and an 8-column grid for everyone else who is still listed. joinChannelUser, updateChannelUser
 * and quitChannelUser look the user up by leiaID in the conference's mTotalCallList, place them in
 * one adapter and remove them from the other, then call reOrderUserList. reOrderUserList re-sorts
 * both adapters' user lists, rebuilds their MemberRes lists in the same order and resizes the
 * lower grid, so initView must have run first. Volume reports become main-thread messages that
 * refresh single active items, and tapping an inactive avatar can re-invite that user.
 */
package com.cysavan.presentation.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.miriren.common.entity.proto.EntityOuterClass.Entity.ChannelUserStateInfo
import com.miriren.common.utils.XLog
import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.model.AvatarEntity
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.hileiaps.utils.ExtUtils
import com.cysavan.mediaengine.entity.MediaAudioVolumeInfo
import com.cysavan.presentation.listener.RecyclerViewMultiClickListener
import com.cysavan.presentation.navigation.Navigator
import com.cysavan.presentation.ui.activity.CallingActivity
import com.cysavan.presentation.ui.adapter.NoVideoAudioUserAdapter
import com.cysavan.presentation.ui.adapter.VideoUserAdapter
import com.cysavan.presentation.ui.base.BaseLazyFragment
import com.cysavan.presentation.ui.viewmodel.InCallViewModel
import com.cysavan.presentation.ui.widget.recyclerviewhelper.SpaceItemDecoration
import com.cysavan.publiclib.utils.DensityUtil
import com.cysavan.publiclib.utils.DeviceUtil
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.OnMultiClickListener
import kotlinx.android.synthetic.main.fragment_incall_detail.*

import java.lang.ref.WeakReference

/**
 * Must be hosted by CallingActivity, because the view model lookup and the button handlers cast
 * requireActivity() to it.
 */
class CallingDetailFragment : BaseLazyFragment(false) {

    /**
     * Lazy, so the activity is reached on first use; using it before the fragment is attached
     * makes requireActivity() throw.
     */
    private val mViewModel: InCallViewModel  by lazy { (requireActivity() as CallingActivity).mViewModel }
    /**
     * NONE skips locking, so this adapter must only be first touched from one thread; its
     * mVideoUserList and mVideoPSList are kept in matching order by reOrderUserList.
     */
    private val mAvatarActiveAdapter by lazy(LazyThreadSafetyMode.NONE){
        VideoUserAdapter(LeiaBoxUtils.getContext())
    }

    /**
     * Holds mNoVideoAudioUserList and mNoVideoPSCallList, which reOrderUserList keeps in the same
     * order; the click listener indexes the first by adapter position.
     */
    private val mAvatarInactiveAdapter by lazy(LazyThreadSafetyMode.NONE) {
        NoVideoAudioUserAdapter(LeiaBoxUtils.getContext())
    }

    override fun getLayoutId() = R.layout.fragment_incall_detail

    override var TAG = "CallingDetailFragment"

    companion object{
        fun newInstance(): CallingDetailFragment {
            return CallingDetailFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOnHandleBackPressed()
    }
    override fun initView() {
        tv_room_title.text = LeiaBoxUtils.getContext().getString(R.string.label_collaboration)
        txt_connection_hint.visibility = View.VISIBLE
        // Both checks must pass for the button to show: flag 1 turns it on, and the external
        // config can still hide it.
        btn_invite.visibility = if(MiriRenPS.instance.hasFlag(1)) View.VISIBLE else View.GONE
        if(!MiriRenPS.getExternalConfig().showAvatarAndInvitation){
            btn_invite.visibility = View.GONE
        }

        ll_time.visibility = View.GONE


        rv_avatar_active.recycledViewPool.clear()
        // Four columns for users with media on.
        rv_avatar_active.layoutManager = GridLayoutManager(requireContext(), 4)
        rv_avatar_active.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(requireContext(), 8f), 1))
        rv_avatar_active.adapter = mAvatarActiveAdapter
        rv_avatar_active.isNestedScrollingEnabled = false
        // No item animator, so frequent volume refreshes and full data-set changes redraw without
        // change animations.
        rv_avatar_active.itemAnimator = null


        rv_avatar.recycledViewPool.clear()
        // The row-height formula in reOrderUserList divides by 8, so this column count and that
        // divisor must change together.
        rv_avatar.layoutManager = GridLayoutManager(requireContext(), 8)
        rv_avatar.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(requireContext(), 8f), 1))
        // Clicks are handled only on the inactive grid.
        rv_avatar.addOnItemTouchListener(RecyclerViewMultiClickListener(requireActivity(), rv_avatar, mAvatarClickListener))
        rv_avatar.adapter = mAvatarInactiveAdapter
        rv_avatar.isNestedScrollingEnabled = false
        rv_avatar.itemAnimator = null

    }

    override fun initListener() {
        btn_gone.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                (requireActivity() as CallingActivity).setViewPagerCurrentItem(0)
            }
        })
        btn_invite.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // Sends the memberID of every member in the conference list to the invite screen.
                Navigator.navigateToInviteContact(
                    activity, ArrayList(MiriRenPS.getConferenceConfig().mTotalCallList.map { it.memberID }))
            }
        })

    }

    /**
     * If no member in mTotalCallList has this user's leiaID, nothing changes and no reorder runs.
     */
    fun joinChannelUser(info: ChannelUserStateInfo) {
        XLog.i(TAG, "joinChannelUser")
        val res = MiriRenPS.getConferenceConfig().mTotalCallList.firstOrNull { it.leiaID == info.userID }
        res?.let {
            // users in session states 4, 3 and 0 belong to the active list
            if (info.sessionState == 4 || info.sessionState == 3 || info.sessionState == 0) {
                mAvatarActiveAdapter.addAvatar(info, res)
                mAvatarInactiveAdapter.removeAvatar(info)
            } else {
                // Other states go through dealAvatarAdapter, which can either add the user or drop
                // them.
                dealAvatarAdapter(info, res)
                mAvatarActiveAdapter.removeAvatar(info)
            }
            reOrderUserList()
        }
    }

    /**
     * Sent to both adapters; each applies it to whichever entries it holds.
     */
    fun updateAdapter(avatarEntity: AvatarEntity) {
        mAvatarActiveAdapter.updateAvatar(avatarEntity)
        mAvatarInactiveAdapter.updateAvatar(avatarEntity)
    }

    /**
     * For the listed states with video or mic open, the user goes to the active grid; with both
     * off, to the inactive grid; otherwise dealAvatarAdapter decides. For example, state 3, mic
     * on, not yet listed, member found: added to active and removed from inactive.
     */
    fun updateChannelUser(info: ChannelUserStateInfo) {
        XLog.i(TAG, "updateChannelUser:" + info.sessionState)
        val res = MiriRenPS.getConferenceConfig().mTotalCallList.firstOrNull { it.leiaID == info.userID }
        if (info.sessionState == 4 || info.sessionState == 3 ||
                info.sessionState == 0) {
            if (info.isVideoOpen || info.isMicOpen) {
                if (mAvatarActiveAdapter.mVideoUserList.firstOrNull { it.userID == info.userID } != null && res != null) {
                    mAvatarActiveAdapter.updateAvatar(info, res)
                } else if (mAvatarActiveAdapter.mVideoUserList.firstOrNull { it.userID == info.userID } == null && res != null) {
                    mAvatarActiveAdapter.addAvatar(info, res)
                } else {
                    // Reached only when no member record exists, so the user is dropped from the
                    // active grid.
                    mAvatarActiveAdapter.removeAvatar(info)
                }
                mAvatarInactiveAdapter.removeAvatar(info)
            } else {
                if (mAvatarInactiveAdapter.mNoVideoAudioUserList.firstOrNull { it.userID == info.userID } != null && res != null) {
                    dealAvatarAdapter(info, res, true)
                } else if (mAvatarInactiveAdapter.mNoVideoAudioUserList.firstOrNull { it.userID == info.userID } == null && res != null) {
                    dealAvatarAdapter(info, res)
                } else {
                    mAvatarInactiveAdapter.removeAvatar(info)
                }
                mAvatarActiveAdapter.removeAvatar(info)
            }
        } else {
            // Without a member record the user cannot be shown, so they are only removed.
            if (res != null) {
                dealAvatarAdapter(info, res)
            } else {
                mAvatarInactiveAdapter.removeAvatar(info)
            }
            mAvatarActiveAdapter.removeAvatar(info)
        }
        reOrderUserList()
    }

    /**
     * Self is always added or updated; others are kept for states 0, 3 and 4, or for state 1 when
     * stateReason is 0. For example, state 1 with reason 2, or state 2, removes them. update
     * chooses updateAvatar over addAvatar.
     */
    private fun dealAvatarAdapter(info: ChannelUserStateInfo, flag: MemberRes, update: Boolean = false) {
        if (!info.isSelf) {
            if (info.sessionState == 0 || info.sessionState == 3 ||
                    info.sessionState == 4
            ) {
                if (update) {
                    mAvatarInactiveAdapter.updateAvatar(info, flag)
                } else {
                    mAvatarInactiveAdapter.addAvatar(info, flag)
                }
            } else if (info.sessionState == 1) {
                if (info.stateReason == 0) {
                    if (update) {
                        mAvatarInactiveAdapter.updateAvatar(info, flag)
                    } else {
                        mAvatarInactiveAdapter.addAvatar(info, flag)
                    }
                } else {
                    mAvatarInactiveAdapter.removeAvatar(info)
                }
            } else {
                mAvatarInactiveAdapter.removeAvatar(info)
            }
        } else {
            if (update)
                mAvatarInactiveAdapter.updateAvatar(info, flag)
            else
                mAvatarInactiveAdapter.addAvatar(info, flag)
        }
    }

    /**
     * Both sorts are stable: users with video open come first and otherwise keep their order. The
     * inactive list goes by sessionState descending, then stateReason ascending, so (4,0), (1,2),
     * (1,0) becomes (4,0), (1,0), (1,2).
     */
    private fun reOrderUserList() {
        val videoUserList = mAvatarActiveAdapter.mVideoUserList.sortedByDescending { it.isVideoOpen }
        val nonVideoUserList = mAvatarInactiveAdapter.mNoVideoAudioUserList.sortedWith(
            compareByDescending<ChannelUserStateInfo> { it.sessionState }.thenBy { it.stateReason })
        // The contents are replaced in place because the adapters read these same list objects.
        mAvatarInactiveAdapter.mNoVideoAudioUserList.clear()
        mAvatarInactiveAdapter.mNoVideoAudioUserList.addAll(nonVideoUserList)

        mAvatarActiveAdapter.mVideoUserList.clear()
        mAvatarActiveAdapter.mVideoUserList.addAll(videoUserList)
        // Touches rv_avatar directly, so callers must only call this after initView.
        var params = rv_avatar.layoutParams
        // The grid has 8 columns and rows are 64dp high. Integer division of one less than the
        // count, plus one row, means 0 users give 1 row, 8 give 1 row, and 9 give 2 rows.
        params.height = ((mAvatarInactiveAdapter.mNoVideoAudioUserList.size - 1) / 8 + 1) * DeviceUtil.dip2px(64f)
        rv_avatar.layoutParams = params

        // Each sorted user appends every MemberRes whose leiaID matches, so a MemberRes with no
        // matching user drops out of the rebuilt list.
        val reOderList = arrayListOf<MemberRes>()
        nonVideoUserList.forEach { info ->
            mAvatarInactiveAdapter.mNoVideoPSCallList.forEach { res ->
                if (info.userID == res.leiaID) {
                    reOderList.add(res)
                }
            }
        }

        mAvatarInactiveAdapter.mNoVideoPSCallList.clear()
        mAvatarInactiveAdapter.mNoVideoPSCallList.addAll(reOderList)

        val reOderVideoList = arrayListOf<MemberRes>()
        videoUserList.forEach { info ->
            mAvatarActiveAdapter.mVideoPSList.forEach { res ->
                if (info.userID == res.leiaID) {
                    reOderVideoList.add(res)
                }
            }
        }
        mAvatarActiveAdapter.mVideoPSList.clear()
        mAvatarActiveAdapter.mVideoPSList.addAll(reOderVideoList)

        // A full refresh, since positions may have moved in both grids.
        mAvatarInactiveAdapter.notifyDataSetChanged()
        mAvatarActiveAdapter.notifyDataSetChanged()
    }

    /**
     * Leaving is handled as an ordinary state update; the new sessionState decides whether the
     * user is removed.
     */
    fun quitChannelUser(info: ChannelUserStateInfo) {
        XLog.i(TAG, "quitChannelUser")
        updateChannelUser(info)
    }

    /**
     * Only the active grid gets volume; each report is matched to items by uid as a string, and
     * uid 0 is mapped to the self entry.
     */
    fun onAudioVolumeIndication(speakers: List<MediaAudioVolumeInfo>) {
        speakers.forEach {mediaAudioVolumeInfo ->
            mAvatarActiveAdapter.mVideoUserList.forEachIndexed {position,item->
                if (item.userID == mediaAudioVolumeInfo.uid.toString()) {
                    onAudioVolumeIndication(mediaAudioVolumeInfo, position)
                } else if(mediaAudioVolumeInfo.uid == 0 && item.isSelf){
                    onAudioVolumeIndication(mediaAudioVolumeInfo, position)
                }
            }
        }
    }

    /**
     * Integer scaling to a 0–100 range: volume 255 gives 100, and 128 gives 12800 / 255 = 50.
     */
    private fun onAudioVolumeIndication(audioVolumeInfo: MediaAudioVolumeInfo,position:Int) {
        val message = Message()
        // 104: volume update message
        message.what = 104
        message.arg1 = audioVolumeInfo.volume * 100 / 255
        message.arg2 = position
        // Front of queue, so the level is shown ahead of other pending main-thread work.
        CallingHandler(this).sendMessageAtFrontOfQueue(message)
    }

    /**
     * Runs on the main looper, so the item refresh happens on the UI thread wherever the report
     * came from. The weak reference means a pending message does not keep the fragment alive; once
     * it is collected, the message is ignored.
     */
    private class CallingHandler(callingDetailFragment:CallingDetailFragment) : Handler(Looper.getMainLooper()) {
        private val mCallingDetailFragment:WeakReference<CallingDetailFragment>
        init {
            mCallingDetailFragment = WeakReference(callingDetailFragment)
        }
        override fun handleMessage(msg: Message) {
            val fragment: CallingDetailFragment = mCallingDetailFragment.get() ?: return
            when (msg.what) {
                104 -> {
                    val bundle = Bundle()
                    bundle.putInt("volumeProgress",msg.arg1)
                    // The Bundle is passed as a RecyclerView payload, so the adapter can update
                    // only the volume part of the item in onBindViewHolder.
                    fragment.mAvatarActiveAdapter.notifyItemChanged(msg.arg2,bundle)
                }

            }
        }
    }

 /**
  * When ExtUtils.isNullString rejects the code, the label keeps its previous text.
  */
 fun   updateMeetingCode(meetingCode: String = "") {
        if (!ExtUtils.isNullString(meetingCode)) {
            tv_meeting.text = String.format(getString(R.string.meeting_code), meetingCode)
        }
    }

    /**
     * Re-invites a tapped user only if they are not self, are not in session state 4, and the item
     * has an rl_mask view that is GONE.
     */
    private val mAvatarClickListener: RecyclerViewMultiClickListener.SimpleOnItemClickListener =
        object : RecyclerViewMultiClickListener.SimpleOnItemClickListener() {
            override fun onItemClick(view: View?, position: Int) {
                super.onItemClick(view, position)
                val maskView = view?.findViewById<ConstraintLayout?>(R.id.rl_mask)
                // The adapter position is used as the index into mNoVideoAudioUserList, so the
                // list must be in the order the grid shows it.
                val info = mAvatarInactiveAdapter.mNoVideoAudioUserList[position]
                if (!info.isSelf && info.sessionState != 4
                    && maskView != null && maskView.visibility == View.GONE
                ) {
                    val list = arrayListOf<String>()
                    list.add(info.userID)
                    // Sends a one-item list holding only the tapped user's ID.
                    mViewModel.inviteUsers(list)
                    XLog.i(
                        TAG,
                        "重新邀请用户:%s, id:%s",
                        info.userName,
                        info.userID
                    )
                }
            }
        }
}
