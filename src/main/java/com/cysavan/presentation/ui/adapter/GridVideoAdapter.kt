/*
 * Shows each call participant's video view as a cell in a fixed, non-scrolling 12-span grid, where
 * cell sizes depend on how many participants there are. Three lists are kept aligned by index: the
 * adapter's GridVideo data, userInfoList with each participant's state, and callList with member
 * details. The add, update and remove methods change all three at the same index, then choose
 * between targeted and full rebinds. Binding moves the participant's existing video View into the
 * cell, sets the mic icon and name, then sizes the cell through VideoLayoutCalculator using the
 * 16:9 area from refreshSize.
 */
package com.cysavan.presentation.ui.adapter

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drasarex.hileiaps.R
import com.miriren.common.entity.proto.EntityOuterClass
import com.miriren.common.utils.XLog
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.net.model.MemberRes
import com.cysavan.presentation.utils.VideoLayoutCalculator
import com.cysavan.publiclib.utils.LeiaBoxUtils
import com.cysavan.publiclib.utils.ScreenUtils

import java.util.concurrent.CopyOnWriteArrayList

class GridVideoAdapter(context: Context) : BaseQuickAdapter<GridVideo, GridVideoAdapter.VideoViewHolder>(R.layout.item_grid_video) {

    companion object {
        private const val TAG = "GridVideoAdapter"
        /**
         * Shared by every instance and filled only once, by the first refreshSize call that finds
         * either value still 0.
         */
        var mScreenWidth = 0
        var mScreenHeight = 0
    }
    private val mAppContext = context
    /**
     * Participant state, aligned by index with data and callList; getSpanSize, convert and
     * updateMicView read it by adapter position.
     */
    private val userInfoList = CopyOnWriteArrayList<EntityOuterClass.Entity.ChannelUserStateInfo>()
    /**
     * Member details used for the displayed name, aligned by index with userInfoList.
     */
    private val  callList = CopyOnWriteArrayList<MemberRes>()

    init{
        refreshSize()
        setHasStableIds(true)
        this.setAdapterAnimation(null)
    }

