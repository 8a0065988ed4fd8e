/*
 * Sorting rule for channel user states that looks only at the video-open flag.
 */
package com.cysavan.presentation.ui.fragment

import com.miriren.common.entity.proto.EntityOuterClass

// Orders users with open video before users without.
internal class ChannelUserVideoComparator :
    Comparator<EntityOuterClass.Entity.ChannelUserStateInfo> {
    override fun compare(
        first: EntityOuterClass.Entity.ChannelUserStateInfo,
        second: EntityOuterClass.Entity.ChannelUserStateInfo
    ): Int {
        // Comparing second to first reverses Boolean's false-before-true order. If first is open
        // and second is closed, false.compareTo(true) gives -1, so first sorts ahead; equal flags
        // give 0.
        return second.isVideoOpen.compareTo(first.isVideoOpen)
    }

}
