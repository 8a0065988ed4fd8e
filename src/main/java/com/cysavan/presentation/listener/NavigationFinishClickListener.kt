package com.cysavan.presentation.listener

import android.app.Activity
import android.view.View
import com.cysavan.publiclib.utils.OnMultiClickListener

/** A back button: closes the activity. */
class NavigationFinishClickListener(private val activity: Activity) : OnMultiClickListener() {
    override fun onMultiClick(v: View?) {
        activity.finish()
    }
}
