/*
 * Avatar item click listener whose click handler only calls the base SimpleOnItemClickListener, so
 * it adds no behavior of its own.
 */
package com.cysavan.presentation.ui.fragment

import android.view.View

import com.cysavan.presentation.listener.RecyclerViewMultiClickListener

internal class AvatarClickListener : RecyclerViewMultiClickListener.SimpleOnItemClickListener() {

    override fun onItemClick(itemView: View?, position: Int) {
        super.onItemClick(itemView, position)
    }
}
