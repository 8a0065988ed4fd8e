/*
 * Builds a new GridVideoAdapter on each invoke, using the context from LeiaBoxUtils rather than
 * one passed in by the caller.
 */
package com.cysavan.presentation.ui.fragment

import com.cysavan.presentation.ui.adapter.GridVideoAdapter
import com.cysavan.publiclib.utils.LeiaBoxUtils

internal object GridVideoAdapterFactory : () -> GridVideoAdapter {
    override fun invoke(): GridVideoAdapter {
        return GridVideoAdapter(LeiaBoxUtils.getContext())
    }
}
