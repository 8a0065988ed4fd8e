/*
 * Click listener built on OnMultiClickListener that stops screen sharing through the shared
 * CallingDataManager instance.
 */
package com.cysavan.presentation.ui.fragment

import android.view.View

import com.cysavan.presentation.service.CallingDataManager
import com.cysavan.publiclib.utils.OnMultiClickListener

internal class ScreenSharingStopListener : OnMultiClickListener() {

    override fun onMultiClick(view: View) {
        CallingDataManager.getInstance().stopScreenSharing()
    }
}
