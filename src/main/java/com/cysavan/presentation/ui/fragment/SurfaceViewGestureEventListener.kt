/*
 * Handles gestures on one video render view by passing taps, double taps and pinches to the owning
 * CallingVideoFragment. On a shared screen a tap toggles the floating controls and the restore
 * button, and a pinch only shows or hides that button. Otherwise a pinch becomes a single zoom
 * step, sent through handleZoom for the local user or zoom(userId, step) for a remote user, after
 * several guards pass. isHandleEventSelf works out from full-screen state, grid size and share
 * status whether the gesture helper should handle the event itself.
 */
package com.cysavan.presentation.ui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.drasarex.hileiaps.R
import com.cysavan.hileiaps.manager.MiriRenPS
import com.cysavan.hileiaps.utils.DebugUtils
import com.cysavan.mediaengine.MediaViewHolder
import com.cysavan.mediaengine.entity.MediaView
import com.cysavan.presentation.utils.SurfaceViewGestureHelper
import com.cysavan.publiclib.toast.ToastUtils

class SurfaceViewGestureEventListener (private val isFullScreen:Boolean,private val fragment: CallingVideoFragment, private val userId:String, private val renderView:MediaView) : SurfaceViewGestureHelper.EventListener
{
    private var handleEventSelf = false

    override fun setHandleEventSelf( isHandleEventSelf:Boolean) {
        this.handleEventSelf = isHandleEventSelf
    }

    override fun isHandleEventSelf(): Boolean {
        // In full screen, true unless this user is sharing; in the grid, false only when the grid
        // has exactly one tile and that user is sharing.
        return if (isFullScreen) !fragment.isShareScreenHandle(userId) else fragment.gridVideoAdapter.itemCount != 1 || !fragment.isShareScreenHandle(userId)
    }

    override fun onSingleTapConfirmed(isSmallScale: Boolean) {
        // The restore button is changed only when zoomed past small scale and is set opposite to
        // the action bar: hidden while the bar is visible, shown while it is hidden.
        if (fragment.isShareScreenHandle(userId)) {
            val flActionbar=fragment.requireView().findViewById<FrameLayout>(R.id.fl_incall_actionbar)
            // Returns without action if the layout has no action bar.
            if (null == flActionbar) {
                return
            }
            if (flActionbar.visibility == View.VISIBLE) {
                fragment.toggleFloatCtrlView(true)
                if (!isSmallScale) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_restore_screen).visibility=View.GONE
                }
            } else {
                fragment.toggleFloatCtrlView(false)
                if (!isSmallScale) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_restore_screen).visibility=View.VISIBLE
                }
            }
        } else {
            fragment.toggleFloatCtrlView(false)
        }
    }

    override fun onDoubleTap() {
        if (MediaViewHolder.getInstance().isInFullScreen) {
            fragment.exitFullScreen()
        } else {
            // The render view's id tells the fragment which view to enlarge.
            fragment.enterFullScreen(renderView.id)
        }
    }

    override fun onScale(scaleFactor: Float, currentScale: Float, isSmallScale: Boolean) {
        if (fragment.isShareScreenHandle(userId)) {
            if (isSmallScale) {
                fragment.requireView().findViewById<TextView>(R.id.tv_restore_screen).visibility=View.GONE
            } else {
                fragment.requireView().findViewById<TextView>(R.id.tv_restore_screen).visibility=View.VISIBLE
            }
            return
        }
        // Pinch is ignored when focus is not allowed or the grid shows several tiles; control mode
        // 4 shows a tip instead of zooming.
        if (!MiriRenPS.callingState.isCanFocus) {
            return
        }
        if (!isFullScreen && fragment.gridVideoAdapter.itemCount != 1) {
            return
        }
        if (MiriRenPS.callingState.mControlMode == 4) {
            ToastUtils.show(fragment.getString(R.string.slam_zoom_tips))
            return
        }
        if (userId == MiriRenPS.conferenceConfig.selfUserId) {
            // Only the direction counts: a scaleFactor of 1.2 sends +1, 0.8 sends -1, and exactly
            // 1.0 sends nothing.
            if (scaleFactor > 1.0f) {
                fragment.mViewModel.handleZoom(1.0f)
            } else if (scaleFactor < 1.0f) {
                fragment.mViewModel.handleZoom(-1.0f)
            }
        } else {
            // Remote users are zoomed by id with an integer step rather than a float delta.
            DebugUtils.logI("zoom:$currentScale", 1)
            if (scaleFactor > 1.0f) {
                fragment.mViewModel.zoom(userId, 1)
            } else if (scaleFactor < 1.0f) {
                fragment.mViewModel.zoom(userId, -1)
            }
        }
    }
}