    fun getGridLayoutManager(): GridLayoutManager {
        // Twelve spans let one grid express 1, 2, 3 or 4 columns (span 12, 6, 4 or 3); vertical
        // scrolling is disabled, so every cell has to fit on screen.
        val layoutManager: GridLayoutManager = object : GridLayoutManager(mAppContext, 12) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Span size depends only on the participant count, e.g. 1 gives 12 (full width), 3
                // gives 6 (two columns), 7 gives 4 (three columns) and 12 gives 3 (four columns);
                // above 16 it falls back to 6.
                val dataSize = userInfoList.size
                if (dataSize <= 4) {
                    return getSpanSizeLess4(position, dataSize)
                } else if (dataSize <= 9) {
                    return 4
                } else if (dataSize <= 16){
                    return 3
                }
                return 6
            }
        }
        layoutManager.orientation = GridLayoutManager.VERTICAL
        return layoutManager
    }

    /**
     * Fits the largest 16:9 area into the screen taken in landscape. For 2400×1080, 2400·9 = 21600
     * > 1080·16 = 17280, so the height stays 1080 and the width becomes 1920; for 1920×1200 the
     * width stays 1920 and the height becomes 1080.
     */
    private fun refreshSize() {
        if (mScreenWidth == 0 || mScreenHeight == 0) {
            val size = ScreenUtils.getScreenSize(mAppContext)
            val width: Int
            val height: Int
            // Orders the two sides so that width is the longer one, whatever the current
            // orientation.
            if (size[0] > size[1]) {
                width = size[0]
                height = size[1]
            } else {
                width = size[1]
                height = size[0]
            }
            if (width * 9 > height * 16) {
                mScreenHeight = height
                mScreenWidth = (height * 16F / 9).toInt()
            } else {
                mScreenWidth = width
                mScreenHeight = (width * 9F / 16).toInt()
            }
        }
    }

    fun getUserInfoList(): List<EntityOuterClass.Entity.ChannelUserStateInfo> {
        // Returns the live backing list, so callers see later changes.
        return userInfoList
    }

    /**
     * Adds a participant once; a userID already present is ignored, with no update.
     */
    fun addVideoView(view: View, userStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo, call: MemberRes) {
        var index = -1
        for ((i, v) in userInfoList.withIndex()) {
            if (v.userID == userStateInfo.userID) {
                index = i
                break
            }
        }

        if (index == -1) {
            XLog.i(TAG, "add userId=%s, position=%d", userStateInfo.userID, index)
            // The local user is kept in cell 0: its entries take index 0 in all three lists, and
            // the previous first entries move to the end.
            if (userStateInfo.isSelf && data.isEmpty().not()) {
                val videoInfo = data[0]
                val userInfo = userInfoList[0]
                userInfoList[0] = userStateInfo
                userInfoList.add(userInfo)
                callList.add(callList[0])
                callList[0] = call
                // The key combines userID and the current time, so a participant added again after
                // removal gets a new key and convert re-attaches its view.
                data[0] = GridVideo(view, userStateInfo.userID + "_" + System.currentTimeMillis())
                data.add(videoInfo)
            } else {
                callList.add(call)
                userInfoList.add(userStateInfo)
                // addData reports the insertion itself; the cases below only rebind cells whose
                // size changes.
                addData(GridVideo(view, userStateInfo.userID + "_" + System.currentTimeMillis()))
            }

            when {
                userStateInfo.isSelf -> {
                    notifyDataSetChanged()
                }
                // Going to 2, 3 or 4 cells changes the layout of the earlier cells, so those are
                // rebound to recompute their sizes; the self case and larger counts rebind
                // everything.
                userInfoList.size == 2 -> {
                    notifyItemChanged(0)
                }
                userInfoList.size == 3 -> {
                    notifyItemChanged(0)
                    notifyItemChanged(1)
                }
                userInfoList.size == 4 -> {
                    notifyItemChanged(0)
                    notifyItemChanged(1)
                    notifyItemChanged(2)
                }
                else -> {
                    notifyDataSetChanged()
                }

            }

        }
    }

    /**
     * Replaces a participant's state. The payload 0 makes convert redraw only the mic icon at
     * level 0 and leaves the attached video untouched. Unknown userIDs are ignored.
     */
    fun updateVideoView(userStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo) {
        var index = -1
        for ((i, v) in userInfoList.withIndex()) {
            if (v.userID == userStateInfo.userID) {
                index = i
                break
            }
        }

        if (index != -1) {
            XLog.i(TAG, "update userId=%s", userStateInfo.userID)
            userInfoList[index] = userStateInfo
            notifyItemChanged(index, 0)
        }
    }

    fun removeVideoView(userStateInfo: EntityOuterClass.Entity.ChannelUserStateInfo) {
        var index = -1
        for ((i, v) in userInfoList.withIndex()) {
            if (v.userID == userStateInfo.userID) {
                index = i
                break
            }
        }

        if (index != -1) {
            XLog.i(TAG, "remove userId=%s", userStateInfo.userID)
            // All three lists lose the same index so they stay aligned; removeAt also reports the
            // removal.
            userInfoList.removeAt(index)
            callList.removeAt(index)
            removeAt(index)
            // The remaining cells are rebound when their layout changes. A single remaining cell
            // is redrawn at full width, and at counts 2, 4 or 9 the whole grid is rebound.
            if (!userStateInfo.isSelf || data.size <= index) {
                if (userInfoList.size == 1) {
                    notifyItemChanged(0)
                } else if (userInfoList.size == 1 || userInfoList.size == 2
                        || userInfoList.size == 4 || userInfoList.size == 9) {
                    notifyDataSetChanged()
                }
            } else {
                if (userInfoList.size == 1 || userInfoList.size == 2
                        || userInfoList.size == 4 || userInfoList.size == 9) {
                    notifyDataSetChanged()
                } else {
                    // Rebinds the cell that moved into the removed slot.
                    notifyItemChanged(index)
                }
            }

        }
    }

    fun removeAllVideoView() {
        XLog.i(TAG, "removeAll")
        // All three lists are cleared together so they stay aligned.
        data.clear()
        userInfoList.clear()
        callList.clear()
        compatibilityDataSizeChanged(0)
    }

    private fun getLayoutRect(viewType: Int): VideoLayoutCalculator.LayoutRect {
        return VideoLayoutCalculator.getLayoutRect(mScreenWidth, mScreenHeight, viewType)
    }

    /**
     * Payload 0 (from updateVideoView) resets the mic icon to level 0; a Bundle payload carries a
     * volumeProgress Int for the mic level; no payload means a full bind.
     */
    override fun convert(holder: VideoViewHolder, item: GridVideo, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(holder, item)
        } else {
            if (payloads[0] is Int && payloads[0] == 0) {
                updateMicView(holder, 0)
            } else if (payloads[0] is Bundle) {
                val volumeProgress = (payloads[0] as Bundle).get("volumeProgress") as Int
                updateMicView(holder, volumeProgress)
            }
        }
    }

    override fun convert(holder: VideoViewHolder, item: GridVideo) {
        val childAt = holder.itemView.findViewById<FrameLayout>(R.id.video_view).getChildAt(0)
        // The view tag holds the item's userId, so a cell that already shows this participant's
        // view is left as is and the video is not detached and re-added.
        if (childAt != null && childAt.getTag(R.id.video_flag) != null && childAt.getTag(R.id.video_flag) == item.userId) {
            XLog.d(TAG, "onBindViewHolder no add child")
        } else {
            val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // A View can have only one parent and addView throws otherwise, so the video view is
            // first taken out of the cell that held it; removeAllViews clears every child of that
            // old container.
            val parent = item.videoView.parent
            if (parent != null) {
                XLog.e(TAG, "onBindViewHolder removeAllViews")
                (parent as ViewGroup).removeAllViews()
            }
            item.videoView.setTag(R.id.video_flag, item.userId)
            XLog.e(TAG, "onBindViewHolder addView")
            holder.itemView.findViewById<FrameLayout>(R.id.video_view).removeAllViews()
            holder.itemView.findViewById<FrameLayout>(R.id.video_view).addView(item.videoView, 0, layoutParams)
        }

        // holder.adapterPosition indexes userInfoList and callList, which relies on both being
        // aligned with data.
        if(userInfoList[holder.adapterPosition].isMicOpen) {
            holder.itemView.findViewById<ImageView>(R.id.img_grid_mic).setImageResource(R.drawable.icon_voice)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_grid_mic).setImageResource(R.drawable.icon_voice_silence)
        }

        if (userInfoList[holder.adapterPosition].userID == MiriRenPS.conferenceConfig.selfUserId) {
            holder.itemView.findViewById<TextView>(R.id.video_name).text = mAppContext.getString(R.string.user_name_me)
        } else {
            // Falls back to memberName when name is empty.
            if (callList[holder.adapterPosition].name.isEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.video_name).text = callList[holder.adapterPosition].memberName
            } else {
                holder.itemView.findViewById<TextView>(R.id.video_name).text = callList[holder.adapterPosition].name
            }
        }
        updateItemViewLayoutParams(holder.adapterPosition, holder.itemView)
    }

    private fun updateMicView(holder: VideoViewHolder, volumeProgress: Int) {
        if (userInfoList[holder.adapterPosition].isMicOpen) {
            val icon = ContextCompat.getDrawable(LeiaBoxUtils.getContext(), R.drawable.icon_voice)
            // The cast requires icon_voice to be a LayerDrawable.
            val iconLayer = icon as LayerDrawable
            holder.itemView.findViewById<ImageView>(R.id.img_grid_mic).setImageDrawable(iconLayer)
            // The level is volumeProgress × 100, capped at 10000, the Drawable level maximum: 45
            // gives 4500 and 120 gives 10000.
            holder.itemView.findViewById<ImageView>(R.id.img_grid_mic).drawable.level = if (volumeProgress * 100 > 10000) 10000 else volumeProgress * 100
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_grid_mic).setImageResource(R.drawable.icon_voice_silence)
        }
    }

    private fun updateItemViewLayoutParams(position: Int, itemView: View) {
        // The layout type comes from the item count and position. The item takes the parent
        // rectangle, and the video container takes the video rectangle, centred vertically inside
        // it.
        var layoutRect = getLayoutRect(VideoLayoutCalculator.getLayoutTypeHeadDown(itemCount, position))
        val params = itemView.layoutParams
        var videoView = itemView.findViewById<FrameLayout>(R.id.video_view) ?: return
        val videoParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        params.width = layoutRect.parentWidth
        params.height = layoutRect.parentHeight
        itemView.layoutParams = params
        videoParams.width = layoutRect.videoWidth
        videoParams.height = layoutRect.videoHeight
        videoParams.addRule(RelativeLayout.CENTER_VERTICAL)
        videoView.layoutParams = videoParams
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        // Detaching the video view on recycle lets it be added to another cell's container.
        if (holder.itemView.findViewById<FrameLayout>(R.id.video_view) != null) {
            holder.itemView.findViewById<FrameLayout>(R.id.video_view).removeAllViews()
        }
        XLog.e(TAG, "onViewRecycled")
    }

    inner class VideoViewHolder(view: View) : BaseViewHolder(view) {

    }

    private fun getSpanSizeLess4(position: Int, dataSize: Int): Int {
        if (position == 0 && dataSize == 1) {
            // A single participant fills all 12 spans; with 2 to 4 participants each cell takes
            // half the width.
            return 12
        }
        return 6
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so with stable ids enabled an id belongs to a slot, not to a
        // participant.
        return position.toLong()
    }

}
