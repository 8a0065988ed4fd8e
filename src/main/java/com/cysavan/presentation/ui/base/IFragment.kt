package com.cysavan.presentation.ui.base

/** A fragment's setup hooks and its visibility in a pager. */
interface IFragment : IActivity {
    /** The fragment became the one shown. */
    fun onVisible()

    /** The fragment is no longer shown. */
    fun onInVisible()
}
