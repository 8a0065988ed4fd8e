// Stand-in for BaseRecyclerViewAdapterHelper 3: an item's appearing animation.
package com.chad.library.adapter.base.animation

import android.animation.Animator
import android.view.View

interface BaseAnimation {
    fun animators(view: View): Array<Animator>
}
