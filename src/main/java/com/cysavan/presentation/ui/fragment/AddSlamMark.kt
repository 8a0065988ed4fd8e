/*
 * Hands a slam mark notification to the fragment's SlamLayout, which draws it as a 2D mark.
 */
package com.cysavan.presentation.ui.fragment

import com.drasarex.hileiaps.R
import com.miriren.common.entity.proto.Sync
import com.cysavan.presentation.ui.widget.media.SlamLayout

internal fun addSlamMark(
    fragment: CallingVideoFragment,
    mark: Sync.CSync.SlamMarkNotify
) {
    // The fragment must still have a view here, since the !! throws otherwise.
    fragment.view!!.findViewById<SlamLayout>(R.id.rl_slam).addSlam2dMark(mark)
}
